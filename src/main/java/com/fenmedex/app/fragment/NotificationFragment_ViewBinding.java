/*
 * Connects NotificationFragment to its inflated layout. The constructor looks up each view by id,
 * stores the ones the fragment declares as fields, and sets click listeners that call the
 * fragment's handler methods. It keeps its own reference to every clicked view so that unbind can
 * remove those listeners and null the fragment's fields. Construction and unbind form a pair:
 * unbind works once and throws if the bindings were already cleared.
 */
package com.fenmedex.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class NotificationFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks this binding as already cleared.
   */
  private NotificationFragment target;

  /**
   * This field and the eight below hold the views that got a click listener, so that unbind can
   * detach each one.
   */
  private View layoutRecommendView;

  private View layoutMyCollectionView;

  private View buttonQuitView;

  private View layoutMyWalletView;

  private View layoutUserInfoView;

  private View layoutMessageView;

  private View layoutAboutView;

  private View layoutProblemView;

  private View layoutMyRentView;

  @UiThread
  public NotificationFragment_ViewBinding(NotificationFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is absent from the
    // layout or the view has another type, so a mismatched layout shows up at bind time.
    target.mTextUserName = Utils.findRequiredViewAsType(source, R.id.textUserName, "field 'mTextUserName'", TextView.class);
    target.mImageAvatar = Utils.findRequiredViewAsType(source, R.id.imageAvatar, "field 'mImageAvatar'", CircleImageView.class);
    target.mTextLoginTime = Utils.findRequiredViewAsType(source, R.id.textLoginTime, "field 'mTextLoginTime'", TextView.class);
    // One lookup serves both the layoutRecommend field and the click handlers; the description
    // string lists all three uses for the error message.
    view = Utils.findRequiredView(source, R.id.layoutRecommend, "field 'layoutRecommend', method 'onLayoutRecommendClicked', and method 'onViewClicked'");
    target.layoutRecommend = Utils.castView(view, R.id.layoutRecommend, "field 'layoutRecommend'", LinearLayout.class);
    layoutRecommendView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that follows too closely on an earlier
    // one, then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both handlers run in this order on every click: the empty onLayoutRecommendClicked, then
        // onViewClicked, which starts RecommendActivity.
        target.onLayoutRecommendClicked();
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutMyCollection, "field 'layoutMyCollection' and method 'onLayoutMyCollection'");
    target.layoutMyCollection = Utils.castView(view, R.id.layoutMyCollection, "field 'layoutMyCollection'", LinearLayout.class);
    layoutMyCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutMyCollection();
      }
    });
    target.mTextRentCount = Utils.findRequiredViewAsType(source, R.id.textRentCount, "field 'mTextRentCount'", TextView.class);
    target.mTextRentDay = Utils.findRequiredViewAsType(source, R.id.textRentDay, "field 'mTextRentDay'", TextView.class);
    target.mTextRentRent = Utils.findRequiredViewAsType(source, R.id.textRentRent, "field 'mTextRentRent'", TextView.class);
    target.mTextDeposit = Utils.findRequiredViewAsType(source, R.id.textDeposit, "field 'mTextDeposit'", TextView.class);
    // Views that have only a handler and no field are held in this class alone, not on the
    // fragment.
    view = Utils.findRequiredView(source, R.id.buttonQuit, "method 'onButtonQuitClicked'");
    buttonQuitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonQuitClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutMyWallet, "method 'onLayoutMyWalletClicked'");
    layoutMyWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutMyWalletClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutUserInfo, "method 'onLayoutUserInfoClicked'");
    layoutUserInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutUserInfoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutMessage, "method 'onLayoutMessageClicked'");
    layoutMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutMessageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutAbout, "method 'onAboutClicked'");
    layoutAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutProblem, "method 'onLayoutProblemClicked'");
    layoutProblemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutProblemClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutMyRent, "method 'onMyRentClicked'");
    layoutMyRentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyRentClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationFragment target = this.target;
    // A second unbind throws instead of passing silently, because this.target is nulled just
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are cleared, the fragment's callbacks must not touch the views;
    // NotificationFragment stops its loads before calling unbind.
    target.mTextUserName = null;
    target.mImageAvatar = null;
    target.mTextLoginTime = null;
    target.layoutRecommend = null;
    target.layoutMyCollection = null;
    target.mTextRentCount = null;
    target.mTextRentDay = null;
    target.mTextRentRent = null;
    target.mTextDeposit = null;

    // Removing each listener drops the view's reference to the anonymous class, which holds the
    // fragment.
    layoutRecommendView.setOnClickListener(null);
    layoutRecommendView = null;
    layoutMyCollectionView.setOnClickListener(null);
    layoutMyCollectionView = null;
    buttonQuitView.setOnClickListener(null);
    buttonQuitView = null;
    layoutMyWalletView.setOnClickListener(null);
    layoutMyWalletView = null;
    layoutUserInfoView.setOnClickListener(null);
    layoutUserInfoView = null;
    layoutMessageView.setOnClickListener(null);
    layoutMessageView = null;
    layoutAboutView.setOnClickListener(null);
    layoutAboutView = null;
    layoutProblemView.setOnClickListener(null);
    layoutProblemView = null;
    layoutMyRentView.setOnClickListener(null);
    layoutMyRentView = null;
  }
}
