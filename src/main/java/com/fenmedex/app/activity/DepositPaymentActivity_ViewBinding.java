/*
 * Binds a DepositPaymentActivity to its views. The WeChat and Alipay labels become activity fields
 * and also click targets, while the pay button is only a click target with no field. Each clicked
 * view is remembered so unbind can detach its debouncing listener. unbind clears the two fields
 * and all three listeners and cannot run again, because the cleared target makes a second call
 * throw.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;

public class DepositPaymentActivity_ViewBinding implements Unbinder {
    private DepositPaymentActivity target;

    private View textWeChatPayView;
    private View textAlipayView;
    private View buttonPayView;

    @UiThread
    public DepositPaymentActivity_ViewBinding(DepositPaymentActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.textWeChatPay, "field 'mTextWeChatPay' and method 'onTextWeChatPayClicked'");
        target.mTextWeChatPay = Utils.castView(view, R.id.textWeChatPay, "field 'mTextWeChatPay'", TextView.class);
        textWeChatPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTextWeChatPayClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.textAlipay, "field 'mTextAlipay' and method 'onTextAlipayClicked'");
        target.mTextAlipay = Utils.castView(view, R.id.textAlipay, "field 'mTextAlipay'", TextView.class);
        textAlipayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTextAlipayClicked();
            }
        });
        // The pay button has no field on the activity, so this reference is what lets unbind
        // remove its listener.
        view = Utils.findRequiredView(source, R.id.buttonPay, "method 'onButtonPayClicked'");
        buttonPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonPayClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DepositPaymentActivity target = this.target;
        // Guarding on target makes a double unbind fail here with a clear message rather than on
        // the already-nulled view references below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextWeChatPay = null;
        target.mTextAlipay = null;

        textWeChatPayView.setOnClickListener(null);
        textWeChatPayView = null;
        textAlipayView.setOnClickListener(null);
        textAlipayView = null;
        buttonPayView.setOnClickListener(null);
        buttonPayView = null;
    }
}
