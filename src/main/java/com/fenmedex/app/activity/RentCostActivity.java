/*
 * Shows the rent cost screen from activity_rent_cost with no further logic.
 * RentHousePaymentActivity opens it when a payment flow ends.
 */
package com.fenmedex.app.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.chaoshensu.user.R;
import com.fenmedex.app.application.BaseActivity;

public class RentCostActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_cost);
    }
}
