/*
 * Reads a rent mode from the launching intent and opens BaiDuMapHouseResourceActivity when either
 * of two images is tapped. Each click handler first sets entireRent to 1 or 0. calcRentMode then
 * combines it with rentModeValue into one code, which is sent as the rentMode extra.
 */
package com.fenmedex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chaoshensu.user.R;
import com.fenmedex.app.application.BaseActivity;

public class RentHouseActivity extends BaseActivity {
    private int rentModeValue;
    private int entireRent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_house);
        ButterKnife.bind(this);
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent.
        rentModeValue = intent.getIntExtra("rentModeValue1", 0);
    }

    private void initViews() {
    }

    /**
     * Maps the pair to a code from 0 to 3: (0,0)→0, (0,1)→1, (1,1)→2, (1,0)→3. Any other pair,
     * such as a rentModeValue of 2, falls through to 0.
     */
    private int calcRentMode(int rentModeValue, int entireRent) {
        int rentMode = 0;
        if (rentModeValue == 0 && entireRent == 0) {
            rentMode = 0;
        } else if (rentModeValue == 0 && entireRent == 1) {
            rentMode = 1;
        } else if (rentModeValue == 1 && entireRent == 1) {
            rentMode = 2;
        } else if (rentModeValue == 1 && entireRent == 0) {
            rentMode = 3;
        }
        return rentMode;
    }

    @OnClick
    void onEntireRentClicked() {
        entireRent = 1;
        Intent intent = new Intent();
        intent.setClass(this, BaiDuMapHouseResourceActivity.class);
        // entireRent is set just above so the code reflects this tap; with rentModeValue 1 this
        // sends 2.
        intent.putExtra("rentMode", calcRentMode(rentModeValue, entireRent));
        startActivity(intent);
    }

    @OnClick
    public void onImageShareClicked() {
        entireRent = 0;
        Intent intent = new Intent();
        intent.setClass(this, BaiDuMapHouseResourceActivity.class);
        // With rentModeValue 1 this sends 3; with 0 it sends 0.
        intent.putExtra("rentMode", calcRentMode(rentModeValue, entireRent));
        startActivity(intent);
    }
}
