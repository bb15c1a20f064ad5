/*
 * Connects PropertySelectVillageActivity's view fields and click handlers to views found in a
 * source view, and removes those connections in unbind. The constructor assigns the list, search
 * box and refresh layout. It then attaches debounced click listeners that call
 * onTextCompleteClicked and onImageSearchClicked. Those two views are kept here so unbind can
 * detach the listeners, and a second unbind throws IllegalStateException.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class PropertySelectVillageActivity_ViewBinding implements Unbinder {

    private PropertySelectVillageActivity target;
    /**
     * Held only so unbind can remove the listener, since the activity has no fields for these two
     * views.
     */
    private View completeView;
    private View searchView;

    @UiThread
    public PropertySelectVillageActivity_ViewBinding(PropertySelectVillageActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted text names the field in that message.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
        target.mEditSearch = Utils.findRequiredViewAsType(source, R.id.editSearch, "field 'mEditSearch'", EditText.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        View view=Utils.findRequiredView(source, R.id.textComplete, "method 'onTextCompleteClicked'");
        completeView=view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap doesn't run the
        // handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTextCompleteClicked();
            }
        });
        view=Utils.findRequiredView(source, R.id.imageSearch, "method 'onImageSearchClicked'");
        searchView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onImageSearchClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PropertySelectVillageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any repeat call fail the null check above.
        this.target = null;

        target.mListView = null;
        target.mEditSearch = null;
        target.mSmartRefreshLayout = null;

        completeView.setOnClickListener(null);
        completeView = null;
        searchView.setOnClickListener(null);
        searchView = null;
    }
}
