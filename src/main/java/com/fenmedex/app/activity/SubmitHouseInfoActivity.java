/*
 * Shows the submit-house-info layout and closes when the complete button is tapped. setResult is
 * never called, so the caller gets the default canceled result.
 */
package com.fenmedex.app.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chaoshensu.user.R;
import com.fenmedex.app.application.BaseActivity;

/**
 * 提交房源信息
 */
public class SubmitHouseInfoActivity extends BaseActivity {

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_submit_house_info);
    // Binding must come after setContentView, because the views are looked up in the inflated
    // layout.
    ButterKnife.bind(this);
    initViews();
  }

  private void initViews() {

  }

  @OnClick
  public void onButtonCompleteClicked() {
    finish();
  }
}
