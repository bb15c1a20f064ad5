/*
 * Shows an order passed as JSON in the "data" extra and takes payment for it. The payType extra
 * decides whether the reserve option is shown and the beforehand deposit is loaded. The user picks
 * a method (payMethod 0 is WeChat, 1 is Alipay) and can tick the deposit toggle.
 * onButtonPayClicked then routes the payment to payDeposit, payNow or payReserve. Each of these
 * chains a server request, the WeChat payment and a wait until orderId is paid, with the progress
 * HUD shown throughout.
 */
package com.fenmedex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chaoshensu.user.R;
import com.fenmedex.app.application.BaseActivity;
import com.fenmedex.app.api.AlipayManager;
import com.fenmedex.app.api.ChineseNumberUtils;
import com.fenmedex.app.api.ApiClient;
import com.fenmedex.app.api.UiUtils;
import com.fenmedex.app.api.WechatPayManager;
import com.fenmedex.app.api.net.AppRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;

public class RentHousePaymentActivity extends BaseActivity {

    @BindView(R.id.textVillageName)
    TextView mTextVillageName;
    @BindView(R.id.textUnit)
    TextView mTextUnit;
    @BindView(R.id.textRentTime)
    TextView mTextRentTime;
    @BindView(R.id.textFloor)
    TextView mTextFloor;
    @BindView(R.id.textNow)
    TextView mTextNow;
    @BindView(R.id.textDeposit)
    TextView mTextDeposit;
    @BindView(R.id.textRent)
    TextView mTextRent;
    @BindView(R.id.textTotal)
    TextView mTextTotal;
    @BindView(R.id.textWeChatPay)
    TextView mTextWeChatPay;
    @BindView(R.id.textAlipay)
    TextView mTextAlipay;
    @BindView(R.id.textIsDDeposit)
    TextView mTextIsDDeposit;
    @BindView(R.id.layoutNow)
    LinearLayout mLayoutNow;
    @BindView(R.id.layoutOrder)
    LinearLayout mLayoutOrder;
    @BindView(R.id.textBeforehandDeposit)
    TextView mTextBeforehandDeposit;

    /**
     * -1 means no method has been chosen yet; onButtonPayClicked refuses to pay until a click sets
     * 0 or 1.
     */
    private int payMethod = -1;
    /**
     * Taken from u_p_id and id in the order JSON with optInt, so each is 0 when its key is
     * missing.
     */
    private int unitPlanId;
    private int orderId;
    /**
     * Stays -1 until loadBeforehandDeposit succeeds; the amount is kept in the server's units and
     * shown divided by 100.
     */
    private int beforehandDeposit = -1;
    /**
     * A value of 1 pays through payDeposit, and -1 (extra absent) chooses between payNow and
     * payReserve. Other values reach no WeChat flow.
     */
    private int payType;
    /**
     * Created after fillOrderInfo runs; shown and hidden by the pay chains and dismissed in
     * onDestroy.
     */
    private KProgressHUD progressHud;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_house_payment);
        ButterKnife.bind(this);
        fillOrderInfo();
        initProgressHud();
    }


    /**
     * Releases both payment managers and cancels all requests made through AppRequest before
     * the base class tears down.
     */
    @Override
    protected void onDestroy() {
        WechatPayManager.getInstance(this).release();
        AlipayManager.getInstance(this).release();
        // Dismissed before super.onDestroy so the HUD's dialog does not outlive the activity's
        // window.
        progressHud.dismiss();
        AppRequest.DEFAULT_TIMEOUT.cancelAll();
        super.onDestroy();
    }

    private void fillOrderInfo() {
        Intent intent = getIntent();
        payType = intent.getIntExtra("payType", -1);
        // Any payType other than 1, including the -1 default, shows the reserve option and fetches
        // the deposit amount.
        if (payType != 1) {
            mLayoutOrder.setVisibility(View.VISIBLE);
            loadBeforehandDeposit();
        }
        // Pay-now starts out selected; onButtonPayClicked reads this selected state to choose
        // payNow over payReserve.
        mLayoutNow.setSelected(true);
        String data = intent.getStringExtra("data");
        try {
            // Malformed JSON throws a JSONException that is only logged, which leaves the labels
            // empty and both ids at 0.
            JSONObject jsonObject = new JSONObject(data);
            unitPlanId = jsonObject.optInt("u_p_id");
            orderId = jsonObject.optInt("id");
            String community = jsonObject.optString("community");
            String floor = jsonObject.optString("h_floor");
            String unit = jsonObject.optString("unit");
            int rent = jsonObject.optInt("rent");
            int deposit = jsonObject.optInt("deposit");
            int total = jsonObject.optInt("total");

            // A "month" key switches the duration to ChineseNumberUtils' wording. Otherwise "day"
            // is shown with the 天 (day) suffix, so 15 becomes "15天".
            if (jsonObject.has("month")) {
                int month = jsonObject.optInt("month");
                mTextRentTime.setText(ChineseNumberUtils.toChineseDuration(month));
            } else {
                int day = jsonObject.optInt("day");
                mTextRentTime.setText(day + "天");
            }

            mTextVillageName.setText(community);
            mTextUnit.setText(unit);
            mTextFloor.setText(floor);
            // Amounts arrive as integers in hundredths and are divided with integer division, so
            // 250050 shows as 2500 and the remainder is dropped.
            mTextDeposit.setText(getString(R.string.format_string_int, "押金", deposit / 100));
            mTextRent.setText(getString(R.string.format_string_int, "租金", rent / 100));
            mTextTotal.setText(getString(R.string.format_string_int, "合计", total / 100));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initProgressHud() {
        progressHud = UiUtils.createProgressHud(this);
    }

    private void loadBeforehandDeposit() {
        // Reads data.h_deposit, which gives 0 when the key is missing; a failed request is only
        // shown as a short toast.
        ApiClient.getDepositConfig().subscribe(response -> {
            JSONObject jsonObject = response.optJSONObject("data");
            beforehandDeposit = jsonObject.optInt("h_deposit");
            mTextBeforehandDeposit.setText(String.valueOf(beforehandDeposit / 100));
        }, throwable -> Toast.makeText(RentHousePaymentActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (WechatPayManager.getInstance(this).onPayResult(requestCode, resultCode, data)) {
        }
    }

    private void gotoRentCost() {
        Intent intent = new Intent();
        intent.setClass(this, RentCostActivity.class);
        startActivity(intent);
    }

    private void showOrderTip() {
        View view = View.inflate(this, R.layout.view_dialog_simple_msg_single_button, null);
        TextView textOk = view.findViewById(R.id.buttonOk);
        TextView textMsg = view.findViewById(R.id.textMsg);
        // The message tells the user the home is held for 2 days after the deposit is paid, and
        // that the deposit is forfeited if they don't move in within that time.
        textMsg.setText("订金支付后，房屋预留2日，2日内未入住，订金不退");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        AlertDialog alertDialog = builder.show();
        // The listener is attached after builder.show() so it can close the dialog instance that
        // show returned.
        textOk.setOnClickListener(v -> alertDialog.dismiss());

    }

    @OnClick
    public void onLayoutNowClicked() {
        mLayoutNow.setSelected(true);
        mLayoutOrder.setSelected(false);
    }

    @OnClick
    public void onLayoutOrderClicked() {
        // Tapping the reserve option while it is already selected does nothing, so the tip dialog
        // appears only when switching to it.
        if (!mLayoutOrder.isSelected()){
            mLayoutNow.setSelected(false);
            mLayoutOrder.setSelected(true);
            showOrderTip();
        }
    }

    @OnClick
    public void onTextWeChatPayClicked() {
        // These 0 and 1 codes are passed on unchanged as payMethod in the server pay requests.
        payMethod = 0;
        mTextWeChatPay.setSelected(true);
        mTextAlipay.setSelected(false);
    }

    @OnClick
    public void onTextAlipayClicked() {
        payMethod = 1;
        mTextWeChatPay.setSelected(false);
        mTextAlipay.setSelected(true);
    }

    @OnClick
    public void onTextIsDDepositClicked() {
        // The toggle's selected state becomes isDDeposit, 1 or 0, when the user pays.
        mTextIsDDeposit.setSelected(!mTextIsDDeposit.isSelected());
    }

    @OnClick
    public void onButtonPayClicked() {
        int isDDeposit;
        // With no method chosen, the user only gets a toast saying the payment method is not
        // selected.
        if (payMethod == -1) {
            Toast.makeText(this, "支付方式未选择", Toast.LENGTH_LONG).show();
        } else {
            isDDeposit = mTextIsDDeposit.isSelected() ? 1 : 0;
            // Any nonzero method goes to payAlipay. For WeChat the route depends on payType; for
            // example, payType -1 with pay-now selected calls payNow.
            if (payMethod == 0) {
                if (payType == 1) {
                    payDeposit(orderId, payMethod, isDDeposit);
                } else if (payType == -1) {
                    if (mLayoutNow.isSelected()) {
                        payNow(orderId, payMethod, isDDeposit, unitPlanId);
                    } else {
                        payReserve(orderId, payMethod, isDDeposit, unitPlanId);
                    }
                }
            } else {
                payAlipay(orderId, payMethod, isDDeposit);
            }
        }
    }

    /**
     * The three WeChat flows differ only in the ApiClient call that creates the request. Each one
     * hands the PayReq to WechatPayManager, then waits until the server reports orderId as paid
     * before opening the rent cost screen.
     */
    private void payDeposit(int orderId, int payMethod, int isDDeposit) {
        // doOnSubscribe shows the HUD when the chain starts, and doFinally hides it after success,
        // error or disposal.
        ApiClient.shortPay(orderId, payMethod, isDDeposit)
                .flatMap(payReq -> WechatPayManager.getInstance(RentHousePaymentActivity.this).pay(RentHousePaymentActivity.this, payReq))
                .flatMap(payResp -> ApiClient.waitOrderPaid(orderId))
                .doOnSubscribe(disposable -> progressHud.show())
                .doFinally(progressHud::dismiss)
                .subscribe(orderPaid -> gotoRentCost(), throwable -> {
                    // PayCancelled arrives on the error path and leads nowhere. PayError still
                    // opens the rent cost screen, and anything else is shown as a toast.
                    if (throwable instanceof WechatPayManager.PayCancelled) {
                        // nothing to do
                    } else if (throwable instanceof WechatPayManager.PayError) {
                        gotoRentCost();
                    } else {
                        Toast.makeText(getBaseContext(), throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void payNow(int orderId, int payMethod, int isDDeposit, int unitPlanId) {
        // Same chain as payDeposit, but it starts with longPay, which also takes unitPlanId.
        ApiClient.longPay(orderId, payMethod, isDDeposit, unitPlanId)
                .flatMap(payReq -> WechatPayManager.getInstance(RentHousePaymentActivity.this).pay(RentHousePaymentActivity.this, payReq))
                .flatMap(payResp -> ApiClient.waitOrderPaid(orderId))
                .doOnSubscribe(disposable -> progressHud.show())
                .doFinally(progressHud::dismiss)
                .subscribe(orderPaid -> gotoRentCost(), throwable -> {
                    if (throwable instanceof WechatPayManager.PayCancelled) {
                        // nothing to do
                    } else if (throwable instanceof WechatPayManager.PayError) {
                        gotoRentCost();
                    } else {
                        Toast.makeText(getBaseContext(), throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void payReserve(int orderId, int payMethod, int isDDeposit, int unitPlanId) {
        // Same chain again, starting with booking; it is used when the reserve option is selected.
        ApiClient.booking(orderId, payMethod, isDDeposit, unitPlanId)
                .flatMap(payReq -> WechatPayManager.getInstance(RentHousePaymentActivity.this).pay(RentHousePaymentActivity.this, payReq))
                .flatMap(payResp -> ApiClient.waitOrderPaid(orderId))
                .doOnSubscribe(disposable -> progressHud.show())
                .doFinally(progressHud::dismiss)
                .subscribe(orderPaid -> gotoRentCost(), throwable -> {
                    if (throwable instanceof WechatPayManager.PayCancelled) {
                        // nothing to do
                    } else if (throwable instanceof WechatPayManager.PayError) {
                        gotoRentCost();
                    } else {
                        Toast.makeText(getBaseContext(), throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void payAlipay(int orderId, int payMethod, int isDDeposit) {
    }
}
