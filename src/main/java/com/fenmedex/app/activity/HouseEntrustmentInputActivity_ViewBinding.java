/*
 * Binds HouseEntrustmentInputActivity to its form layout. The constructor fills seventeen view
 * fields on the activity: eleven TextViews, five EditTexts and one RecyclerView. It then attaches
 * a debounced click listener to thirteen views, each forwarding to one no-argument handler on the
 * activity. unbind clears the same fields and listeners. Binding must happen before any handler
 * can fire, and unbind may run only once.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;

public class HouseEntrustmentInputActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null is how a repeated unbind is detected.
   */
  private HouseEntrustmentInputActivity target;

  /**
   * These thirteen references exist only for unbind: the clickable layouts are not fields of the
   * activity, so without them their listeners could not be removed later.
   */
  private View layoutUnitView;

  private View layoutFloorView;

  private View layoutSupportFacilitiesView;

  private View layoutSexLimitView;

  private View layoutAddressView;

  private View layoutChangeView;

  private View layoutDecorationView;

  private View layoutRentWayView;

  private View layoutHouseTypeView;

  private View buttonOkView;

  private View layoutVillageView;

  private View layoutLandmarkView;

  private View layoutSubwayView;

  /**
   * Must run on the UI thread; source is the root view searched for every id below.
   */
  @UiThread
  public HouseEntrustmentInputActivity_ViewBinding(final HouseEntrustmentInputActivity target,
      View source) {
    this.target = target;

    // One local is reused for each clickable view in turn; each listener captures target, not
    // view, so reusing the local does not change which handler fires.
    View view;
    // Assignments go straight into the activity's fields, so those fields must not be private. A
    // missing id or a wrong widget type throws IllegalStateException here.
    target.mTextUnit = Utils.findRequiredViewAsType(source, R.id.textUnit, "field 'mTextUnit'", TextView.class);
    target.mTextFloor = Utils.findRequiredViewAsType(source, R.id.textFloor, "field 'mTextFloor'", TextView.class);
    target.mTextSexLimit = Utils.findRequiredViewAsType(source, R.id.textSexLimit, "field 'mTextSexLimit'", TextView.class);
    target.mTextAddress = Utils.findRequiredViewAsType(source, R.id.textAddress, "field 'mTextAddress'", TextView.class);
    target.mTextChange = Utils.findRequiredViewAsType(source, R.id.textChange, "field 'mTextChange'", TextView.class);
    target.mTextDecoration = Utils.findRequiredViewAsType(source, R.id.textDecoration, "field 'mTextDecoration'", TextView.class);
    target.mTextRentWay = Utils.findRequiredViewAsType(source, R.id.textRentWay, "field 'mTextRentWay'", TextView.class);
    target.mTextHouseType = Utils.findRequiredViewAsType(source, R.id.textHouseType, "field 'mTextHouseType'", TextView.class);
    target.mTextVillage = Utils.findRequiredViewAsType(source, R.id.textVillage, "field 'mTextVillage'", TextView.class);
    target.mTextLandMark = Utils.findRequiredViewAsType(source, R.id.textLandMark, "field 'mTextLandMark'", TextView.class);
    target.mTextSubway = Utils.findRequiredViewAsType(source, R.id.textSubway, "field 'mTextSubway'", TextView.class);
    // Binding order matters only on failure: the first missing view stops the constructor, and
    // every field after it stays null.
    target.mEditMeasureArea = Utils.findRequiredViewAsType(source, R.id.editMeasureArea, "field 'mEditMeasureArea'", EditText.class);
    target.mEditRentMoney = Utils.findRequiredViewAsType(source, R.id.editRentMoney, "field 'mEditRentMoney'", EditText.class);
    target.mEditName = Utils.findRequiredViewAsType(source, R.id.editName, "field 'mEditName'", EditText.class);
    target.mEditPhone = Utils.findRequiredViewAsType(source, R.id.editPhone, "field 'mEditPhone'", EditText.class);
    // The cast checks against android.support.v7 RecyclerView, so the layout must declare that
    // class for this lookup to pass.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mEditVillage = Utils.findRequiredViewAsType(source, R.id.editVillage, "field 'mEditVillage'", EditText.class);
    // The description string names the handler, so a missing layoutUnit reports which click method
    // could not be wired.
    view = Utils.findRequiredView(source, R.id.layoutUnit, "method 'onLayoutUnitClicked'");
    layoutUnitView = view;
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all instances, so
    // rapid taps on two of these rows run only the first handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler is called with no arguments, so the activity's method takes no View
        // parameter and must be visible to this class in the same package.
        target.onLayoutUnitClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutFloor, "method 'onLayoutFloorClicked'");
    layoutFloorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutFloorClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutSupportFacilities, "method 'onLayoutSupportFacilitiesClicked'");
    layoutSupportFacilitiesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutSupportFacilitiesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutSexLimit, "method 'onLayoutSexLimitClicked'");
    layoutSexLimitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutSexLimitClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutAddress, "method 'onLayoutAddressClicked'");
    layoutAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutAddressClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutChange, "method 'onLayoutChangeClicked'");
    layoutChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutChangeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutDecoration, "method 'onLayoutDecorationClicked'");
    layoutDecorationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutDecorationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutRentWay, "method 'onLayoutRentWayClicked'");
    layoutRentWayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutRentWayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutHouseType, "method 'onLayoutHouseTypeClicked'");
    layoutHouseTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutHouseTypeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonOk, "method 'onButtonOkClicked'");
    buttonOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonOkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutVillage, "method 'onLayoutVillageClicked'");
    layoutVillageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutVillageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutLandmark, "method 'onLayoutLandmarkClicked'");
    layoutLandmarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutLandmarkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutSubway, "method 'onLayoutSubwayClicked'");
    layoutSubwayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutSubwayClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HouseEntrustmentInputActivity target = this.target;
    // The throw stops a second unbind before it reaches setOnClickListener on views that were
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields read as null, so code that touches them after unbind
    // gets a NullPointerException.
    target.mTextUnit = null;
    target.mTextFloor = null;
    target.mTextSexLimit = null;
    target.mTextAddress = null;
    target.mTextChange = null;
    target.mTextDecoration = null;
    target.mTextRentWay = null;
    target.mTextHouseType = null;
    target.mTextVillage = null;
    target.mTextLandMark = null;
    target.mTextSubway = null;
    target.mEditMeasureArea = null;
    target.mEditRentMoney = null;
    target.mEditName = null;
    target.mEditPhone = null;
    target.mRecycler = null;
    target.mEditVillage = null;

    // Each listener is removed before its reference is dropped, because the listener captures
    // target and would keep the activity reachable from the view.
    layoutUnitView.setOnClickListener(null);
    layoutUnitView = null;
    layoutFloorView.setOnClickListener(null);
    layoutFloorView = null;
    layoutSupportFacilitiesView.setOnClickListener(null);
    layoutSupportFacilitiesView = null;
    layoutSexLimitView.setOnClickListener(null);
    layoutSexLimitView = null;
    layoutAddressView.setOnClickListener(null);
    layoutAddressView = null;
    layoutChangeView.setOnClickListener(null);
    layoutChangeView = null;
    layoutDecorationView.setOnClickListener(null);
    layoutDecorationView = null;
    layoutRentWayView.setOnClickListener(null);
    layoutRentWayView = null;
    layoutHouseTypeView.setOnClickListener(null);
    layoutHouseTypeView = null;
    buttonOkView.setOnClickListener(null);
    buttonOkView = null;
    layoutVillageView.setOnClickListener(null);
    layoutVillageView = null;
    layoutLandmarkView.setOnClickListener(null);
    layoutLandmarkView = null;
    layoutSubwayView.setOnClickListener(null);
    layoutSubwayView = null;
  }
}
