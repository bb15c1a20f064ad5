/*
 * Collects a new phone number and SMS verification code and returns them to the caller as the
 * phone and captcha extras with RESULT_OK. Two text watchers keep the buttons in step with the
 * input. The code button is enabled only for a number StringUtils.isMobile accepts, and OK only
 * when that holds and the code is non-empty. Requesting a code goes through
 * ApiClient.requestSmsCode. On success, a 60-second countdown disables the code button and shows
 * the remaining seconds until it finishes.
 */
package com.fenmedex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import com.chaoshensu.user.R;
import com.fenmedex.app.api.StringUtils;
import com.fenmedex.app.api.ApiClient;
import com.fenmedex.app.application.BaseActivity;

/**
 * 修改手机号码
 */

public class ChangePhoneNumberActivity extends BaseActivity {

    @BindView(R.id.editPhone)
    EditText mEditPhone;
    @BindView(R.id.editCode)
    EditText mEditCode;
    @BindView(R.id.buttonCode)
    Button mButtonCode;
    @BindView(R.id.buttonOk)
    Button mButtonOk;

    /**
     * Created once in initViews and reused for every request; CountDownTimer.start restarts it
     * from the full duration.
     */
    private CodeCountDownTimer countDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_phone_number);
        ButterKnife.bind(this);

        // initViews must run before any click or destroy, because onButtonCodeClicked and
        // onDestroy both use countDownTimer.
        initViews();
        addTextWatchers();
        initData();
    }

    private void initViews() {
        countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
        // Both buttons start disabled because both fields are empty; the watchers enable them as
        // valid input appears.
        mButtonCode.setEnabled(false);
        mButtonOk.setEnabled(false);
    }

    private void addTextWatchers() {
        mEditPhone.addTextChangedListener(phoneTextWatcher);
        mEditCode.addTextChangedListener(codeTextWatcher);
    }

    private void initData() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks, which would otherwise keep changing mButtonCode after
        // the screen is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @OnClick(R.id.buttonOk)
    public void onButtonOkClicked() {
        String phone = mEditPhone.getText().toString().trim();
        String code = mEditCode.getText().toString().trim();

        // The intent serves only as result data for setResult; both values are trimmed the same
        // way the watchers trim them.
        Intent intent = new Intent();
        intent.setClass(ChangePhoneNumberActivity.this, UserInfoActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("captcha", code);

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * On success, disables the button and starts the countdown; the code comes by SMS. On failure
     * it only shows a toast, and the button stays enabled for a retry.
     */
    @OnClick(R.id.buttonCode)
    public void onButtonCodeClicked() {
        // The phone is trimmed exactly as the watcher trimmed it when it decided to enable this
        // button.
        ApiClient.requestSmsCode(mEditPhone.getText().toString().trim(), json -> {
            mButtonCode.setEnabled(false);
            countDownTimer.start();
        }, exception -> {
            Toast.makeText(ChangePhoneNumberActivity.this, exception.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        });
    }

    TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimming means leading or trailing spaces do not affect the isMobile check.
            String phone = s.toString().trim();
            if (StringUtils.isMobile(phone)) {
                // Editing the phone during a countdown can re-enable the code button here, until
                // the next tick disables it again.
                mButtonCode.setEnabled(true);
            } else {
                mButtonCode.setEnabled(false);
            }
            // OK depends on both fields, so it is recomputed here as well; otherwise changing only
            // the phone would leave OK in a stale state.
            mButtonOk.setEnabled(StringUtils.isMobile(phone) && !TextUtils.isEmpty(mEditCode.getText().toString().trim()));
        }
    };

    TextWatcher codeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // OK needs a non-empty code and a valid mobile number; the phone watcher checks the
            // same when the phone is edited.
            String code = s.toString().trim();
            String phone = mEditPhone.getText().toString().trim();
            if (!TextUtils.isEmpty(code) && StringUtils.isMobile(phone)) {
                mButtonOk.setEnabled(true);
            } else {
                mButtonOk.setEnabled(false);
            }
        }
    };

    private class CodeCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        private CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mButtonCode.setEnabled(false);
            // Whole seconds by integer division, e.g. 59,400 ms left shows "59s".
            mButtonCode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the button so another code can be requested.
            mButtonCode.setText("验证码");
            mButtonCode.setEnabled(true);
        }
    }
}
