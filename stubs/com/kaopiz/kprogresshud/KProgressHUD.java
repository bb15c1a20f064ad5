// Stand-in for KProgressHUD (com.kaopiz:kprogresshud), which no registry serves. A small
// dialog-based progress HUD: a rounded panel in the window colour holding a custom view (a spinner
// when none is set), shown only after the grace time and dismissed on demand.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Shows a rounded panel in a dialog after the grace time, unless dismiss comes first; with no
 * custom view the panel holds a platform ProgressBar, where the library draws its own spinning
 * view.
 */
public class KProgressHUD {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable showRunnable = this::showDialog;

    private Dialog dialog;
    private boolean cancellable = true;
    private int graceTimeMs;
    private int windowColor = Color.parseColor("#b1000000");
    private View customView;
    private boolean finished;

    private KProgressHUD(Context context) {
        this.context = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setCancellable(boolean isCancellable) {
        this.cancellable = isCancellable;
        return this;
    }

    /** Delay in milliseconds before the HUD appears; a dismiss within it means it never shows. */
    public KProgressHUD setGraceTime(int graceTimeMs) {
        this.graceTimeMs = graceTimeMs;
        return this;
    }

    public KProgressHUD setWindowColor(int color) {
        this.windowColor = color;
        return this;
    }

    public KProgressHUD setCustomView(View view) {
        this.customView = view;
        return this;
    }

    public KProgressHUD show() {
        if (dialog != null && dialog.isShowing()) {
            return this;
        }
        finished = false;
        handler.removeCallbacks(showRunnable);
        if (graceTimeMs <= 0) {
            showDialog();
        } else {
            handler.postDelayed(showRunnable, graceTimeMs);
        }
        return this;
    }

    public void dismiss() {
        finished = true;
        handler.removeCallbacks(showRunnable);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void showDialog() {
        if (finished) {
            return;
        }
        if (dialog == null) {
            dialog = buildDialog();
        }
        dialog.setCancelable(cancellable);
        dialog.show();
    }

    private Dialog buildDialog() {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);

        GradientDrawable background = new GradientDrawable();
        background.setColor(windowColor);
        background.setCornerRadius(Helper.dpToPixel(10, context));

        FrameLayout panel = new FrameLayout(context);
        panel.setBackground(background);
        int padding = Helper.dpToPixel(16, context);
        panel.setPadding(padding, padding, padding, padding);

        View content = customView != null ? customView : new ProgressBar(context);
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        panel.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        d.setContentView(panel);
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
        d.setOnDismissListener(dialogInterface -> finished = true);
        return d;
    }
}
