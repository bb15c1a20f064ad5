/*
 * Collects a tenant's name, phone number and ID number for a short rental and submits the order.
 * onCreate binds the views, sets up the toolbar and then runs initData. initData reads the house,
 * room, rent mode and stay extras from the launching Intent, formats the stay dates for display
 * and wires the listeners. One shared InputWatcher and the protocol toggle run the same check, so
 * the submit button is enabled only while all three fields are non-blank and the protocol view is
 * selected. The add and reduce buttons keep rentCount equal to textCount, and
 * onButtonSubmitOrderClicked sends everything through ApiClient, opening the payment screen on
 * success.
 */
package com.fenmedex.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chaoshensu.user.R;
import com.fenmedex.app.api.ApiClient;
import com.fenmedex.app.application.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class ShortRentRegisterMessage extends BaseActivity {

    private String villageName;
    private int roomId;
    private int houseId;
    private String unit;
    private String floor;
    /**
     * startDate and endDate come from the startTime and endTime extras in epoch milliseconds,
     * where a missing extra gives -1. They are shown as month, day and weekday, and are sent to
     * the server as yyyy-MM-dd HH:mm:ss text.
     */
    private Date startDate;
    private Date endDate;
    private int rentMode;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.textVillageName)
    TextView textVillageName;
    @BindView(R.id.textUnit)
    TextView textUnit;
    @BindView(R.id.textFloor)
    TextView textFloor;
    @BindView(R.id.refundPolicyLayout)
    LinearLayout refundPolicyLayout;
    @BindView(R.id.startRentTime)
    TextView startRentTime;
    @BindView(R.id.rentDays)
    TextView rentDays;
    @BindView(R.id.endRentTime)
    TextView endRentTime;

    @BindView(R.id.editName)
    EditText editName;
    @BindView(R.id.editPhone)
    EditText editPhone;
    @BindView(R.id.editIDCard)
    EditText editIDCard;

    @BindView(R.id.imageReduce)
    ImageView imageReduce;
    @BindView(R.id.textCount)
    TextView textCount;
    @BindView(R.id.imageAdd)
    ImageView imageAdd;

    @BindView(R.id.buttonSteward)
    Button buttonSteward;

    @BindView(R.id.buttonSubmitOrder)
    Button buttonSubmitOrder;

    @BindView(R.id.textProtocol)
    TextView textProtocol;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_rent_register_message);
        ButterKnife.bind(this);
        setupToolbar();
        initData();
    }

    private void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.app_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        villageName = intent.getStringExtra("villageName");
        unit = intent.getStringExtra("unit");
        floor = intent.getStringExtra("floor");

        textVillageName.setText(villageName);
        textUnit.setText(unit);
        textFloor.setText(floor);

        // A missing extra leaves -1 here. houseId, roomId and rentMode go unchanged into the
        // shortOrder request.
        houseId = intent.getIntExtra("houseId", -1);
        roomId = intent.getIntExtra("roomId", -1);
        rentMode = intent.getIntExtra("rentMode", -1);

        long startTime = intent.getLongExtra("startTime", -1);
        long endTime = intent.getLongExtra("endTime", -1);
        startDate = new Date(startTime);
        endDate = new Date(endTime);

        // The array is indexed by DAY_OF_WEEK - 1, and DAY_OF_WEEK runs from 1 (SUNDAY) to 7
        // (SATURDAY), so entry 0 must be Sunday. For example, a Wednesday (4) reads index 3.
        String[] weekArray = getResources().getStringArray(R.array.array_day_of_week);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        // Calendar.MONTH is zero-based, hence the +1. A date in March gives 2 + 1 = 3, so the
        // label reads 3月, then the day, then the weekday in brackets.
        int startMonth = calendar.get(Calendar.MONTH) + 1;
        int startDay = calendar.get(Calendar.DATE);
        int startDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        String startTimeStr = startMonth + "月" + startDay + "日(" + weekArray[startDayOfWeek - 1] + ")";

        // The same Calendar is reused for the end date. setTime replaces its fields, so the start
        // values must already have been read into locals.
        calendar.setTime(endDate);
        int endMonth = calendar.get(Calendar.MONTH) + 1;
        int endDay = calendar.get(Calendar.DATE);
        int endDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        String endTimeStr = endMonth + "月" + endDay + "日(" + weekArray[endDayOfWeek - 1] + ")";

        // The day count is taken from its own extra, not worked out from the two dates, so it
        // shows 0 when the extra is absent.
        int days = intent.getIntExtra("day", 0);
        rentDays.setText(String.valueOf(days));
        startRentTime.setText(startTimeStr);
        endRentTime.setText(endTimeStr);

        // The button starts disabled. Only the shared watcher or the protocol toggle can turn it
        // on.
        buttonSubmitOrder.setEnabled(false);
        InputWatcher inputWatcher = new InputWatcher();
        editName.addTextChangedListener(inputWatcher);
        editPhone.addTextChangedListener(inputWatcher);
        editIDCard.addTextChangedListener(inputWatcher);

        // This seeds rentCount from the layout's initial text in textCount. It throws
        // NumberFormatException if that text is not a whole number.
        rentCount = Integer.parseInt(textCount.getText().toString().trim());

        ButtonClickListener listener = new ButtonClickListener();
        imageAdd.setOnClickListener(listener);
        imageReduce.setOnClickListener(listener);
        buttonSteward.setOnClickListener(listener);

        textProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle flips the selection first and then runs the same check as
                // InputWatcher. This way the button follows the new protocol state without waiting
                // for a text edit.
                boolean isSelect = textProtocol.isSelected();
                textProtocol.setSelected(!isSelect);
                if (isFilled(editName) && isFilled(editPhone) && isFilled(editIDCard)
                        && textProtocol.isSelected()) {
                    buttonSubmitOrder.setEnabled(true);
                } else {
                    buttonSubmitOrder.setEnabled(false);
                }
            }
        });

    }

    /**
     * rentCount mirrors the number shown in textCount. It is read back from the view after every
     * add or reduce and sent as the count in the order.
     */
    int rentCount;

    /**
     * This one listener serves the steward, add and reduce views, and tells them apart by view id.
     */
    class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.buttonSteward:
                    Intent intentPhoneCall = new Intent();
                    // ACTION_DIAL only opens the dialer with the number filled in. It needs no
                    // call permission, and the user still places the call.
                    intentPhoneCall.setAction(Intent.ACTION_DIAL);
                    intentPhoneCall.setData(Uri.parse("tel:13000000000"));
                    startActivity(intentPhoneCall);
                    break;
                case R.id.imageAdd:
                    // The new value is written to the view first and then parsed back, so the
                    // field and the text stay identical. For example, 2 becomes 3 in both.
                    textCount.setText(String.valueOf(rentCount + 1));
                    rentCount = Integer.parseInt(textCount.getText().toString().trim());
                    break;
                case R.id.imageReduce:
                    // The lower bound is 1. At a count of 1 the tap does nothing, so the count
                    // never reaches 0.
                    if (rentCount > 1) {
                        textCount.setText(String.valueOf(rentCount - 1));
                        rentCount = Integer.parseInt(textCount.getText().toString().trim());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A field holding only spaces counts as empty, because trim removes them before the length
     * check.
     */
    private boolean isFilled(EditText editText) {
        return !TextUtils.isEmpty(editText.getText().toString().trim());
    }

    /**
     * The fields are checked in the order name, phone, ID, and only the first missing one gets a
     * toast. The order is sent only when the button is enabled and the protocol is selected.
     */
    @OnClick(R.id.buttonSubmitOrder)
    public void onButtonSubmitOrderClicked() {
        if (!isFilled(editName)) {
            Toast.makeText(ShortRentRegisterMessage.this, "租房人姓名未填写", Toast.LENGTH_SHORT).show();
            return;
        } else if (!isFilled(editPhone)) {
            Toast.makeText(ShortRentRegisterMessage.this, "联系电话未填写", Toast.LENGTH_SHORT).show();
            return;
        } else if (!isFilled(editIDCard)) {
            Toast.makeText(ShortRentRegisterMessage.this, "身份证号码未填写", Toast.LENGTH_SHORT).show();
            return;
        }
        if (buttonSubmitOrder.isEnabled() && textProtocol.isSelected()) {
            // 调用提交订单接口

            String name = editName.getText().toString().trim();
            String phone = editPhone.getText().toString().trim();
            String idCard = editIDCard.getText().toString().trim();
            // The pattern formats in the device's default time zone. It matches the pattern
            // ShortRentSelectCalendar uses for its dates.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            String startTime = dateFormat.format(startDate);
            String endTime = dateFormat.format(endDate);

            // Off while the order is sent, so a second tap sends no second order.
            buttonSubmitOrder.setEnabled(false);
            // The arguments go in the order house, room, start, end, mode, count, ID, name, phone.
            ApiClient
                    .shortOrder(houseId, roomId, startTime, endTime, rentMode, rentCount,
                            idCard, name, phone)
                    .subscribe(response -> {
                        // The response's data object goes to the payment screen as a JSON string
                        // with payType 1. This screen then finishes, so Back does not return to
                        // the filled form.
                        JSONObject order = response.optJSONObject("data");
                        // 成功, 跳转到支付页面
                        Intent intent = new Intent();
                        intent.setClass(ShortRentRegisterMessage.this, RentHousePaymentActivity.class);
                        intent.putExtra("data", order.toString());
                        intent.putExtra("payType", 1);
                        startActivity(intent);
                        finish();
                    }, throwable -> {
                        // On failure the button is turned back on so the user can retry, and the
                        // error's localized message is shown.
                        buttonSubmitOrder.setEnabled(true);
                        Toast.makeText(ShortRentRegisterMessage.this, throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    });
        }
    }

    /**
     * This opens the bundled webapp.html asset in WebAppActivity, passing the ShortReturn fragment
     * in the Intent data.
     */
    @OnClick(R.id.textShortReturn)
    public void onShortReturnClicked() {
        // 退房政策
        Intent intent = new Intent();
        intent.setClass(ShortRentRegisterMessage.this, WebAppActivity.class);
        intent.setData(Uri.parse("file:///android_asset/webapp.html#ShortReturn"));
        startActivity(intent);
    }

    /**
     * One watcher instance is attached to all three fields, so every keystroke in any of them
     * re-runs the check.
     */
    class InputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // All three fields are tested, not just the one edited, because the watcher cannot
            // tell which field fired.
            if (isFilled(editName) && isFilled(editPhone) && isFilled(editIDCard)
                    && textProtocol.isSelected()) {
                buttonSubmitOrder.setEnabled(true);
            } else {
                buttonSubmitOrder.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
