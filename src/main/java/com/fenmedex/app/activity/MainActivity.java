/*
 * Hosts three tab fragments under a bottom navigation bar and switches between them by hiding and
 * showing them rather than replacing them. A tab selection reaches onNavigationItemSelected, which
 * calls one show method. That method commits a transaction hiding every fragment created so far,
 * then adds its own fragment to R.id.content on first use and shows it. The three fragment fields
 * are the shared state: onSaveInstanceState stores the non-null ones under their class simple
 * names and onCreate reads them back, so recreated tabs keep their instances. Pressing back moves
 * the task to the background instead of finishing.
 */
package com.fenmedex.app.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chaoshensu.user.R;
import com.jaeger.library.StatusBarUtil;
import com.fenmedex.app.application.BaseActivity;
import com.fenmedex.app.fragment.HomeFragment;
import com.fenmedex.app.fragment.NotificationFragment;
import com.fenmedex.app.fragment.VisitedHistoryFragment;

public class MainActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Each tab fragment is created only when its tab is first shown; null means not yet created,
     * and the hide and save steps skip null entries.
     */
    private Fragment notificationFragment;
    private Fragment homeFragment;
    private Fragment visitedHistoryFragment;

    @BindView(R.id.navigation)
    BottomNavigationView mBottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // The listener is set before setSelectedItemId below, so that programmatic selection runs
        // showHome through onNavigationItemSelected.
        mBottomNavigationView.setOnNavigationItemSelectedListener(this);

        // 首次启动选中首页，重建时恢复已保存的fragment
        if (savedInstanceState == null) {
            mBottomNavigationView.setSelectedItemId(R.id.navigation_home);
        } else {
            // The fragment manager restores added fragments during super.onCreate. Reading them
            // back by the keys written in onSaveInstanceState rebinds the fields, so a later tab
            // switch shows the restored fragment instead of adding a second one.
            FragmentManager fragmentManager = getSupportFragmentManager();
            homeFragment = fragmentManager.getFragment(savedInstanceState, HomeFragment.class.getSimpleName());
            visitedHistoryFragment = fragmentManager.getFragment(savedInstanceState, VisitedHistoryFragment.class.getSimpleName());
            notificationFragment = fragmentManager.getFragment(savedInstanceState, NotificationFragment.class.getSimpleName());
        }
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Keys here must match the ones read back in onCreate.
        if (homeFragment != null) {
            fragmentManager.putFragment(outState, HomeFragment.class.getSimpleName(), homeFragment);
        }
        if (visitedHistoryFragment != null) {
            fragmentManager.putFragment(outState, VisitedHistoryFragment.class.getSimpleName(), visitedHistoryFragment);
        }
        if (notificationFragment != null) {
            fragmentManager.putFragment(outState, NotificationFragment.class.getSimpleName(), notificationFragment);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // The task goes to the background with this activity kept rather than finished.
        moveTaskToBack(true);
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return false;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning true lets the bar mark the item as selected; an unknown id returns false and
        // the selection stays as it was.
        switch (item.getItemId()) {
            case R.id.navigation_home:
                showHome();
                return true;
            case R.id.navigation_dashboard:
                showVisitedHistory();
                return true;
            case R.id.navigation_notifications:
                showNotifications();
                return true;
        }
        return false;
    }

    private void showHome() {
        // Hiding is committed in its own transaction before the show transaction. Both commits are
        // queued and run in order, so the target fragment ends up the only visible one.
        hideAllFragments();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Only the first visit creates and adds the fragment; later visits just show the existing
        // instance, keeping its view state.
        if (homeFragment == null) {
            homeFragment = HomeFragment.newInstance(null);
            transaction.add(R.id.content, homeFragment);
        }
        transaction.show(homeFragment).commit();
    }

    private void showVisitedHistory() {
        hideAllFragments();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (visitedHistoryFragment == null) {
            visitedHistoryFragment = VisitedHistoryFragment.newInstance();
            transaction.add(R.id.content, visitedHistoryFragment);
        }
        transaction.show(visitedHistoryFragment).commit();
    }

    private void showNotifications() {
        hideAllFragments();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (notificationFragment == null) {
            notificationFragment = NotificationFragment.newInstance(null);
            transaction.add(R.id.content, notificationFragment);
        }
        transaction.show(notificationFragment).commit();
    }

    private void hideAllFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (visitedHistoryFragment != null) {
            transaction.hide(visitedHistoryFragment);
        }
        if (notificationFragment != null) {
            transaction.hide(notificationFragment);
        }
        transaction.commit();
    }
}
