/*
 * Connects ReadContractInformationActivity to its layout. The constructor finds each view by id
 * under source, casts it into the matching activity field, and attaches debouncing click listeners
 * that call the activity's click handlers. unbind reverses this by nulling every field and
 * removing every listener so the views stop referencing the activity. It is created once with the
 * activity and its root view, and it can be unbound only once.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;
import com.fenmedex.app.widget.FullListView;

public class ReadContractInformationActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null here marks the binding as already released.
   */
  private ReadContractInformationActivity target;

  /**
   * These are kept so unbind can remove the listeners it set.
   */
  private View textProtocolView;
  private View buttonStewardView;
  private View buttonSubmitOrderView;
  private View longRefundPolicyView;
  private View layoutIsPayOtherMoneyView;

  @UiThread
  public ReadContractInformationActivity_ViewBinding(ReadContractInformationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description when the id is missing or of
    // another type, so a layout mismatch shows up at bind time.
    target.mEditName = Utils.findRequiredViewAsType(source, R.id.editName, "field 'mEditName'", EditText.class);
    target.mEditPhone = Utils.findRequiredViewAsType(source, R.id.editPhone, "field 'mEditPhone'", EditText.class);
    target.mEditIDCard = Utils.findRequiredViewAsType(source, R.id.editIDCard, "field 'mEditIDCard'", EditText.class);
    target.mTextRentTime = Utils.findRequiredViewAsType(source, R.id.textRentTime, "field 'mTextRentTime'", TextView.class);
    target.mTextIsPayOtherMoney = Utils.findRequiredViewAsType(source, R.id.textIsPayOtherMoney, "field 'mTextIsPayOtherMoney'", TextView.class);
    target.mTextWaterInit = Utils.findRequiredViewAsType(source, R.id.textWaterInit, "field 'mTextWaterInit'", TextView.class);
    target.mTextElectricInit = Utils.findRequiredViewAsType(source, R.id.textElectricInit, "field 'mTextElectricInit'", TextView.class);
    target.mTextGasInit = Utils.findRequiredViewAsType(source, R.id.textGasInit, "field 'mTextGasInit'", TextView.class);
    target.mTextIsClearOtherMoney = Utils.findRequiredViewAsType(source, R.id.textIsClearOtherMoney, "field 'mTextIsClearOtherMoney'", TextView.class);
    target.mTextHouseAddress = Utils.findRequiredViewAsType(source, R.id.textHouseAddress, "field 'mTextHouseAddress'", TextView.class);
    target.mTextSupervisePhone = Utils.findRequiredViewAsType(source, R.id.textSupervisePhone, "field 'mTextSupervisePhone'", TextView.class);
    target.mEditOther = Utils.findRequiredViewAsType(source, R.id.editOther, "field 'mEditOther'", EditText.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", FullListView.class);
    target.mListPayTime = Utils.findRequiredViewAsType(source, R.id.listPayTime, "field 'mListPayTime'", FullListView.class);
    target.mEditPeopleCount = Utils.findRequiredViewAsType(source, R.id.editPeopleCount, "field 'mEditPeopleCount'", EditText.class);
    // A view that also has a click handler is found untyped, cast into its field, then given a
    // listener.
    view = Utils.findRequiredView(source, R.id.textProtocol, "field 'textProtocol' and method 'onTextProtocolClicked'");
    target.textProtocol = Utils.castView(view, R.id.textProtocol, "field 'textProtocol'", TextView.class);
    textProtocolView = view;
    // DebouncingOnClickListener ignores further clicks until the first has been handled, so quick
    // repeated taps do not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextProtocolClicked();
      }
    });
    target.startRentTime = Utils.findRequiredViewAsType(source, R.id.startRentTime, "field 'startRentTime'", TextView.class);
    target.endRentTime = Utils.findRequiredViewAsType(source, R.id.endRentTime, "field 'endRentTime'", TextView.class);
    target.rentDays = Utils.findRequiredViewAsType(source, R.id.rentDays, "field 'rentDays'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buttonSteward, "field 'buttonSteward' and method 'onButtonStewardClicked'");
    target.buttonSteward = Utils.castView(view, R.id.buttonSteward, "field 'buttonSteward'", Button.class);
    buttonStewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This is the only handler that receives the clicked view.
        target.onButtonStewardClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonSubmitOrder, "field 'buttonSubmitOrder' and method 'onButtonSubmitOrderClicked'");
    target.buttonSubmitOrder = Utils.castView(view, R.id.buttonSubmitOrder, "field 'buttonSubmitOrder'", Button.class);
    buttonSubmitOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonSubmitOrderClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.longRefundPolicy, "field 'longRefundPolicy' and method 'onLongRefundClicked'");
    target.longRefundPolicy = Utils.castView(view, R.id.longRefundPolicy, "field 'longRefundPolicy'", TextView.class);
    longRefundPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLongRefundClicked();
      }
    });
    // Bound only for its click; the activity has no field for this view, so this field is its only
    // reference here.
    view = Utils.findRequiredView(source, R.id.layoutIsPayOtherMoney, "method 'onLayoutIsPayOtherMoneyClicked'");
    layoutIsPayOtherMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutIsPayOtherMoneyClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadContractInformationActivity target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.mEditName = null;
    target.mEditPhone = null;
    target.mEditIDCard = null;
    target.mTextRentTime = null;
    target.mTextIsPayOtherMoney = null;
    target.mTextWaterInit = null;
    target.mTextElectricInit = null;
    target.mTextGasInit = null;
    target.mTextIsClearOtherMoney = null;
    target.mTextHouseAddress = null;
    target.mTextSupervisePhone = null;
    target.mEditOther = null;
    target.mListView = null;
    target.mListPayTime = null;
    target.mEditPeopleCount = null;
    target.textProtocol = null;
    target.startRentTime = null;
    target.endRentTime = null;
    target.rentDays = null;
    target.buttonSteward = null;
    target.buttonSubmitOrder = null;
    target.longRefundPolicy = null;

    // Removing the listeners, which capture target, stops the views from reaching back to the
    // activity.
    textProtocolView.setOnClickListener(null);
    textProtocolView = null;
    buttonStewardView.setOnClickListener(null);
    buttonStewardView = null;
    buttonSubmitOrderView.setOnClickListener(null);
    buttonSubmitOrderView = null;
    longRefundPolicyView.setOnClickListener(null);
    longRefundPolicyView = null;
    layoutIsPayOtherMoneyView.setOnClickListener(null);
    layoutIsPayOtherMoneyView = null;
  }
}
