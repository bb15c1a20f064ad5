/*
 * Connects ShortRentSelectCalendarV2's layout views to its fields and routes clicks on three views
 * to its handler methods. The constructor looks up each view and casts it to the field's type,
 * using the description strings in the error raised when a view is missing or of the wrong type.
 * The clickable views are kept so that unbind can detach their listeners after clearing the
 * activity's fields. unbind can run only once.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;

public class ShortRentSelectCalendarV2_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses it to detect a second call.
     */
    private ShortRentSelectCalendarV2 target;

    /**
     * Held separately because unbind nulls the activity's fields before removing these listeners.
     */
    private View orderButtonView;
    private View checkInView;
    private View protocolView;

    @UiThread
    public ShortRentSelectCalendarV2_ViewBinding(ShortRentSelectCalendarV2 target, View view) {
        this.target = target;

        target.mCalendar = Utils.findRequiredViewAsType(view, R.id.calendar, "field 'mCalendar'", FrameLayout.class);
        View orderButtonBinding = Utils.findRequiredView(view, R.id.orderButton, "field 'orderButton' and method 'onOrderButtonClicked'");
        target.orderButton = Utils.castView(orderButtonBinding, R.id.orderButton, "field 'orderButton'", Button.class);
        orderButtonView = orderButtonBinding;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // cannot start the registration screen twice.
        orderButtonBinding.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view1) {
                target.onOrderButtonClicked();
            }
        });
        View checkInBinding = Utils.findRequiredView(view, R.id.textCheckInKnowledge, "field 'textCheckInKnowledge' and method 'onTextCheckInKnowledgeClicked'");
        target.textCheckInKnowledge = Utils.castView(checkInBinding, R.id.textCheckInKnowledge, "field 'textCheckInKnowledge'", TextView.class);
        checkInView = checkInBinding;
        checkInBinding.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view1) {
                target.onTextCheckInKnowledgeClicked();
            }
        });
        View protocolBinding = Utils.findRequiredView(view, R.id.textProtocol, "field 'mTextProtocol' and method 'onTextProtocolClicked'");
        target.mTextProtocol = Utils.castView(protocolBinding, R.id.textProtocol, "field 'mTextProtocol'", TextView.class);
        protocolView = protocolBinding;
        protocolBinding.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view1) {
                target.onTextProtocolClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShortRentSelectCalendarV2 target = this.target;
        // target is cleared before the fields, so any later call lands here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCalendar = null;
        target.orderButton = null;
        target.textCheckInKnowledge = null;
        target.mTextProtocol = null;

        // Removing the listeners releases the anonymous classes that reference the activity.
        orderButtonView.setOnClickListener(null);
        orderButtonView = null;
        checkInView.setOnClickListener(null);
        checkInView = null;
        protocolView.setOnClickListener(null);
        protocolView = null;
    }
}
