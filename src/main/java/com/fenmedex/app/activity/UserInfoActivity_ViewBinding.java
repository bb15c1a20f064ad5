/*
 * Connects UserInfoActivity's view fields and click handlers to a layout and removes both again.
 * The constructor looks up each view by id in source, casts it and stores it on the target. It
 * routes five clickable views to the activity's handler methods through DebouncingOnClickListener
 * and keeps those five views so unbind can detach their listeners. unbind works once: it clears
 * the target reference first, then nulls the activity's fields and removes the listeners, and a
 * second call throws IllegalStateException.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {

    /**
     * target is non-null from construction until unbind; unbind uses it to detect a repeated call.
     */
    private UserInfoActivity target;
    /**
     * These are the five click targets, kept only so unbind can remove their listeners.
     */
    private View imageEditNameView, layoutChangePhoneView, layoutSexView, layoutPortraitView, buttonSaveView;

    @UiThread
    public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
        this.target = target;
        // A required lookup fails with an exception when the id is not in source or has another
        // type. The quoted text names the field in that error.
        target.mEditTag = Utils.findRequiredViewAsType(source, R.id.editTag, "field 'mEditTag'", EditText.class);
        target.mEditName = Utils.findRequiredViewAsType(source, R.id.editName, "field 'mEditName'", EditText.class);
        // imageEditName is both a bound field and a click target, so it is looked up once, cast
        // separately, and kept for unbind.
        View imageEditName = Utils.findRequiredView(source, R.id.imageEditName, "field 'mImageEditName' and method 'onImageEditNameClicked'");
        target.mImageEditName = Utils.castView(imageEditName, R.id.imageEditName, "field 'mImageEditName'", ImageView.class);
        this.imageEditNameView = imageEditName;
        // The debouncing listener filters repeated clicks before doClick forwards to the
        // activity's handler.
        imageEditName.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onImageEditNameClicked();
            }
        });
        target.mTextSex = Utils.findRequiredViewAsType(source, R.id.textSex, "field 'mTextSex'", TextView.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", CircleImageView.class);
        target.mTextPhone = Utils.findRequiredViewAsType(source, R.id.textPhone, "field 'mTextPhone'", TextView.class);
        View layoutChangePhone = Utils.findRequiredView(source, R.id.layoutChangePhone, "method 'onLayoutChangePhoneClicked'");
        this.layoutChangePhoneView = layoutChangePhone;
        layoutChangePhone.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onLayoutChangePhoneClicked();
            }
        });
        View layoutSex = Utils.findRequiredView(source, R.id.layoutSex, "method 'onLayoutSexClicked'");
        this.layoutSexView = layoutSex;
        layoutSex.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onLayoutSexClicked();
            }
        });
        View layoutPortrait = Utils.findRequiredView(source, R.id.layoutPortrait, "method 'onLayoutPortraitClicked'");
        this.layoutPortraitView = layoutPortrait;
        layoutPortrait.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onLayoutPortraitClicked();
            }
        });
        View buttonSave = Utils.findRequiredView(source, R.id.buttonSave, "method 'onButtonSaveClicked'");
        this.buttonSaveView = buttonSave;
        buttonSave.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onButtonSaveClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserInfoActivity target = this.target;
        // Clearing target before anything else makes any later unbind call fail here instead of
        // touching views that are already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditTag = null;
        target.mEditName = null;
        target.mImageEditName = null;
        target.mTextSex = null;
        target.mImageView = null;
        target.mTextPhone = null;

        // Removing each listener drops the view's reference to the listener that calls the
        // activity.
        this.imageEditNameView.setOnClickListener(null);
        this.imageEditNameView = null;
        this.layoutChangePhoneView.setOnClickListener(null);
        this.layoutChangePhoneView = null;
        this.layoutSexView.setOnClickListener(null);
        this.layoutSexView = null;
        this.layoutPortraitView.setOnClickListener(null);
        this.layoutPortraitView = null;
        this.buttonSaveView.setOnClickListener(null);
        this.buttonSaveView = null;
    }
}
