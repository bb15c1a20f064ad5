/*
 * Each time a layout is set, tints the status bar and wires a toolbar with id toolbar in as the
 * action bar, with an up arrow that acts as a back press. Subclasses can turn off the toolbar or
 * the arrow through the two boolean hooks.
 */
package com.fenmedex.app.application;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.WindowManager;

import com.chaoshensu.user.R;
import com.jaeger.library.StatusBarUtil;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {

    @Nullable
    private Toolbar toolbar;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initStatusBar();
        // Looked up after the status bar tint on every setContentView call; null when the layout
        // has no view with this id.
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.app_back);
        }

        if (isToolbarEnabled()) {
            setSupportActionBar(toolbar);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isHomeAsUpEnabled());
        }
    }

    protected void initStatusBar() {
        // Fullscreen windows keep their status bar untouched.
        if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_color_primary));
        }
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    protected Toolbar getToolbar() {
        if (toolbar != null) {
            return toolbar;
        }
        // Fails fast for subclasses that call this on a layout without the toolbar id.
        throw new RuntimeException("Toolbar不存在或者id不为'@+id/toolbar'");
    }

    @Override
    @CallSuper
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow arrives as android.R.id.home and is handled here as a back press.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
