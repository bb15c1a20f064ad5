/*
 * Runs the sign-in screen. A stored session skips straight to MainActivity; otherwise the screen
 * offers phone-plus-SMS-code login and WechatAccount login, and when the is_no_login resource flag
 * is set it also starts a GuestAccount login automatically. Three flags (protocolChecked,
 * phoneFilled, codeFilled) are set by the agreement toggle and the two text watchers, and
 * updateLoginButton turns them into the enabled state of both login buttons. A successful code
 * request starts a 60-second CodeCountDownTimer that keeps the code button disabled and shows the
 * seconds left. Each successful login path ends in openMain, which replaces this activity with
 * MainActivity.
 */
package com.fenmedex.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindBool;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chaoshensu.user.R;
import com.fenmedex.app.account.GuestAccount;
import com.fenmedex.app.account.ServerAccount;
import com.fenmedex.app.account.WechatAccount;
import com.fenmedex.app.api.StringUtils;
import com.fenmedex.app.api.ApiClient;
import com.fenmedex.app.api.UiUtils;
import com.fenmedex.app.api.SessionUtils;
import com.fenmedex.app.application.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.textProtocol)
    TextView mTextProtocol;

    @BindView(R.id.editPhone)
    EditText mEditPhone;

    @BindView(R.id.editCode)
    EditText mEditCode;

    @BindView(R.id.buttonLogin)
    Button mButtonLogin;

    @BindView(R.id.imageButtonWeChart)
    ImageView mImageButtonWeChart;

    @BindView(R.id.buttonCode)
    Button mButtonCode;

    @BindView(R.id.textCheckProtocol)
    TextView mTextCheckProtocol;

    /**
     * Read from a boolean resource when the views are bound; when true, onCreate starts a guest
     * login without waiting for any input.
     */
    @BindBool(R.bool.is_no_login)
    boolean mIsNoLogin;

    /**
     * Created in disableButtons and started only after an SMS code request succeeds. onDestroy
     * cancels it so its callbacks stop touching the code button.
     */
    private CodeCountDownTimer codeTimer;
    private KProgressHUD progressHud;

    /**
     * All three start false, so both login buttons stay disabled until the agreement is ticked, a
     * valid phone number is typed and a non-empty code is entered.
     */
    private boolean protocolChecked = false;
    private boolean phoneFilled = false;
    private boolean codeFilled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_FullScreen);
        setContentView(R.layout.activity_login);

        ButterKnife.bind(this);

        // A stored session skips listener and HUD setup entirely, and openMain finishes this
        // activity right away.
        if (SessionUtils.isLogin(this)) {
            openMain();
        } else {
            // Buttons start disabled and only the watchers and the agreement toggle turn them on.
            // The HUD is created here, before any click can reach a handler that shows it.
            disableButtons();
            bindListeners();
            initLoading();
            if (mIsNoLogin) {
                loginAsGuest();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Sends the whole task to the background instead of finishing, which keeps this activity
        // alive.
        this.moveTaskToBack(false);
    }

    private void initLoading() {
        showIntentMessage();
        progressHud = UiUtils.createProgressHud(this);
    }

    private void disableButtons() {
        mButtonLogin.setEnabled(false);
        mImageButtonWeChart.setEnabled(false);
        mButtonCode.setEnabled(false);
        // 60000 ms in total with 1000 ms ticks gives one onTick per second for the countdown shown
        // on the code button.
        codeTimer = new CodeCountDownTimer(60000, 1000);
    }

    private void bindListeners() {
        mEditPhone.addTextChangedListener(phoneWatcher);
        mEditCode.addTextChangedListener(codeWatcher);
        mEditCode.setOnEditorActionListener((textView, actionId, event) -> {
            // Either the custom login action or the standard Done key submits the form. Returning
            // true consumes the key event in both cases, even when the login button stays
            // disabled.
            if (actionId == R.id.login || actionId == EditorInfo.IME_ACTION_DONE) {
                // performClick runs the handler even on a disabled button
                if (mButtonLogin.isEnabled()) {
                    mButtonLogin.performClick();
                }
                return true;
            }
            return false;
        });
    }

    private void showIntentMessage() {
        // Lets the caller pass a message, shown once as a toast when the screen opens; nothing is
        // shown when the extra is absent.
        String text = getIntent().getStringExtra("msg");
        if (text != null) {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
    }

    private void updateLoginButton() {
        // The WechatAccount button needs only the agreement, while phone login also needs both
        // fields. For example, with the agreement ticked and a valid phone but an empty code, only
        // the WechatAccount button is enabled.
        mImageButtonWeChart.setEnabled(protocolChecked);
        if (protocolChecked && (phoneFilled && codeFilled)) {
            mButtonLogin.setEnabled(true);
        } else {
            mButtonLogin.setEnabled(false);
        }
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the login screen from the back stack, and the fade transition is set
        // after both calls so it applies to this switch.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void loginAsGuest() {
        // Only success is acted on; on an error the user stays on the login form.
        GuestAccount.getInstance(this).loginByMid(this)
                .subscribe(t -> openMain(),
                        error -> {
                        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so WechatAccount can complete its pending login flow; the return
        // value is not used here.
        if (WechatAccount.getInstance(this).onActivityResult(requestCode, resultCode, data)) {

        }
    }

    @OnClick(R.id.textProtocol)
    public void onTextProtocolClicked() {
        Intent intent = new Intent();
        intent.setClass(this, WebAppActivity.class);
        // Opens the agreement page bundled in the app assets, and the URL fragment selects the
        // section the page shows.
        intent.setData(Uri.parse("file:///android_asset/webapp.html#agreement"));
        intent.putExtra(Intent.EXTRA_TITLE, "平台协议");
        startActivity(intent);
    }

    @OnClick(R.id.textCheckProtocol)
    public void onTextCheckProtocolClicked() {
        //添加监听勾选处
        boolean isCheck = this.mTextCheckProtocol.isSelected();
        // Flips the selection and then reads it back, so protocolChecked always matches what the
        // view displays.
        this.mTextCheckProtocol.setSelected(!isCheck);
        protocolChecked = this.mTextCheckProtocol.isSelected();
        updateLoginButton();
    }

    @OnClick(R.id.buttonLogin)
    public void onButtonLoginClicked() {

        // Both fields are trimmed before sending. The HUD appears when the request is subscribed
        // and is dismissed on success and on error alike, and an error message is shown as a long
        // toast.
        ServerAccount.getInstance(this)
                .loginWithAccount(this,
                        mEditPhone
                                .getText()
                                .toString()
                                .trim(),
                        mEditCode
                                .getText()
                                .toString()
                                .trim())
                .doOnSubscribe(disposable -> progressHud.show())
                .doFinally(() -> progressHud.dismiss())
                .subscribe(t -> openMain(),
                        e -> Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show());
    }

    //点击获取验证码
    @OnClick(R.id.buttonCode)
    public void onButtonCodeClicked() {
        // The code button is disabled and the countdown started only after the server accepts the
        // request, so after a failed request the button stays usable for a retry.
        ApiClient.requestSmsCode(mEditPhone.getText().toString().trim(),
                jsonObject -> {
                    codeTimer.start();
                    mButtonCode.setEnabled(false);
                },
                e -> {
                    e.printStackTrace();
                    Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                });
    }

    //点击微信登录
    @OnClick(R.id.imageButtonWeChart)
    public void onButtonWeChatClicked() {
        progressHud.show();
        WechatAccount.getInstance(this).loginByWechat(this)
                .doOnSubscribe(disposable -> progressHud.show())
                .doFinally(() -> progressHud.dismiss())
                .subscribe(t -> openMain(),
                        e -> {
                            // A user-cancelled WechatAccount login shows nothing; every other
                            // error is shown as a toast.
                            if (!(e instanceof WechatAccount.CancelException)) {
                                Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
    }

    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // StringUtils.isMobile decides validity on every edit. The code button follows the
            // result, and phoneFilled feeds the login button check.
            if (StringUtils.isMobile(editable.toString().trim())) {
                phoneFilled = true;
                mButtonCode.setEnabled(true);
            } else {
                phoneFilled = false;
                mButtonCode.setEnabled(false);
            }
            updateLoginButton();
        }
    };

    TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Whitespace-only input counts as empty, because the text is trimmed before the check.
            if (!TextUtils.isEmpty(editable.toString().trim())) {
                codeFilled = true;
            } else {
                codeFilled = false;
            }
            updateLoginButton();
        }
    };

    //使用CountDownTimer来计算验证码的倒计时
    private class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        //millisUntilFinished就是剩余毫秒数
        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division truncates, so 59500 ms left shows "59s".
            mButtonCode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            //设置按钮可点击
            mButtonCode.setEnabled(true);
            // This label replaces the last seconds value, so the button stops showing a countdown.
            mButtonCode.setText("重新获取");
        }
    }
}
