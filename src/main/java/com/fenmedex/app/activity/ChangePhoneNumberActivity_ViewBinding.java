/*
 * Binds a ChangePhoneNumberActivity to its views. It fills the two input fields and two button
 * fields from source. It then attaches debouncing click listeners that call onButtonCodeClicked
 * and onButtonOkClicked. The button views are also kept here so unbind can remove those listeners;
 * unbind then nulls the activity's fields and its own target, and a second call throws
 * IllegalStateException.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;

public class ChangePhoneNumberActivity_ViewBinding implements Unbinder {
    private ChangePhoneNumberActivity target;

    private View buttonCodeView;
    private View buttonOkView;

    @UiThread
    public ChangePhoneNumberActivity_ViewBinding(ChangePhoneNumberActivity target, View source) {
        this.target = target;

        target.mEditPhone = Utils.findRequiredViewAsType(source, R.id.editPhone, "field 'mEditPhone'", EditText.class);
        target.mEditCode = Utils.findRequiredViewAsType(source, R.id.editCode, "field 'mEditCode'", EditText.class);
        View view;
        // Each button is found once and used both for the field cast and as the click target, so
        // the field and the listener refer to the same view.
        view = Utils.findRequiredView(source, R.id.buttonCode, "field 'mButtonCode' and method 'onButtonCodeClicked'");
        target.mButtonCode = Utils.castView(view, R.id.buttonCode, "field 'mButtonCode'", Button.class);
        buttonCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonCodeClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonOk, "field 'mButtonOk' and method 'onButtonOkClicked'");
        target.mButtonOk = Utils.castView(view, R.id.buttonOk, "field 'mButtonOk'", Button.class);
        buttonOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonOkClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangePhoneNumberActivity target = this.target;
        // target doubles as the bound flag and is cleared before the fields, so a repeat call
        // fails at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditPhone = null;
        target.mEditCode = null;
        target.mButtonCode = null;
        target.mButtonOk = null;

        buttonCodeView.setOnClickListener(null);
        buttonCodeView = null;
        buttonOkView.setOnClickListener(null);
        buttonOkView = null;
    }
}
