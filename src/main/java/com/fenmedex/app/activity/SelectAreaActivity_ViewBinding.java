/*
 * Binds the expandable list of SelectAreaActivity with Butter Knife; unbind clears that field once
 * and throws if it is called again.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;

public class SelectAreaActivity_ViewBinding implements Unbinder {

    private SelectAreaActivity target;

    @UiThread
    public SelectAreaActivity_ViewBinding(SelectAreaActivity target, View source) {
        this.target = target;

        target.mExpandedListView = Utils.findRequiredViewAsType(source, R.id.expandedListView, "field 'mExpandedListView'", ExpandableListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectAreaActivity target = this.target;
        // A null target means the bindings are already cleared, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mExpandedListView = null;
    }
}
