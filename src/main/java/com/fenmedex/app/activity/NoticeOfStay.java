/*
 * Lists three tenant notices, and each one opens WebAppActivity on the same bundled webapp.html
 * page at a different anchor. Each handler builds an explicit intent, sets the page Uri as its
 * data and passes a screen title as EXTRA_TITLE. The three handlers differ only in the fragment
 * and the title. The activity holds no view fields, so binding only attaches the three click
 * handlers.
 */
package com.fenmedex.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chaoshensu.user.R;
import com.fenmedex.app.application.BaseActivity;

public class NoticeOfStay extends BaseActivity {



    /************************************************************** Override **************************************************************/
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_of_stay);
        // bind is what attaches the three @OnClick handlers, so until it runs the notice texts do
        // nothing when tapped.
        ButterKnife.bind(this);
        initLayout();
    }
    /************************************************************** Override **************************************************************/


    /************************************************************** Function **************************************************************/
    private void initLayout() {

    }
    /************************************************************** Function **************************************************************/


    /************************************************************** Listener **************************************************************/


    @OnClick(R.id.textTenancyNotice)
    public void onTextTenancyNoticeClicked() {
        Intent intent = new Intent();
        intent.setClass(this, WebAppActivity.class);
        // The android_asset path refers to files packaged with the app. The fragment after # is
        // the only part of the Uri that changes between handlers, and it picks the section of the
        // page.
        intent.setData(Uri.parse("file:///android_asset/webapp.html#TenancyNotice"));
        // EXTRA_TITLE carries the heading for the opened page. Each handler pairs its fragment
        // with a matching title.
        intent.putExtra(Intent.EXTRA_TITLE, "租客守则");
        startActivity(intent);
    }

    @OnClick(R.id.textDepositReturn)
    public void onTextDepositReturnClicked() {
        Intent intent = new Intent();
        intent.setClass(this, WebAppActivity.class);
        // Same page as the tenancy notice, this time at the DepositRefund anchor.
        intent.setData(Uri.parse("file:///android_asset/webapp.html#DepositRefund"));
        intent.putExtra(Intent.EXTRA_TITLE, "押金申请");
        startActivity(intent);
    }

    @OnClick(R.id.textCharge)
    public void onTextChargeClicked() {
        Intent intent = new Intent();
        intent.setClass(this, WebAppActivity.class);
        // ExtraCharge is the third anchor in the same page, with its own title.
        intent.setData(Uri.parse("file:///android_asset/webapp.html#ExtraCharge"));
        intent.putExtra(Intent.EXTRA_TITLE, "额外收费");
        startActivity(intent);
    }
    /************************************************************** Listener **************************************************************/
}
