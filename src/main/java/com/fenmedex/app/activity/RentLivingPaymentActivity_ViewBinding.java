/*
 * Binds RentLivingPaymentActivity to its layout with Butter Knife. The constructor looks up each
 * required view in source and assigns it to the matching activity field. For the five clickable
 * views it installs a debouncing listener that first calls the view's own handler and then
 * onViewClicked. Those views are also kept in fields of this class so that unbind can detach their
 * listeners. unbind nulls every activity field and listener and can run only once; a second call
 * throws.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;

public class RentLivingPaymentActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private RentLivingPaymentActivity target;

    /**
     * Kept only so unbind can remove this view's click listener.
     */
    private View viewLayoutNow;

    private View viewTextWeChatPay;

    private View viewTextAlipay;

    private View viewTextIsDDeposit;

    private View viewButtonPay;

    @UiThread
    public RentLivingPaymentActivity_ViewBinding(RentLivingPaymentActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing from the layout or the view has
        // another type; the quoted text names the field in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mTextVillageName = Utils.findRequiredViewAsType(source, R.id.textVillageName, "field 'mTextVillageName'", TextView.class);
        target.mTextUnit = Utils.findRequiredViewAsType(source, R.id.textUnit, "field 'mTextUnit'", TextView.class);
        target.mTextFloor = Utils.findRequiredViewAsType(source, R.id.textFloor, "field 'mTextFloor'", TextView.class);
        target.mTextPayName = Utils.findRequiredViewAsType(source, R.id.textPayName, "field 'mTextPayName'", TextView.class);
        target.mTextNow = Utils.findRequiredViewAsType(source, R.id.textNow, "field 'mTextNow'", TextView.class);
        target.mTextMoney = Utils.findRequiredViewAsType(source, R.id.textMoney, "field 'mTextMoney'", TextView.class);
        // The view is found as a plain View first so that the same reference can both fill the
        // field through castView and receive the listener.
        view = Utils.findRequiredView(source, R.id.layoutNow, "field 'mLayoutNow', method 'onLayoutNowClicked', and method 'onViewClicked'");
        target.mLayoutNow = Utils.castView(view, R.id.layoutNow, "field 'mLayoutNow'", LinearLayout.class);
        viewLayoutNow = view;
        // The debouncing listener drops extra clicks that arrive before an earlier click has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                // The specific handler runs first, then onViewClicked with the clicked view.
                target.onLayoutNowClicked();
                target.onViewClicked(p1);
            }
        });
        // This view is only assigned to its field; it gets no listener.
        target.mTextBeforehandDeposit = Utils.findRequiredViewAsType(source, R.id.textBeforehandDeposit, "field 'mTextBeforehandDeposit'", TextView.class);
        view = Utils.findRequiredView(source, R.id.textWeChatPay, "field 'mTextWeChatPay', method 'onTextWeChatPayClicked', and method 'onViewClicked'");
        target.mTextWeChatPay = Utils.castView(view, R.id.textWeChatPay, "field 'mTextWeChatPay'", TextView.class);
        viewTextWeChatPay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onTextWeChatPayClicked();
                target.onViewClicked(p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.textAlipay, "field 'mTextAlipay', method 'onTextAlipayClicked', and method 'onViewClicked'");
        target.mTextAlipay = Utils.castView(view, R.id.textAlipay, "field 'mTextAlipay'", TextView.class);
        viewTextAlipay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onTextAlipayClicked();
                target.onViewClicked(p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.textIsDDeposit, "field 'mTextIsDDeposit', method 'onTextIsDDepositClicked', and method 'onViewClicked'");
        target.mTextIsDDeposit = Utils.castView(view, R.id.textIsDDeposit, "field 'mTextIsDDeposit'", TextView.class);
        viewTextIsDDeposit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onTextIsDDepositClicked();
                target.onViewClicked(p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonPay, "field 'mButtonPay', method 'onButtonPayClicked', and method 'onViewClicked'");
        target.mButtonPay = Utils.castView(view, R.id.buttonPay, "field 'mButtonPay'", Button.class);
        viewButtonPay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                // For the pay button, onButtonPayClicked, which starts the payment, runs before
                // the generic onViewClicked.
                target.onButtonPayClicked();
                target.onViewClicked(p1);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RentLivingPaymentActivity target = this.target;
        // Guards against a double unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a later call fails at the check above.
        this.target = null;

        target.toolbar = null;
        target.mTextVillageName = null;
        target.mTextUnit = null;
        target.mTextFloor = null;
        target.mTextPayName = null;
        target.mTextNow = null;
        target.mTextMoney = null;
        target.mLayoutNow = null;
        target.mTextBeforehandDeposit = null;
        target.mTextWeChatPay = null;
        target.mTextAlipay = null;
        target.mTextIsDDeposit = null;
        target.mButtonPay = null;

        // With the listeners removed, the views can no longer call back into the activity once it
        // is unbound.
        viewLayoutNow.setOnClickListener(null);
        viewLayoutNow = null;
        viewTextWeChatPay.setOnClickListener(null);
        viewTextWeChatPay = null;
        viewTextAlipay.setOnClickListener(null);
        viewTextAlipay = null;
        viewTextIsDDeposit.setOnClickListener(null);
        viewTextIsDDeposit = null;
        viewButtonPay.setOnClickListener(null);
        viewButtonPay = null;
    }
}
