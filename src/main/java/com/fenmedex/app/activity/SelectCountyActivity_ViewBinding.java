/*
 * Binds SelectCountyActivity's list and no-data fields and routes taps on textCancel to
 * onTextCancelClicked. unbind() clears both fields and removes the click listener. A second
 * unbind() throws.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;

public class SelectCountyActivity_ViewBinding implements Unbinder {
    private SelectCountyActivity target;

    /**
     * Kept so unbind() can detach the listener it set.
     */
    private View textCancel;

    @UiThread
    public SelectCountyActivity_ViewBinding(SelectCountyActivity target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
        target.mTextNoData = Utils.findRequiredViewAsType(source, R.id.textNoData, "field 'mTextNoData'", TextView.class);

        textCancel = Utils.findRequiredView(source, R.id.textCancel, "method 'onTextCancelClicked'");
        // The debouncing listener drops clicks that land before it re-enables itself, so a quick
        // double tap cancels only once.
        textCancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTextCancelClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectCountyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mTextNoData = null;

        // Detaching the listener drops the anonymous class's hold on the activity after unbinding.
        textCancel.setOnClickListener(null);
        textCancel = null;
    }
}
