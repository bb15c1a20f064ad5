/*
 * Shows the user's deposit and opens the withdrawal screen for it. onCreate binds views and starts
 * one deposit request, kept so onDestroy can cancel it. On success, parseDeposit reads data.sum,
 * the value is divided by 100 and formatted into textDeposit; on failure the error message appears
 * in a toast. The withdrawal button sends type 1 and the shown deposit text to
 * WithdrawalsActivity.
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

public class MyDepositActivity extends BaseActivity {
    private JsonObjectRequest depositRequest;

    @BindView(R.id.textDeposit)
    TextView textDeposit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_deposit);
        ButterKnife.bind(this);
        loadDeposit();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (depositRequest != null) {
            depositRequest.cancel();
        }
    }

    private void loadDeposit() {
        depositRequest = ApiClient.getDeposit(response -> {
            // "5000" / 100 gives 50.0 before formatting; Double.valueOf throws
            // NumberFormatException on non-numeric text.
            Double sum = Double.valueOf(parseDeposit(response)) / 100;
            textDeposit.setText(getString(R.string.format_float_two_null, sum));
        }, error -> Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_LONG).show());
    }

    @OnClick(R.id.buttonWithdrawals)
    public void onButtonWithdrawalsClicked() {

        Intent intent = new Intent();
        intent.putExtra("type", 1);
        // Sends the text as displayed, so before the response arrives it is whatever the layout
        // shows.
        intent.putExtra("deposit", textDeposit.getText().toString().trim());
        intent.setClass(this, WithdrawalsActivity.class);
        startActivity(intent);
    }

    /**
     * 解析json
     */
    private String parseDeposit(JSONObject response) throws ParseErrorException {
        String sum;
        try {
            // The sum sits at data.sum, one level less deep than in the balance response.
            sum = new JSONObject(String.valueOf(response)).getJSONObject("data").getString("sum");
        } catch (JSONException e) {
            e.printStackTrace();
            // Goes to the request's error callback, which shows it.
            throw new ParseErrorException();
        }
        return sum;
    }
}
