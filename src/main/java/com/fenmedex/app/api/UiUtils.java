/*
 * Adjusts framework views and windows, mostly by writing private fields of ViewConfiguration and
 * NumberPicker through reflection. A field that is absent leaves the view unchanged, and errors
 * from these writes are only printed. It also sets window transparency and builds a preconfigured
 * progress HUD.
 */
package com.fenmedex.app.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.ProgressBar;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.lang.reflect.Field;

public class UiUtils {

    public static void disablePermanentMenuKey(Context context) {
        try {
            ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
            Field field = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (field != null) {
                field.setAccessible(true);
                // Sets the configuration's permanent-menu-key flag to false, so code that reads it
                // sees no hardware menu key.
                field.setBoolean(viewConfiguration, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        // The changed attributes take effect only once they are set back on the window; 0 is fully
        // transparent and 1 is opaque.
        activity.getWindow().setAttributes(layoutParams);
    }

    public static void removeInputFilter(NumberPicker picker) {
        try {
            Field field = NumberPicker.class.getDeclaredField("mInputText");
            field.setAccessible(true);
            EditText inputText = (EditText) field.get(picker);
            // An empty array removes all filters from the picker's inner text field, including any
            // the picker installed itself.
            inputText.setFilters(new InputFilter[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setDividerColor(NumberPicker picker, int color) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            // Fields are matched by name, so if the framework has no such field, nothing changes.
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable(color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    public static void setDividerHeight(NumberPicker picker, int height) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, height);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    public static KProgressHUD createProgressHud(Activity activity) {
        // The HUD cannot be cancelled by the user, waits a 200 ms grace time, and uses a plain
        // ProgressBar as its view.
        return KProgressHUD.create(activity)
                .setCancellable(false)
                .setGraceTime(200)
                .setWindowColor(android.R.color.transparent)
                .setCustomView(new ProgressBar(activity));
    }
}
