/*
 * Shows one property staff contact and lets the user call them, confirm that the door was opened,
 * or start an independent viewing. With tag 0 the name, phone and landline come from intent
 * extras, and the company, community and floor rows and the independent button are hidden.
 * Otherwise it fetches the details with lookHouse(houseId, -1) and fills every row. The call icon
 * dials personPhone or remotePhone, whichever the current mode filled. The independent viewing
 * button asks for confirmation, calls jumpHouse(personId), and goes to deposit payment when the
 * code is 1 and to scanning otherwise.
 */
package com.fenmedex.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.toolbox.JsonObjectRequest;
import com.chaoshensu.user.R;
import com.fenmedex.app.api.ApiClient;
import com.fenmedex.app.api.net.AppRequest;
import com.fenmedex.app.application.BaseActivity;

import org.json.JSONObject;

/**
 * 物业单独看房页面展示Activity
 * <p>
 * packageName com.fenmedex.app.activity
 */

public class PropertyPeopleInfoActivity extends BaseActivity {

    @BindView(R.id.textCompany)
    TextView textCompany;
    @BindView(R.id.textVillage)
    TextView textVillage;
    @BindView(R.id.textFloor)
    TextView textFloor;
    @BindView(R.id.layoutSpecific)
    LinearLayout layoutSpecific;
    @BindView(R.id.ctrlMargin)
    View ctrlMargin;
    @BindView(R.id.textName)
    TextView textName;
    @BindView(R.id.textPhone)
    TextView textPhone;
    @BindView(R.id.textLandLine)
    TextView textLandLine;
    @BindView(R.id.imageCall)
    ImageView imageCall;
    @BindView(R.id.buttonIndependentLookHouse)
    Button buttonIndependentLookHouse;
    @BindView(R.id.buttonFinish)
    Button buttonFinish;
    // 物业ID
    private int personId;
    // 看房ID
    private int houseId;
    // 网络请求调用监听
    private JsonObjectRequest detailRequest;
    /**
     * The personnel screen sends "tag" only in village mode; launches from house mode leave it at
     * -1, so they take the lookHouse branch.
     */
    private int tag;
    private String personName;
    private String personPhone;
    /**
     * -1 when absent; only 0 hides the independent viewing button.
     */
    private int rentValue;
    private String personLandLine;
    // 服务人员电话
    private String remotePhone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_people_info);
        ButterKnife.bind(this);
        Intent intent = getIntent();

        // In house mode this carries the property id from the personnel screen, and jumpHouse uses
        // it.
        personId = intent.getIntExtra("personId", -1);
        houseId = intent.getIntExtra("houseId", -1);
        tag = intent.getIntExtra("tag", -1);
        rentValue = intent.getIntExtra("rentValue1", -1);

        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppRequest.DEFAULT_TIMEOUT.cancelAll();
    }

    private void initData() {
        // Either condition hides the button: rentValue 0 here, or tag 0 below.
        if (rentValue == 0) {
            buttonIndependentLookHouse.setVisibility(View.GONE);
        }

        if (tag == 0) {
            layoutSpecific.setVisibility(View.GONE);
            buttonIndependentLookHouse.setVisibility(View.GONE);
            // ctrlMargin is shown in place of the hidden layoutSpecific block.
            ctrlMargin.setVisibility(View.VISIBLE);
            // 获取 PropertyOpenSelectPersonnelActivity 传过来的物业人员信息
            personName = getIntent().getStringExtra("propertyPeopleName");
            personPhone = getIntent().getStringExtra("propertyPeoplePhone");
            personLandLine = getIntent().getStringExtra("propertyPeopleLandLine");

            // A missing extra is null, and string concatenation shows it as the text "null".
            textName.setText("姓名 : " + personName);
            textPhone.setText("电话 : " + personPhone);
            textLandLine.setText("座机 : " + personLandLine);

        } else {
            // 加载该房源的物业人员
            detailRequest = ApiClient.lookHouse(houseId, -1,
                    jsonObject -> {
                        // 提取Object
                        JSONObject data = jsonObject.optJSONObject("data");
                        // The response carries its fields under data.data; a reply without them
                        // (an error reply) leaves the rows as they are.
                        JSONObject detail = data == null ? null : data.optJSONObject("data");
                        if (detail == null) {
                            return;
                        }

                        // optString gives "" for missing keys, so such a row shows only its label.
                        textCompany.setText("公司 : " + detail.optString("company"));
                        textVillage.setText("小区 : " + detail.optString("h_community"));
                        textFloor.setText("楼层 : " + detail.optString("h_floor"));
                        textName.setText("姓名 : " + detail.optString("name"));

                        // Stored for the call icon; it stays null until this response arrives.
                        remotePhone = detail.optString("phone");
                        textPhone.setText("电话 : " + remotePhone);

                        textLandLine.setText("座机 : " + detail.optString("landline"));

                    }, error -> {
                // Prefixing "" turns a null message into the text "null" before it reaches
                // makeText.
                Toast.makeText(this, "" + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            });
        }


    }

    /**
     * 拔打电话
     */
    @OnClick
    public void onImageCallClicked() {
        Intent intent = new Intent();
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        intent.setAction(Intent.ACTION_DIAL);

        if (tag == 0) {
            // personPhone "123" gives "tel:123"; a field that is not set yet gives "tel:null".
            intent.setData(Uri.parse("tel:" + personPhone));
        } else {
            intent.setData(Uri.parse("tel:" + remotePhone));
        }
        startActivity(intent);
    }

    /**
     * 完成看房-退出
     */
    @OnClick
    public void onButtonFinishClicked() {
        // Both dialogs reuse the view_dialog_simple_msg layout; this one relabels its buttons and
        // message.
        View view = View.inflate(this, R.layout.view_dialog_simple_msg, null);
        TextView cancel = view.findViewById(R.id.textCancel);
        TextView ok = view.findViewById(R.id.textOk);
        TextView msg = view.findViewById(R.id.textMsg);

        cancel.setText("否");
        ok.setText("是");
        msg.setText("你确定物业人员已开门？");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        // show() builds and displays the dialog and returns it, so the button listeners can
        // dismiss it.
        AlertDialog dialog = builder.show();

        cancel.setOnClickListener(v -> {
            dialog.dismiss();

        });
        ok.setOnClickListener(v -> {
            // 跳转主页
            Intent intent = new Intent();
            // MainActivity is started without finishing this screen and without intent flags.
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            dialog.dismiss();
        });
    }

    /**
     * 独立看房-定金、扫码
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @OnClick
    public void onViewClicked() {
        View view = View.inflate(this, R.layout.view_dialog_simple_msg, null);
        TextView cancel = view.findViewById(R.id.textCancel);
        TextView ok = view.findViewById(R.id.textOk);
        TextView msg = view.findViewById(R.id.textMsg);
        // The cancel and ok buttons keep the layout's own labels here.
        msg.setText("看房需要提前支付押金，是否继续");


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        AlertDialog dialog = builder.show();

        cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });

        ok.setOnClickListener(v -> {
            // The handle replaces the lookHouse one stored in detailRequest.
            detailRequest = ApiClient.jumpHouse(personId,
                    jsonObject -> {
                        // Code 1 leads to deposit payment; any other code, including 0 when "code"
                        // is absent, leads to the scan screen. Both paths finish this screen.
                        if (getResultCode(jsonObject) == 1) {
                            Intent intent = new Intent();
                            intent.setClass(this, DepositPaymentActivity.class);
                            startActivity(intent);
                            finish();

                        } else {
                            Intent intent = new Intent();
                            intent.setClass(this, PropertyOpenScanActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, error -> {
                        Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    });
            // The dialog closes as soon as the request is issued, without waiting for the
            // response.
            dialog.dismiss();
        });
    }

    private int getResultCode(JSONObject response) {
        // optInt returns 0 when "code" is missing or not numeric.
        return response.optInt("code");
    }
}
