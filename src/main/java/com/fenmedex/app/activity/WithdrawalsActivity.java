/*
 * Lets the user withdraw either the deposit or a typed balance amount, chosen by the intent's type
 * extra. For type 1 the deposit amount arrives prefilled and locked, and OK calls saveDeposit.
 * Otherwise the watcher keeps the typed amount to at most two decimals, and OK sends it to
 * saveFunds in cents. Success opens WithdrawalsCompleteActivity on top of this screen, and errors
 * show as toasts.
 */
package com.fenmedex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.toolbox.JsonObjectRequest;
import com.chaoshensu.user.R;
import com.fenmedex.app.api.ApiClient;
import com.fenmedex.app.application.BaseActivity;

public class WithdrawalsActivity extends BaseActivity {

	/**
	 * Only set by submitWithdrawal; kept so onDestroy can cancel a pending funds request.
	 */
	private JsonObjectRequest request;
	// 1: deposit withdrawal, otherwise balance withdrawal
	private int type;

	@BindView(R.id.editMoney) EditText mEditMoney;
	@BindView(R.id.buttonOk) Button mButtonOk;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_withdrawals);
		ButterKnife.bind(this);

		// The watcher is attached before initData so the prefilled deposit text also passes
		// through it.
		bindTextWatcher();

		initData();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (request != null) {
			request.cancel();
		}
	}

	private void bindTextWatcher() {
		mEditMoney.addTextChangedListener(textWatcher);
	}

	private void initData() {
		Intent intent = getIntent();
		// A missing extra defaults to 0, which takes the balance path.
		type = intent.getIntExtra("type", 0);
	
		getToolbar().setTitle(type == 1 ? "押金提现" : "余额提现");

		if (type == 1) {
			String deposit = intent.getStringExtra("deposit");
			mEditMoney.setText(deposit);
			mEditMoney.setEnabled(false);
			// Runs after setText, whose watcher call has already set the button from the text, so
			// the button ends enabled either way.
			mButtonOk.setEnabled(true);
		}

	}

	private void initViews() {

	}

	private void submitDeposit() {
		ApiClient.saveDeposit().subscribe(
				response -> goToCompletePage(),
				error -> Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show()
		);

	}

	private void submitWithdrawal() {
		String amount = mEditMoney.getText().toString().trim();
		// Blank input sends nothing. Example: "12.34" times 100 is 1233.9999999999998 as a double;
		// rounding gives 1234 cents, where a plain cast would give 1233.
		if (!TextUtils.isEmpty(amount)) {
			// amount in cents
			request = ApiClient.saveFunds(
					(int) Math.round(Double.valueOf(amount) * 100),
					response -> goToCompletePage(),
					error -> Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_LONG).show());
		}
	}

	private void goToCompletePage() {
		Intent intent = new Intent();
		intent.setClass(this, WithdrawalsCompleteActivity.class);
		startActivity(intent);
	}


	@OnClick(R.id.textRecord)
	public void onTextRecordClicked() {
		Intent intent = new Intent();
		intent.setClass(this, WithdrawalsRecordActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.buttonOk)
	public void onButtonOkClicked() {
		if (type == 1) {
			submitDeposit();
		} else {
			submitWithdrawal();
		}
	}

	/**
	 * Initialised along with the instance, so it already exists when onCreate attaches it.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String editable = s.toString().trim();
			if (!TextUtils.isEmpty(editable)) {
				
				// keep at most two decimal places
				if (editable.contains(".") && editable.length() - 1 - editable.indexOf(".") > 2) {
					CharSequence truncated = editable.subSequence(0, editable.indexOf(".") + 3);
					mEditMoney.setText(truncated);
					mEditMoney.setSelection(truncated.length());
				}

				// A leading dot gains a zero, so ".5" becomes "0.5".
				if (editable.substring(0, 1).equals(".")) {
					mEditMoney.setText("0" + editable);
					mEditMoney.setSelection(mEditMoney.getText().toString().length());
				}

				// A leading zero not followed by a dot is cut back to just "0", so "05" becomes
				// "0".
				if (editable.startsWith("0") && editable.length() > 1
						&& !editable.substring(1, 2).equals(".")) {
					mEditMoney.setText(editable.subSequence(0, 1));
					mEditMoney.setSelection(1);
				}
			}
		} 
		

		@Override
		public void afterTextChanged(Editable editable) {
			// OK stays disabled while the field is blank or only whitespace.
			if (TextUtils.isEmpty(editable.toString().trim())) {
				mButtonOk.setEnabled(false);
			} else {
				mButtonOk.setEnabled(true);
			}
		}
		
	};


}
