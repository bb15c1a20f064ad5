/*
 * Binds SelectLandmarkActivity's list and no-data fields from a root view, and clears them in
 * unbind(). unbind() may run only once.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;

public class SelectLandmarkActivity_ViewBinding implements Unbinder {
    private SelectLandmarkActivity target;

    @UiThread
    public SelectLandmarkActivity_ViewBinding(SelectLandmarkActivity target, View source) {
        this.target = target;

        // Throws if either required view is missing or has the wrong type.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
        target.mTextNoData = Utils.findRequiredViewAsType(source, R.id.textNoData, "field 'mTextNoData'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectLandmarkActivity target = this.target;
        // A repeated unbind() throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mTextNoData = null;
    }
}
