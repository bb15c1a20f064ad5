/*
 * Fills the three TextView fields of a PayTimeAdapter.ViewHolder from a row view by id, and clears
 * them on unbind. ButterKnife.bind in the ViewHolder constructor reaches this class through its
 * name, which pairs the outer class and the holder.
 */
package com.fenmedex.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;

public class PayTimeAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PayTimeAdapter.ViewHolder target;

    @UiThread
    public PayTimeAdapter$ViewHolder_ViewBinding(PayTimeAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        // findRequiredViewAsType throws if the id is absent or is not a TextView; the quoted text
        // names the field in that error.
        viewHolder.textPayTime = (TextView) Utils.findRequiredViewAsType(view, R.id.textPayTime, "field 'textPayTime'", TextView.class);
        viewHolder.textPayMoney = (TextView) Utils.findRequiredViewAsType(view, R.id.textPayMoney, "field 'textPayMoney'", TextView.class);
        viewHolder.textPayStatus = (TextView) Utils.findRequiredViewAsType(view, R.id.textPayStatus, "field 'textPayStatus'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PayTimeAdapter.ViewHolder viewHolder = this.target;
        // A second unbind finds no target and throws instead of passing silently.
        if (viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        viewHolder.textPayTime = null;
        viewHolder.textPayMoney = null;
        viewHolder.textPayStatus = null;
    }
}
