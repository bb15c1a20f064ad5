/*
 * Shows the user's balance and opens the withdrawal screen. onCreate binds views and starts one
 * balance request, kept in a field so onDestroy can cancel it. The success handler reads
 * data.data.sum through parseSum, divides it by 100 and formats it into textDeposit; a failure
 * shows the error message in a toast. The withdrawal button sends type 0 to WithdrawalsActivity.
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

import com.android.volley.toolbox.JsonObjectRequest;
import com.chaoshensu.user.R;
import com.fenmedex.app.api.ApiClient;
import com.fenmedex.app.application.BaseActivity;
import com.fenmedex.app.http.exception.ParseErrorException;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBalanceActivity extends BaseActivity {

    private JsonObjectRequest balanceRequest;

    @BindView(R.id.textDeposit)
    TextView textDeposit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_balance);
        ButterKnife.bind(this);
        loadBalance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (balanceRequest != null) {
            balanceRequest.cancel();
        }
    }

    private void loadBalance() {
        balanceRequest = ApiClient.getBalance(response -> {
            // "12345" / 100 gives 123.45 before formatting; Double.valueOf throws
            // NumberFormatException on non-numeric text.
            Double sum = Double.valueOf(parseSum(response)) / 100;
            textDeposit.setText(getString(R.string.format_float_two_null, sum));
        }, error -> Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_LONG).show());
    }

    @OnClick(R.id.buttonWithdrawals)
    public void onButtonWithdrawalsClicked() {

        Intent intent = new Intent();
        // Type 0 here; the deposit screen opens the same activity with type 1.
        intent.putExtra("type", 0);
        intent.setClass(this, WithdrawalsActivity.class);
        startActivity(intent);
    }

    /**
     * 解析json
     */
    private String parseSum(JSONObject response) throws ParseErrorException {
        String sum;
        try {
            sum = new JSONObject(String.valueOf(response)).getJSONObject("data").getJSONObject("data").getString("sum");
        } catch (JSONException e) {
            e.printStackTrace();
            // Goes to the request's error callback, which shows it.
            throw new ParseErrorException();
        }
        return sum;
    }
}
