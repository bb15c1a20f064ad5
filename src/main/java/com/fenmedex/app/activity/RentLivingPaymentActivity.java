/*
 * Shows a rent bill passed in as a JSON string extra, lets the user pick a payment channel and
 * whether to deduct the deposit, then starts the payment. bindPaymentInfo parses the "jsonData"
 * extra once in onCreate, filling the labels and storing the bill id in rentId, which the pay
 * request later sends to the server. The chosen channel in payType and the selected state of the
 * deposit toggle are the only inputs onButtonPayClicked reads. The progress HUD must exist before
 * any payment starts, because the pay chain shows and dismisses it; onDestroy releases both pay
 * managers and dismisses the HUD.
 */
package com.fenmedex.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.fenmedex.app.api.net.AppRequest;
import com.fenmedex.app.application.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;

public class RentLivingPaymentActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.textVillageName)
    TextView mTextVillageName;

    @BindView(R.id.textUnit)
    TextView mTextUnit;

    @BindView(R.id.textFloor)
    TextView mTextFloor;

    @BindView(R.id.textPayName)
    TextView mTextPayName;

    @BindView(R.id.textNow)
    TextView mTextNow;

    @BindView(R.id.textMoney)
    TextView mTextMoney;

    @BindView(R.id.layoutNow)
    LinearLayout mLayoutNow;

    @BindView(R.id.textBeforehandDeposit)
    TextView mTextBeforehandDeposit;

    @BindView(R.id.textWeChatPay)
    TextView mTextWeChatPay;

    @BindView(R.id.textAlipay)
    TextView mTextAlipay;

    @BindView(R.id.textIsDDeposit)
    TextView mTextIsDDeposit;

    @BindView(R.id.buttonPay)
    Button mButtonPay;

    /**
     * Created in onCreate by initProgressHud; shown when the WeChat pay chain is subscribed,
     * dismissed in its doFinally, and dismissed again in onDestroy.
     */
    private KProgressHUD progressHud;

    /**
     * 0为微信支付  1为支付宝支付
     */
    private int payType = -1;
    /**
     * Bill id from the "id" field of the extra; it stays 0 when parsing fails or the field is
     * absent, since optInt falls back to 0.
     */
    private int rentId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_living_payment);
        ButterKnife.bind(this);

        bindPaymentInfo();
        initProgressHud();
    }

    @Override
    protected void onDestroy() {
        WechatPayManager.getInstance(this).release();
        AlipayManager.getInstance(this).release();
        progressHud.dismiss();

        AppRequest.DEFAULT_TIMEOUT.cancelAll();
        super.onDestroy();
    }

    @SuppressLint("SetTextI18n")
    private void bindPaymentInfo() {
        String jsonData = getIntent().getStringExtra("jsonData");
        // A parse failure is only logged, which leaves the labels with their layout text and
        // rentId at 0.
        try {
            JSONObject jsonObject = new JSONObject(jsonData);

            mTextVillageName.setText("小区名称:" + jsonObject.optString("h_community"));
            mTextUnit.setText("单元:" + jsonObject.optString("h_unit"));
            mTextFloor.setText("楼层:" + jsonObject.optString("h_floor"));

            // The amount arrives in hundredths and is divided by 100, so a sum of 12345 shows as
            // 123.45 through the format_float_two_null resource; a missing sum gives 0.0.
            Double sum = jsonObject.optInt("sum") / 100d;
            mTextMoney.setText(getString(R.string.format_float_two_null, sum) + "元");

            mTextPayName.setText("缴费名:" + jsonObject.optString("name"));

            rentId = jsonObject.optInt("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initProgressHud() {
        progressHud = UiUtils.createProgressHud(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A true return means the WeChat manager consumed this result.
        if (WechatPayManager.getInstance(this).onPayResult(requestCode, resultCode, intent)) {
            return;
        }
    }

    private void openRentCost() {
        Intent intent = new Intent();
        intent.setClass(this, RentCostActivity.class);
        startActivity(intent);
    }

    @OnClick
    public void onLayoutNowClicked() {
        // This only ever sets the layout selected; no handler clears it.
        mLayoutNow.setSelected(true);
    }

    @OnClick
    public void onTextWeChatPayClicked() {
        // Selecting one channel clears the other, so the two texts behave like radio buttons.
        payType = 0;
        mTextWeChatPay.setSelected(true);
        mTextAlipay.setSelected(false);
    }

    @OnClick
    public void onTextAlipayClicked() {
        payType = 1;
        mTextWeChatPay.setSelected(false);
        mTextAlipay.setSelected(true);
    }

    @OnClick
    public void onTextIsDDepositClicked() {
        // Flips the toggle; its state is read only when pay is pressed, as ispledge 1 or 0.
        mTextIsDDeposit.setSelected(!mTextIsDDeposit.isSelected());
    }

    /**
     * 开始支付
     */
    @OnClick
    public void onButtonPayClicked() {
        // payType starts at -1 and changes only when one of the channel texts is tapped.
        if (payType == -1) {
            Toast.makeText(this, "支付方式未选择", Toast.LENGTH_LONG).show();
        } else {
            //是否抵扣押金 0不使用  1使用
            int ispledge = mTextIsDDeposit.isSelected() ? 1 : 0;
            if (payType == 0) {
                //微信支付
                payByWeChat(rentId, payType, ispledge);
            } else {
                //支付宝支付
                payByAlipay(rentId, payType, ispledge);
            }
        }
    }

    /**
     * 微信支付
     */
    private void payByWeChat(int rentId, int payType, int ispledge) {
        // Order matters: the server returns a PayReq for this bill, the WeChat manager runs it,
        // then waitOrderPaid(rentId) is awaited, and only its success opens the rent cost screen.
        // PayCancelled errors are swallowed, PayError still opens the rent cost screen, and any
        // other error is toasted.
        ApiClient.payAmount(rentId, payType, ispledge).flatMap(request -> {
            // The manager is looked up with the base context, while this activity is passed as the
            // host for the pay call.
            return WechatPayManager.getInstance(getBaseContext()).pay(this, request);
        }).flatMap(response -> {
            return ApiClient.waitOrderPaid(rentId);
        }).doOnSubscribe(disposable -> {
            progressHud.show();
        }).doFinally(() -> {
            progressHud.dismiss();
        }).subscribe(json -> openRentCost(), error -> {
            if (error instanceof WechatPayManager.PayCancelled) {
                // ignored
            } else if (error instanceof WechatPayManager.PayError) {
                openRentCost();
            } else {
                Toast.makeText(getBaseContext(), error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 支付宝支付
     */
    private void payByAlipay(int rentId, int payType, int ispledge) {
    }

    @OnClick
    public void onViewClicked(View view) {
        // No case matches, so every id falls to default; the binding calls this after each
        // specific click handler.
        switch (view.getId()) {
            default:
                break;
        }
    }
}
