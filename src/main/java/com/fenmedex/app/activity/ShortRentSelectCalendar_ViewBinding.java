/*
 * Connects ShortRentSelectCalendar's layout views to its fields: the calendar container, the order
 * button, the toolbar and the check-in notice text. Clicks on the order button go to
 * onButtonOkClicked, and clicks on the notice text go to onTextCheckInKnowledgeClicked. Missing or
 * wrongly typed views raise an error naming the field. unbind clears the fields and listeners and
 * can run only once.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;

public class ShortRentSelectCalendar_ViewBinding implements Unbinder {
    private ShortRentSelectCalendar target;

    /**
     * Kept so unbind can remove the click listeners after the activity's fields are nulled.
     */
    private View orderButtonView;
    private View checkInView;

    @UiThread
    public ShortRentSelectCalendar_ViewBinding(ShortRentSelectCalendar target, View view) {
        this.target = target;

        target.mCalendar = Utils.findRequiredViewAsType(view, R.id.calendar, "field 'mCalendar'", FrameLayout.class);
        View orderButtonBinding = Utils.findRequiredView(view, R.id.orderButton, "field 'orderButton' and method 'onButtonOkClicked'");
        target.orderButton = Utils.castView(orderButtonBinding, R.id.orderButton, "field 'orderButton'", Button.class);
        orderButtonView = orderButtonBinding;
        // DebouncingOnClickListener ignores repeated clicks in quick succession.
        orderButtonBinding.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view1) {
                target.onButtonOkClicked();
            }
        });
        // The toolbar is bound as a field only; no listener is attached here.
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        View checkInBinding = Utils.findRequiredView(view, R.id.textCheckInKnowledge, "field 'textCheckInKnowledge' and method 'onTextCheckInKnowledgeClicked'");
        target.textCheckInKnowledge = Utils.castView(checkInBinding, R.id.textCheckInKnowledge, "field 'textCheckInKnowledge'", TextView.class);
        checkInView = checkInBinding;
        checkInBinding.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view1) {
                target.onTextCheckInKnowledgeClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShortRentSelectCalendar target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCalendar = null;
        target.orderButton = null;
        target.toolbar = null;
        target.textCheckInKnowledge = null;

        orderButtonView.setOnClickListener(null);
        orderButtonView = null;
        checkInView.setOnClickListener(null);
        checkInView = null;
    }
}
