/*
 * Lets the user pay one type of household fee for a given house and room. The buttonName intent
 * extra picks the toolbar title, the icon and the type label. The amount field enables the
 * recharge button only for whole numbers between 10 and a limit whose hundredths still fit in an
 * int. Recharge sends the house, the room, the amount in hundredths and the type label to
 * ApiClient.savePayLog. On success it opens RentLivingPaymentActivity with the response's data
 * object passed as a JSON string.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chaoshensu.user.R;
import com.fenmedex.app.api.ApiClient;
import com.fenmedex.app.application.BaseActivity;

import org.json.JSONObject;

public class PaymentActivity extends BaseActivity {

    @BindView(R.id.imageType)
    ImageView mImageType;
    @BindView(R.id.editMoney)
    EditText mEditMoney;
    @BindView(R.id.buttonRecharge)
    Button mButtonRecharge;
    @BindView(R.id.textType)
    TextView mTextType;

    @BindView(R.id.textRecord)
    TextView textRecord;

    /**
     * houseId and roomId are -1 when the launching intent lacks the extra, and they are sent to
     * savePayLog as they are.
     */
    private int houseId;
    private int roomId;



    /************************************************************** Override **************************************************************/
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        ButterKnife.bind(this);
        // readIntentExtras must follow bind because it writes to the bound views. The launching
        // intent must carry a buttonName string, because showPaymentType calls equals on it.
        readIntentExtras();
        addAmountWatcher();
    }
    /************************************************************** Override **************************************************************/



    /************************************************************** Function **************************************************************/
    private void addAmountWatcher() {
        mEditMoney.addTextChangedListener(amountWatcher);
    }

    private void readIntentExtras() {
        String name = getIntent().getStringExtra("buttonName");
        this.houseId = getIntent().getIntExtra("houseId", -1);
        this.roomId = getIntent().getIntExtra("roomId", -1);
        showPaymentType(name);
        // The field starts empty and the watcher reacts only to later edits, so the button has to
        // start disabled here.
        mButtonRecharge.setEnabled(false);
    }

    private void showPaymentType(String name) {
        // The type label set here is later read back by onButtonRechargeClicked as the fee type,
        // so title, icon and label must stay in step.
        if (name.equals("水费")) {
            getToolbar().setTitle("水费");
            mImageType.setImageResource(R.drawable.living_payment_icon_water_rate);
            mTextType.setText("水费");
        } else if(name.equals("电费")) {
            getToolbar().setTitle("电费");
            mImageType.setImageResource(R.drawable.living_payment_icon_power_rate);
            mTextType.setText("电费");
        } else if(name.equals("燃气费")) {
            getToolbar().setTitle("燃气费");
            mImageType.setImageResource(R.drawable.living_payment_icon_natural_gas_cost);
            mTextType.setText("燃气费");
        } else if(name.equals("宽带费")) {
            getToolbar().setTitle("宽带费");
            mImageType.setImageResource(R.drawable.living_payment_icon_wifi_rate);
            mTextType.setText("宽带费");
        } else {
            getToolbar().setTitle("物业费");
            mImageType.setImageResource(R.drawable.living_payment_icon_property_rate);
            mTextType.setText("物业费");
        }
    }
    /************************************************************** Function **************************************************************/



    /************************************************************** Listener **************************************************************/
    @OnClick(R.id.buttonRecharge)
    public void onButtonRechargeClicked() {
        String money = mEditMoney.getText().toString().trim();
        // The button is enabled only after the watcher accepted this same trimmed text, so parsing
        // succeeds. For example, "25" becomes 2500 hundredths.
        int cents = Integer.valueOf(money) * 100;
        String typeName = mTextType.getText().toString().trim();
        ApiClient.savePayLog(this.houseId, this.roomId, cents, typeName)
                .subscribe((JSONObject data) -> {
                    JSONObject object = data.optJSONObject("data");
                    Intent intent = new Intent();
                    // An Intent extra cannot hold a JSONObject, so the data object travels as its
                    // string form.
                    intent.putExtra("jsonData", object.toString());
                    intent.setClass(this, RentLivingPaymentActivity.class);
                    startActivity(intent);
                }, error -> {

                });
    }

    @OnClick(R.id.textRecord)
    public void onTextRecordClicked() {
        Intent intent = new Intent();
        intent.setClass(this, LivingPayRecordActivity.class);
        startActivity(intent);
    }
    /************************************************************** Listener **************************************************************/



    /************************************************************** Observer **************************************************************/
    TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String value = editable.toString().trim();
            // Empty text keeps recharge disabled, and so does any value below 10, or too large to
            // send in hundredths as an int (text that is no int at all reads as 0). "9" stays
            // disabled, while "10" enables it.
            if (!TextUtils.isEmpty(value)) {
                int v;
                try {
                    // Integer.valueOf accepts a sign, so "-5" parses to -5 and leaves the button
                    // disabled.
                    v = Integer.valueOf(value);
                } catch (NumberFormatException e) {
                    v = 0;
                }
                // Integer.MAX_VALUE / 100 is 21474836. Its hundredths, 2147483600, still fit in an
                // int, but 21474837 would overflow in onButtonRechargeClicked.
                if (v < 10 || v > Integer.MAX_VALUE / 100) {
                    mButtonRecharge.setEnabled(false);
                } else {
                    mButtonRecharge.setEnabled(true);
                }
            } else {
                mButtonRecharge.setEnabled(false);
            }
        }
    };
    /************************************************************** Observer **************************************************************/

}
