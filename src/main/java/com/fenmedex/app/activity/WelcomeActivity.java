/*
 * Shows a swipeable tour of four full-screen images on a fresh install, or after an upgrade from a
 * stored version below 11 when the important-upgrade flag is set, and otherwise goes straight to
 * LoginActivity. onCreate decides through shouldShowWelcome, which reads the stored version and
 * then overwrites it with 11, so the tour appears on at most one launch per such install or
 * upgrade. A ViewPager backed by ImagePagerAdapter holds the pages and CircleIndicator tracks
 * them. The Done button shows only on the last page and leads to login.
 */
package com.fenmedex.app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.chaoshensu.user.R;
import com.fenmedex.app.application.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class WelcomeActivity extends BaseActivity {

	/**
	 * Pages in display order; their count sets the page count, so the last index (3 with four
	 * images) is where the Done button shows.
	 */
	private final int[] welcomeImageIds = new int[]{
			R.drawable.app_welcome_1,
			R.drawable.app_welcome_2,
			R.drawable.app_welcome_3,
			R.drawable.app_welcome_4
	};

	private ImagePagerAdapter pagerAdapter;

	@BindView(R.id.viewPager) ViewPager mViewPager;
	@BindView(R.id.buttonDone) Button mButtonDone;
	@BindView(R.id.indicator) CircleIndicator mIndicator;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before setContentView so the layout is inflated under the full-screen theme.
		setTheme(R.style.AppTheme_FullScreen);
		setContentView(R.layout.activity_welcome);

		// Binding must come before the branch below because setupViewPager uses the bound views.
		ButterKnife.bind(this);

		if (!shouldShowWelcome()) {
			goToLogin();
		} else {
			setupViewPager();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void setupViewPager() {
		List<View> pageItems = new ArrayList<>();
		for (int imageId : welcomeImageIds) {
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(imageId);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			pageItems.add(imageView);
		}

		pagerAdapter = new ImagePagerAdapter(pageItems);
		mViewPager.setAdapter(pagerAdapter);
		mIndicator.setViewPager(mViewPager);
		// Lets the indicator redraw its dots if the adapter later reports a data change.
		pagerAdapter.registerDataSetObserver(mIndicator.getDataSetObserver());
	}

	private void goToLogin() {
		startActivity(new Intent(this, LoginActivity.class));
		// Finishing removes this screen from the back stack, and the fade override comes after
		// startActivity and finish so it applies to this transition.
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	private boolean shouldShowWelcome() {
		int lastAppVersion = getSavedAppVersion();
		// Saved before the decision is made, so the next launch reads 11 and skips the tour
		// whether or not it is shown now.
		saveAppVersion();

		boolean shouldShow;

		// Example: a stored 0 (fresh install) shows the tour, a stored 11 or more skips it, and a
		// stored 5 shows it only when is_important_upgrade is true; is_no_welcome_page overrides
		// all of these.
		if (getResources().getBoolean(R.bool.is_no_welcome_page)) {
			shouldShow = false;
		} else if (lastAppVersion == 0) {
			// 全新安装显示问候页
			shouldShow = true;
		} else if (11 <= lastAppVersion) {
			// 其他状态则不再显示问候页
			shouldShow = false;
		} else {
			// 老版本升级安装
			if (getResources().getBoolean(R.bool.is_important_upgrade)) {
				// 重要升级的老版本系统需更新介绍页面
				shouldShow = true;
			} else {
				// 普通升级则不显示介绍页面
				shouldShow = false;
			}
		}
		return shouldShow;
	}

	private int getSavedAppVersion() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Returns 0 when no version has been saved yet, which shouldShowWelcome treats as a fresh
		// install.
		return preferences.getInt("AppVersion", 0);
	}

	private void saveAppVersion() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("AppVersion", 11);
		editor.apply();
	}

	@OnPageChange(R.id.viewPager)
	public void onPageSelected(int position) {
		// With four pages only position 3 satisfies position + 1 == 4, so swiping back from the
		// last page hides the button again.
		if (position + 1 == pagerAdapter.getCount()) {
			setViewVisible(mButtonDone, true);
		} else {
			setViewVisible(mButtonDone, false);
		}
	}

	private void setViewVisible(final View view, final boolean visible) {
		// Deferred to the next animation frame; INVISIBLE rather than GONE keeps the button's
		// layout space.
		view.postOnAnimation(() -> view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE));
	}

	@OnClick(R.id.buttonDone)
	public void onClick() {
		goToLogin();
	}

	/**
	 * Holds one prebuilt view per page and reuses it. instantiateItem adds the stored view at
	 * index 0 and returns the view itself as the page key, which is why isViewFromObject compares
	 * by identity. destroyItem only detaches the view, so the same view can be added again later.
	 */
	private static class ImagePagerAdapter extends PagerAdapter {

		private final List<View> views;

		private ImagePagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = views.get(position);
			container.removeView(view);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = views.get(position);
			container.addView(view, 0, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			return view;
		}

	}

}
