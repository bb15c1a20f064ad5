/*
 * Binds QRCodeOpenDoorActivity's scanner view and its three clickable views from a source view,
 * and releases them in unbind. Each clickable view is assigned to its activity field and given a
 * debounced click listener that calls the matching handler: cancel, manual code input or
 * flashlight toggle. The views are also kept here so unbind can remove their listeners after
 * nulling the activity fields. A second unbind throws IllegalStateException.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.chaoshensu.user.R;

public class QRCodeOpenDoorActivity_ViewBinding implements Unbinder {
    private QRCodeOpenDoorActivity target;

    /**
     * Held so unbind can detach the listeners from these views.
     */
    private View imageCancelView;
    private View textInputCodeView;
    private View textFlashlightView;

    @UiThread
    public QRCodeOpenDoorActivity_ViewBinding(final QRCodeOpenDoorActivity target, View source) {
        this.target = target;

        // The scanner view gets no listener, so a single call both finds it and checks its type.
        target.mZXing = Utils.findRequiredViewAsType(source, R.id.ZXing, "field 'mZXing'", ZXingView.class);

        // One lookup serves both the field and the click handler. castView then checks that the
        // view is an ImageView and throws with the quoted field name if not.
        View view = Utils.findRequiredView(source, R.id.imageCancel, "field 'mImageCancel' and method 'onImageCancelClicked'");
        target.mImageCancel = Utils.castView(view, R.id.imageCancel, "field 'mImageCancel'", ImageView.class);
        imageCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onImageCancelClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.textInputCode, "field 'mTextInputCode' and method 'onTextInputCodeClicked'");
        target.mTextInputCode = Utils.castView(view, R.id.textInputCode, "field 'mTextInputCode'", TextView.class);
        textInputCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTextInputCodeClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.textFlashlight, "field 'mTextFlashlight' and method 'onTextFlashlightClicked'");
        target.mTextFlashlight = Utils.castView(view, R.id.textFlashlight, "field 'mTextFlashlight'", TextView.class);
        textFlashlightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTextFlashlightClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        QRCodeOpenDoorActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first turns any repeat call into the exception above.
        this.target = null;

        target.mZXing = null;
        target.mImageCancel = null;
        target.mTextInputCode = null;
        target.mTextFlashlight = null;

        // Removing the listeners drops the views' references to the anonymous listeners, which in
        // turn hold target.
        imageCancelView.setOnClickListener(null);
        imageCancelView = null;
        textInputCodeView.setOnClickListener(null);
        textInputCodeView = null;
        textFlashlightView.setOnClickListener(null);
        textFlashlightView = null;
    }
}
