/*
 * Top-up payment screen offering WeChat Pay or Alipay through two selectable labels, with WeChat
 * selected at start. The pay button runs the chosen flow. WeChat goes from ApiClient.topup through
 * WechatPayManager.pay to ApiClient.waitOrderPaid as one reactive chain. Alipay fetches order data
 * from ApiClient.testAliPay and hands it to AlipayManager with callbacks. Both paths show a
 * progress HUD while working and open OpenDoorInputPasswordActivity after success; both payment
 * managers are released when the screen is destroyed.
 */
package com.fenmedex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chaoshensu.user.R;
import com.fenmedex.app.api.AlipayManager;
import com.fenmedex.app.api.ApiClient;
import com.fenmedex.app.api.UiUtils;
import com.fenmedex.app.api.WechatPayManager;
import com.fenmedex.app.application.ApiException;
import com.fenmedex.app.application.BaseActivity;
import com.fenmedex.app.application.Callback;
import com.kaopiz.kprogresshud.KProgressHUD;

import org.json.JSONObject;

/**
 * 充值付款页面
 */

public class DepositPaymentActivity extends BaseActivity {

    @BindView(R.id.textWeChatPay)
    TextView mTextWeChatPay;
    @BindView(R.id.textAlipay)
    TextView mTextAlipay;

    /**
     * Shared by both payment flows; created in onCreate and dismissed again in onDestroy.
     */
    private KProgressHUD progressHud;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_deposit_payment);
        ButterKnife.bind(this);

        selectDefaultPayment();
        initProgressHud();
    }

    private void selectDefaultPayment() {
        // The selected state of the two labels is the only record of the chosen method, and
        // onButtonPayClicked reads it back.
        mTextWeChatPay.setSelected(true);
    }

    private void initProgressHud() {
        progressHud = UiUtils.createProgressHud(this);
    }

    @Override
    protected void onDestroy() {
        WechatPayManager.getInstance(DepositPaymentActivity.this).release();
        AlipayManager.getInstance(DepositPaymentActivity.this).release();
        progressHud.dismiss();
        super.onDestroy();
    }

    @OnClick(R.id.textWeChatPay)
    public void onTextWeChatPayClicked() {
        // These two click handlers each set one label and clear the other, so exactly one stays
        // selected.
        mTextWeChatPay.setSelected(true);
        mTextAlipay.setSelected(false);
    }

    @OnClick(R.id.textAlipay)
    public void onTextAlipayClicked() {
        mTextWeChatPay.setSelected(false);
        mTextAlipay.setSelected(true);
    }

    @OnClick(R.id.buttonPay)
    public void onButtonPayClicked() {
        if (mTextWeChatPay.isSelected()) {
            // Passes type 1 and mode 0 to topup.
            startWeChatPay(1, 0);
        } else if (mTextAlipay.isSelected()) {
            payWithAlipay();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to WechatPayManager.onPayResult; nothing further
        // happens here, whatever it returns.
        if (WechatPayManager.getInstance(DepositPaymentActivity.this).onPayResult(requestCode, resultCode, data)) {

        }
    }

    private void openPasswordInput() {
        Intent intent = new Intent();
        intent.setClass(DepositPaymentActivity.this, OpenDoorInputPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * 微信支付
     */
    private void startWeChatPay(int topUpType, int payMode) {
        // Each step starts after the previous one emits: the top-up order becomes a pay request,
        // and the pay response's extData is parsed as an int for waitOrderPaid. A non-numeric
        // extData throws inside flatMap and reaches the error handler below.
        ApiClient.topup(topUpType, payMode)
                .flatMap(req -> WechatPayManager.getInstance(getBaseContext()).pay(DepositPaymentActivity.this, req))
                .flatMap(resp -> ApiClient.waitOrderPaid(Integer.parseInt(resp.extData)))
                .doOnSubscribe(subscription -> progressHud.show())
                .doFinally(() -> progressHud.dismiss())
                .subscribe(orderPaid -> {
                    // Runs only after waitOrderPaid emits for the order.
                    openPasswordInput();
                }, throwable -> {
                    // A PayCancelled delivered as an error shows nothing. Every other error shows
                    // its message.
                    if (throwable instanceof WechatPayManager.PayCancelled) {

                    } else if (throwable instanceof WechatPayManager.PayError) {
                        Toast.makeText(getBaseContext(), throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getBaseContext(), throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 支付宝支付,支付成功后跳转到下一个界面
     */
    private void payWithAlipay() {
        // Shown before the order data request; the payment callbacks below dismiss it.
        progressHud.show();
        ApiClient.testAliPay(json -> {
            // The order string handed to AlipayManager is the data field of the response JSON.
            String data = json.optString("data");

            AlipayManager.getInstance(DepositPaymentActivity.this).pay(data, new Callback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    // Success dismisses the HUD itself before moving on to the password screen.
                    progressHud.dismiss();
                    openPasswordInput();
                }

                @Override
                public void onComplete() {
                    progressHud.dismiss();
                }

                @Override
                public void onError(ApiException exception) {
                    progressHud.dismiss();
                    Toast.makeText(getApplicationContext(), exception.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }, error -> {
            Toast.makeText(DepositPaymentActivity.this, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        });
    }
}
