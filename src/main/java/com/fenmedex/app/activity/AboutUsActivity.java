/*
 * Static about screen that only inflates its layout on creation.
 */
package com.fenmedex.app.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.chaoshensu.user.R;
import com.fenmedex.app.application.BaseActivity;

/**
 * 关于我们
 */

public class AboutUsActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }
}
