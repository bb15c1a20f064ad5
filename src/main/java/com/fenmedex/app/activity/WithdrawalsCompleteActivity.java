/*
 * Shows the completion screen after a withdrawal request succeeds; its button only finishes this
 * screen, returning to WithdrawalsActivity, which was not finished when this screen was opened.
 */
package com.fenmedex.app.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chaoshensu.user.R;
import com.fenmedex.app.application.BaseActivity;

public class WithdrawalsCompleteActivity extends BaseActivity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_withdrawals_complete);
		ButterKnife.bind(this);

		init();
	}

	private void init() {

	}

	@OnClick(R.id.buttonComplete)
	public void onButtonCompleteClicked() {
		finish();
	}
}
