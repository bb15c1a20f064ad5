/*
 * Binds UserSelectCityActivity's list and empty-state text and sends clicks on textCancel to
 * onTextCancelClicked through a debouncing listener. unbind clears the target first, so a second
 * call throws IllegalStateException, then nulls the two fields and removes the cancel listener.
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

public class UserSelectCityActivity_ViewBinding implements Unbinder {

    private UserSelectCityActivity target;
    private View textCancelView;

    @UiThread
    public UserSelectCityActivity_ViewBinding(final UserSelectCityActivity target, View source) {
        this.target = target;
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
        target.mTextNoData = Utils.findRequiredViewAsType(source, R.id.textNoData, "field 'mTextNoData'", TextView.class);
        View textCancel = Utils.findRequiredView(source, R.id.textCancel, "method 'onTextCancelClicked'");
        this.textCancelView = textCancel;
        textCancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onTextCancelClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserSelectCityActivity target = this.target;
        // A null target means unbind already ran, and calling it again is rejected with
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mTextNoData = null;

        this.textCancelView.setOnClickListener(null);
        this.textCancelView = null;
    }
}
