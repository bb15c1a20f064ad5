/*
 * Connects a BaiDuMapHouseResourceActivity to its views. The constructor looks up required views
 * in source and assigns the map, drop-down menu, search box and city label to the activity's
 * fields. It also wires five clickable views to the activity's click handlers through debouncing
 * listeners. Each clicked view is kept in its own field so unbind can later detach the listener
 * and drop the reference. unbind also clears the activity's fields and can succeed only once,
 * because the target is nulled on the first call.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.chaoshensu.user.R;
import com.yyydjk.library.DropDownMenu;

public class BaiDuMapHouseResourceActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private BaiDuMapHouseResourceActivity target;

    private View textCityView;
    private View imageBackView;
    private View imageAddView;
    private View imageReduceView;
    private View imageLocationView;

    @UiThread
    public BaiDuMapHouseResourceActivity_ViewBinding(BaiDuMapHouseResourceActivity target, View source) {
        this.target = target;

        // The findRequired lookups throw, naming the described field or method, if the id is
        // missing or the view has the wrong type, so a layout mismatch surfaces during binding
        // rather than as a later null.
        target.mTextureMapView = Utils.findRequiredViewAsType(source, R.id.textureMapView, "field 'mTextureMapView'", TextureMapView.class);
        target.mDropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'mDropDownMenu'", DropDownMenu.class);
        target.mEditSearch = Utils.findRequiredViewAsType(source, R.id.editSearch, "field 'mEditSearch'", EditText.class);
        // The city label is both a field and a click target, so it is found once and then cast for
        // the field.
        View view = Utils.findRequiredView(source, R.id.textCity, "field 'mTextCity' and method 'onTextCityClicked'");
        target.mTextCity = Utils.castView(view, R.id.textCity, "field 'mTextCity'", TextView.class);
        textCityView = view;
        // DebouncingOnClickListener filters out rapid repeated clicks before calling doClick, so a
        // fast double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTextCityClicked();
            }
        });
        // The back, zoom and location images have no field on the activity; only their listeners
        // are bound, so the reference kept here is the only way unbind can reach them.
        view = Utils.findRequiredView(source, R.id.imageBack, "method 'onImageBackClicked'");
        imageBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onImageBackClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.imageAdd, "method 'onImageAddClicked'");
        imageAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onImageAddClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.imageReduce, "method 'onImageReduceClicked'");
        imageReduceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onImageReduceClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.imageLocation, "method 'onImageLocationClicked'");
        imageLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onImageLocationClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BaiDuMapHouseResourceActivity target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextureMapView = null;
        target.mDropDownMenu = null;
        target.mEditSearch = null;
        target.mTextCity = null;

        // Each anonymous listener captured the activity, so removing them keeps the views from
        // holding it reachable after unbinding.
        textCityView.setOnClickListener(null);
        textCityView = null;
        imageBackView.setOnClickListener(null);
        imageBackView = null;
        imageAddView.setOnClickListener(null);
        imageAddView = null;
        imageReduceView.setOnClickListener(null);
        imageReduceView = null;
        imageLocationView.setOnClickListener(null);
        imageLocationView = null;
    }
}
