/*
 * Shows a screen whose scan card opens QRCodeOpenDoorActivity when tapped and then closes this
 * screen. The activity holds no view fields, so binding only attaches that one click handler.
 */
package com.fenmedex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chaoshensu.user.R;
import com.fenmedex.app.application.BaseActivity;

public class PropertyOpenScanActivity extends BaseActivity {



    /************************************************************** Override **************************************************************/
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actviity_property_open_scan);
        // Without bind, the cardScan handler is never attached.
        ButterKnife.bind(this);
        initLayout();
    }
    /************************************************************** Override **************************************************************/

    /************************************************************** Function **************************************************************/
    private void initLayout() {

    }
    /************************************************************** Function **************************************************************/

    /************************************************************** Listener **************************************************************/
    @OnClick(R.id.cardScan)
    public void onCardScanClicked() {
        Intent intent = new Intent();
        intent.setClass(PropertyOpenScanActivity.this, QRCodeOpenDoorActivity.class);
        startActivity(intent);
        // finish keeps this screen off the back stack, so Back from the QR screen skips it.
        finish();
    }

    /************************************************************** Listener **************************************************************/
}
