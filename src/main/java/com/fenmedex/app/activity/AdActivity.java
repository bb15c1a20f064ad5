/*
 * Builds its one view in code and hands off through a single runnable posted on a handler made
 * with the activity; onDestroy removes that runnable, so a screen left before the delay ends
 * starts nothing.
 */
package com.fenmedex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.chaoshensu.user.R;
import com.fenmedex.app.application.BaseActivity;

/**
 * Shows the launch ad for two seconds after the splash, then moves on to WelcomeActivity.
 */
public class AdActivity extends BaseActivity {
  private final Handler handler = new Handler();
  private final Runnable next = () -> {
    startActivity(new Intent(getApplicationContext(), WelcomeActivity.class));
    finish();
    // Zero for both resources turns off the switch animation, so the ad gives way to the welcome
    // screen at once.
    overridePendingTransition(0, 0);
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ImageView adView = new ImageView(this);
    adView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    adView.setImageResource(R.drawable.app_ad);
    setContentView(adView);
    handler.postDelayed(next, 2000);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    handler.removeCallbacks(next);
  }
}
