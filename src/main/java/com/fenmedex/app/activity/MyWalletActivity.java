/*
 * Shows the user's deposit and balance, and opens a detail screen for either one. onCreate
 * inflates the layout, binds the views and starts two independent requests. Each success callback
 * formats an amount into its own text view, and each failure shows the error message in a long
 * toast. Tapping a row starts MyDepositActivity or MyBalanceActivity. onDestroy calls cancelAll on
 * AppRequest.DEFAULT_TIMEOUT before the superclass teardown runs.
 */
package com.fenmedex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chaoshensu.user.R;
import com.fenmedex.app.api.ApiClient;
import com.fenmedex.app.api.net.AppRequest;
import com.fenmedex.app.application.BaseActivity;

import org.json.JSONObject;

public class MyWalletActivity extends BaseActivity {

    @BindView(R.id.textDeposit)
    TextView mTextDeposit;
    @BindView(R.id.textBalance)
    TextView mTextBalance;

    @BindView(R.id.linearLayoutMyDeposit)
    LinearLayout linearLayoutMyDeposit;
    @BindView(R.id.linearLayoutMyBalance)
    LinearLayout linearLayoutMyBalance;

    /************************************************************** Override **************************************************************/
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        // Binding must follow setContentView so the ids resolve, and must precede loadAmounts,
        // whose callbacks write into mTextDeposit and mTextBalance.
        ButterKnife.bind(this);
        loadAmounts();
        initExtras();
    }

    @Override
    protected void onDestroy() {
        AppRequest.DEFAULT_TIMEOUT.cancelAll();
        super.onDestroy();
    }
    /************************************************************** Override **************************************************************/


    /************************************************************** Function **************************************************************/
    private void loadAmounts() {
        ApiClient.getDeposit((JSONObject data) -> {
            JSONObject object = data.optJSONObject("data");
            // The server sends the amount as an integer count of hundredths, so 12345 becomes
            // 123.45. That value goes through format_float_two_null and is then joined with the 元
            // suffix by format_string_string. A missing sum key reads as 0.
            double sum = object.optInt("sum") * 0.01;
            mTextDeposit.setText(getString(R.string.format_string_string,
                    getString(R.string.format_float_two_null, sum), "元"));
        }, error -> {
            // The deposit and balance requests fail independently, so one amount can still show
            // while the other reports an error.
            Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        });

        ApiClient.getBalance((JSONObject data) -> {
            // The balance response nests its sum one level deeper than the deposit response, under
            // data inside data.
            JSONObject object = data.optJSONObject("data").optJSONObject("data");
            double sum = object.optInt("sum") * 0.01;
            mTextBalance.setText(getString(R.string.format_string_string,
                    getString(R.string.format_float_two_null, sum), "元"));
        }, error -> {
            Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        });
    }

    private void initExtras() {

    }
    /************************************************************** Function **************************************************************/





    /************************************************************** Listener **************************************************************/
    @OnClick({R.id.linearLayoutMyDeposit, R.id.linearLayoutMyBalance})
    public void onViewClicked(View view) {
        // Both rows share this one handler, so the view id decides which detail activity starts.
        // Any other id does nothing.
        switch (view.getId()) {
            case R.id.linearLayoutMyDeposit:
                Intent intent = new Intent();
                intent.setClass(this, MyDepositActivity.class);
                startActivity(intent);
                break;
            case R.id.linearLayoutMyBalance:
                Intent intent2 = new Intent();
                intent2.setClass(this, MyBalanceActivity.class);
                startActivity(intent2);
                break;
        }
    }
    /************************************************************** Listener **************************************************************/
}
