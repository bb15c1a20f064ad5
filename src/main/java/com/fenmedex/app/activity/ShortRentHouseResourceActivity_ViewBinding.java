/*
 * Connects ShortRentHouseResourceActivity to its layout. The constructor looks up six views by id,
 * stores them in the activity's fields, and attaches debounced click listeners that call the
 * activity's three click methods. The three clickable views are kept so that unbind can detach
 * their listeners. unbind clears every field the constructor set and works only once, because a
 * second call throws.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yyydjk.library.DropDownMenu;

public class ShortRentHouseResourceActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, which marks the bindings as cleared.
     */
    private ShortRentHouseResourceActivity target;

    private View textCityView;
    private View imageBackView;
    private View buttonSpecialView;

    @UiThread
    public ShortRentHouseResourceActivity_ViewBinding(ShortRentHouseResourceActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type. The
        // quoted description names the field in the error message.
        target.mDropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'mDropDownMenu'", DropDownMenu.class);
        target.mEditSearch = Utils.findRequiredViewAsType(source, R.id.editSearch, "field 'mEditSearch'", EditText.class);

        // textCity is both a bound field and a click target, so it is looked up once and then
        // cast.
        View currentView = Utils.findRequiredView(source, R.id.textCity, "field 'mTextCity' and method 'onTextCityClicked'");
        target.mTextCity = Utils.castView(currentView, R.id.textCity, "field 'mTextCity'", TextView.class);
        textCityView = currentView;
        // DebouncingOnClickListener passes one click through and drops any further clicks until
        // the next frame.
        currentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTextCityClicked();
            }
        });

        target.mRecyclerHouse = Utils.findRequiredViewAsType(source, R.id.recyclerHouse, "field 'mRecyclerHouse'", RecyclerView.class);
        target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'mSmartRefresh'", SmartRefreshLayout.class);
        target.mTextNoData = Utils.findRequiredViewAsType(source, R.id.textNoData, "field 'mTextNoData'", TextView.class);

        currentView = Utils.findRequiredView(source, R.id.imageBack, "method 'onImageBackClicked'");
        imageBackView = currentView;
        currentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImageBackClicked();
            }
        });

        currentView = Utils.findRequiredView(source, R.id.buttonSpecial, "method 'onButtonSpecialClicked'");
        buttonSpecialView = currentView;
        currentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonSpecialClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ShortRentHouseResourceActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is nulled before the fields are cleared, so a second unbind reaches the exception
        // above.
        this.target = null;

        target.mDropDownMenu = null;
        target.mEditSearch = null;
        target.mTextCity = null;
        target.mRecyclerHouse = null;
        target.mSmartRefresh = null;
        target.mTextNoData = null;

        // Removing the listeners stops the views from holding references to the activity.
        textCityView.setOnClickListener(null);
        textCityView = null;
        imageBackView.setOnClickListener(null);
        imageBackView = null;
        buttonSpecialView.setOnClickListener(null);
        buttonSpecialView = null;
    }
}
