/*
 * Collects a rental listing from the landlord and posts it with ApiClient.saveEntrust; on success
 * it opens SubmitHouseInfoActivity and finishes. Address, unit, floor, village, landmark and
 * facilities come back from child activities through onActivityResult, keyed by request codes 1 to
 * 6. Enumerated choices are made in bottom PopupWindows holding NumberPickers, and the chosen
 * positions are kept in index fields where -1 means nothing chosen yet. Picking a different area
 * clears the village and landmark, resets the subway choice and reloads the city's lines, each of
 * whose stations arrive by a separate request. The subway picker opens only once every line has
 * its stations.
 */
package com.fenmedex.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.toolbox.JsonObjectRequest;
import com.chaoshensu.user.R;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.fenmedex.app.adapter.FacilityAdapter;
import com.fenmedex.app.adapter.FacilityItem;
import com.fenmedex.app.api.ApiClient;
import com.fenmedex.app.api.UiUtils;
import com.fenmedex.app.application.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseEntrustmentInputActivity extends BaseActivity {

    /**
     * Region ids start as empty strings, not null, so isEmpty checks and the equals comparison in
     * request 5 work before any area is chosen.
     */
    private String provinceId = "";
    private String cityId = "";
    private String countyId = "";

    /**
     * Display names stay null until the first area result arrives; they are sent alongside the
     * ids.
     */
    private String provinceName;
    private String cityName;
    private String countyName;

    /**
     * -1 means no landmark or village chosen; resetLocation puts both back to -1 whenever the area
     * changes.
     */
    private int landmarkId = -1;
    private int villageId = -1;

    private int changeIndex = -1;//0-不允许变动、1-允许变动

    /**
     * Ids and labels of the chosen subway line and station, written by the OK button of the subway
     * picker.
     */
    private int lineId = -1;
    private int stationId = -1;
    private int lineNumber;
    private String stationName;

    /**
     * Passed to setupPicker as the initial picker positions; -1 shows the first entry.
     */
    private int linePosition = -1;
    private int stationPosition = -1;

    /**
     * Room, hall and toilet positions are always set together by the house type picker, so the
     * submit check only tests roomIndex.
     */
    private int roomIndex = -1;
    private int hallIndex = -1;
    private int toiletIndex = -1;

    /**
     * Empty until request 2 returns; sent back to FloorActivity on the next visit.
     */
    private String floorNumber = "";
    private String floorCount = "";

    private int decorationIndex = -1;
    private int sexLimitIndex = -1;

    private int layoutIndex = -1;

    /**
     * rentMode turns this pair into the r_mode code sent on submit.
     */
    private int rentTimeIndex = -1;
    private int rentWayIndex = -1;

    /**
     * The same list instance is handed to the adapter and is cleared and refilled in place when
     * request 3 returns.
     */
    private ArrayList<FacilityItem> facilities;
    private FacilityAdapter facilityAdapter;

    /**
     * Station list the subway picker is currently showing; the line picker swaps it when the
     * selected line changes.
     */
    private ArrayList<Station> stations;
    /**
     * True once the line list for the current city has arrived, even while station requests for
     * those lines are still pending.
     */
    private boolean subwayLoaded = false;
    private ArrayList<Line> lines = new ArrayList<>();
    /**
     * Last facilities array parsed from request 3; it is rebuilt into facilities each time.
     */
    private JSONArray facilitiesJson;

    @BindView(R.id.text_change)
    TextView mTextChange;
    @BindView(R.id.text_unit)
    TextView mTextUnit;
    @BindView(R.id.text_subway)
    TextView mTextSubway;
    @BindView(R.id.text_floor)
    TextView mTextFloor;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.text_sex_limit)
    TextView mTextSexLimit;
    @BindView(R.id.text_address)
    TextView mTextAddress;
    @BindView(R.id.text_village)
    TextView mTextVillage;
    @BindView(R.id.text_land_mark)
    TextView mTextLandMark;
    @BindView(R.id.text_decoration)
    TextView mTextDecoration;
    @BindView(R.id.text_house_type)
    TextView mTextHouseType;
    @BindView(R.id.text_rent_way)
    TextView mTextRentWay;
    @BindView(R.id.edit_village)
    EditText mEditVillage;
    @BindView(R.id.edit_measure_area)
    EditText mEditMeasureArea;
    @BindView(R.id.edit_rent_money)
    EditText mEditRentMoney;
    @BindView(R.id.edit_name)
    EditText mEditName;
    @BindView(R.id.edit_phone)
    EditText mEditPhone;

    /**
     * Holds only the submit request, so onDestroy can cancel it.
     */
    private JsonObjectRequest request;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_entrustment_input);
        ButterKnife.bind(this);

        initRecycler();
        addListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the pending Volley request stops its callbacks from starting another activity
        // or showing a toast after this one is destroyed.
        if (request != null) request.cancel();
    }

    /**
     * Facility chips wrap across rows with FlexboxLayoutManager instead of scrolling in one line.
     */
    private void initRecycler() {
        facilities = new ArrayList<>();
        facilitiesJson = new JSONArray();
        facilityAdapter = new FacilityAdapter(facilities);

        mRecycler.setHasFixedSize(true);

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.setAdapter(facilityAdapter);
    }

    private void addListeners() {
        mEditMeasureArea.addTextChangedListener(areaWatcher);
        mEditRentMoney.addTextChangedListener(rentWatcher);
    }

    /**
     * Keeps the area field a number with at most two decimals and no leading zeros. A setText
     * inside it runs the watcher again on the new text, and each cursor move puts the caret at the
     * end.
     */
    TextWatcher areaWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String content = s.toString().trim();
            if(!TextUtils.isEmpty(content)){
                if(content.contains(".")){
                    // Counts the digits after the point. For "12.345": length 6, point at 2, 6-1-2
                    // = 3 > 2, so the text is cut to indexOf+3 = 5 characters, "12.34".
                    if (content.length() - 1 - content.indexOf(".") > 2) {
                        CharSequence cs = content.subSequence(0, content.indexOf(".")+3);
                        mEditMeasureArea.setText(cs);
                        mEditMeasureArea.setSelection(cs.length());
                    }
                }
                // A leading point gets a zero in front, so ".5" becomes "0.5".
                if(content.substring(0,1).equals(".")){
                    mEditMeasureArea.setText("0"+content);
                    mEditMeasureArea.setSelection(mEditMeasureArea.getText().toString().length());
                }
                // A leading zero may only be followed by a point. "05" has '5' as its second
                // character, so the field is reset to "0", while "0.5" is left as is.
                if(content.startsWith("0") && content.length() > 1){
                    if(!content.substring(1,2).equals(".")){
                        mEditMeasureArea.setText(content.subSequence(0, 1));
                        mEditMeasureArea.setSelection(1);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };

    /**
     * Applies the same three rules as areaWatcher to the rent field. "1200.999" becomes "1200.99",
     * ".8" becomes "0.8" and "07" becomes "0".
     */
    TextWatcher rentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String content = s.toString().trim();
            if(!TextUtils.isEmpty(content)){
                if(content.contains(".")){
                    if (content.length() - 1 - content.indexOf(".") > 2) {
                        CharSequence cs = content.subSequence(0, content.indexOf(".")+3);
                        mEditRentMoney.setText(cs);
                        mEditRentMoney.setSelection(cs.length());
                    }
                }
                if(content.substring(0,1).equals(".")){
                    mEditRentMoney.setText("0"+content);
                    mEditRentMoney.setSelection(mEditRentMoney.getText().toString().length());
                }
                if(content.startsWith("0") && content.length() > 1){
                    if(!content.substring(1,2).equals(".")){
                        mEditRentMoney.setText(content.subSequence(0, 1));
                        mEditRentMoney.setSelection(1);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };

    /**
     * Request code 1. The building, unit and house numbers come back in onActivityResult.
     */
    @OnClick(R.id.layout_unit)
    public void onLayoutUnitClicked() {
        Intent intent = new Intent();
        intent.setClass(this, UnitAddressActivity.class);
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.layout_floor)
    public void onLayoutFloorClicked() {
        Intent intent = new Intent();
        intent.setClass(this, FloorActivity.class);
        // Both extras are empty strings until the first request-2 result comes back.
        intent.putExtra("floor", floorNumber);
        intent.putExtra("floorCount", floorCount);
        startActivityForResult(intent, 2);
    }

    @OnClick(R.id.layout_support_facilities)
    public void onLayoutSupportFacilitiesClicked() {
        Intent intent = new Intent();
        intent.setClass(this, SupportFacilitiesActivity.class);
        // Request code 3. The result carries the chosen facilities as a JSON array string in the
        // "data" extra.
        startActivityForResult(intent, 3);
    }

    @OnClick(R.id.layout_sex_limit)
    public void onLayoutSexLimitClicked() {
        View view = View.inflate(this, R.layout.view_popupwindow_sex_limit, null);
        NumberPicker picker = view.findViewById(R.id.numberPicker);
        TextView textCancel = view.findViewById(R.id.textCancel);
        TextView textOk = view.findViewById(R.id.textOk);

        // The fourth argument makes the popup focusable. Together with the background drawable set
        // next, a touch outside the popup dismisses it.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        // The dismiss listener runs for cancel, OK and outside touches, so the 0.5 dimming applied
        // after showing is always undone.
        popupWindow.setOnDismissListener(() -> UiUtils.setWindowAlpha(this, 1.0f));
        popupWindow.setAnimationStyle(R.style.BottomSheetAnimation);
        // mTextAddress only supplies the window the popup is shown in; Gravity.BOTTOM places it at
        // the bottom of the screen.
        popupWindow.showAtLocation(mTextAddress, Gravity.BOTTOM, 0, 0);
        UiUtils.setWindowAlpha(this, 0.5f);

        // Three positions: 0 is female only, 1 is male only and 2 is no limit. The same mapping is
        // repeated in the OK handler to set the label.
        setupPicker(picker, 0, 2, sexLimitIndex);
        picker.setFormatter(value -> {
            String result;
            if(value == 0){
                result = "限女生";
            }else if(value == 1){
                result = "限男生";
            }else{
                result = "不限";
            }
            return result;
        });

        textCancel.setOnClickListener(v -> popupWindow.dismiss());
        textOk.setOnClickListener(v -> {
            String result;
            // The index is stored before the label is built, so reopening the picker starts at
            // this choice.
            sexLimitIndex = picker.getValue();
            if(sexLimitIndex == 0){
                result = "限女生";
            }else if(sexLimitIndex == 1){
                result = "限男生";
            }else{
                result = "不限";
            }
            mTextSexLimit.setText(result);
            popupWindow.dismiss();
        });
    }

    @OnClick(R.id.layout_address)
    public void onLayoutAddressClicked() {
        Intent intent = new Intent();
        intent.setClass(this, SelectAreaActivity.class);
        // Request code 5. The result holds province, city and county ids and names.
        startActivityForResult(intent, 5);
    }

    @OnClick(R.id.layout_change)
    public void onLayoutChangeClicked() {
        View view = View.inflate(this, R.layout.view_popupwindow_house_change, null);
        NumberPicker picker = view.findViewById(R.id.numberPicker);
        TextView textCancel = view.findViewById(R.id.textCancel);
        TextView textOk = view.findViewById(R.id.textOk);

        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        popupWindow.setOnDismissListener(() -> UiUtils.setWindowAlpha(this, 1.0f));
        popupWindow.setAnimationStyle(R.style.BottomSheetAnimation);
        popupWindow.showAtLocation(mTextAddress, Gravity.BOTTOM, 0, 0);
        UiUtils.setWindowAlpha(this, 0.5f);

        // Two positions, matching the meaning noted on changeIndex. The previous choice is
        // restored when the picker reopens.
        setupPicker(picker, 0, 1, changeIndex);
        picker.setFormatter(value -> {
            String result;
            if(value == 0){
                result = "不允许";
            }else{
                result = "允许";
            }
            return result;
        });

        textCancel.setOnClickListener(v -> popupWindow.dismiss());
        textOk.setOnClickListener(v -> {
            String result;
            int value = picker.getValue();
            if(value == 0){
                result = "不允许";
            }else{
                result = "允许";
            }
            mTextChange.setText(result);
            changeIndex = value;

            popupWindow.dismiss();
        });
    }

    @OnClick(R.id.layout_decoration)
    public void onLayoutDecorationClicked() {
        View view = View.inflate(this, R.layout.view_popupwindow_select_decoration_type, null);
        NumberPicker picker = view.findViewById(R.id.numberPicker);
        TextView textCancel = view.findViewById(R.id.textCancel);
        TextView textOk = view.findViewById(R.id.textOk);

        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        popupWindow.setOnDismissListener(() -> UiUtils.setWindowAlpha(this, 1.0f));
        popupWindow.setAnimationStyle(R.style.BottomSheetAnimation);
        popupWindow.showAtLocation(mTextAddress, Gravity.BOTTOM, 0, 0);
        UiUtils.setWindowAlpha(this, 0.5f);

        // The range 0..3 indexes array_decoration_type directly, so that resource needs at least
        // four entries or the formatter throws.
        setupPicker(picker, 0, 3, decorationIndex);
        String[] decorations = getResources().getStringArray(R.array.array_decoration_type);
        picker.setFormatter(value -> {
            return decorations[value];
        });

        textCancel.setOnClickListener(v -> popupWindow.dismiss());
        textOk.setOnClickListener(v -> {
            decorationIndex = picker.getValue();
            mTextDecoration.setText(decorations[decorationIndex]);
            popupWindow.dismiss();
        });
    }

    @OnClick(R.id.layout_rent_way)
    public void onLayoutRentWayClicked() {
        View view = View.inflate(this, R.layout.view_popupwindow_select_rent_way, null);
        NumberPicker picker1 = view.findViewById(R.id.numberPicker1);
        NumberPicker picker2 = view.findViewById(R.id.numberPicker2);
        TextView textCancel = view.findViewById(R.id.textCancel);
        TextView textOk = view.findViewById(R.id.textOk);

        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        popupWindow.setOnDismissListener(() -> UiUtils.setWindowAlpha(this, 1.0f));
        popupWindow.setAnimationStyle(R.style.BottomSheetAnimation);
        popupWindow.showAtLocation(mTextAddress, Gravity.BOTTOM, 0, 0);
        UiUtils.setWindowAlpha(this, 0.5f);

        // Both pickers always open at 0 rather than at the previous choice. Lease time has three
        // positions and rent way has two, which gives the six pairs rentMode maps.
        setupPicker(picker1, 0, 2, 0);
        setupPicker(picker2, 0, 1, 0);
        String[] rentTimes = getResources().getStringArray(R.array.array_rent_way_time);
        String[] rentWays = getResources().getStringArray(R.array.array_rent_way);
        picker1.setFormatter(value -> {
            return rentTimes[value];
        });
        picker2.setFormatter(value -> {
            return rentWays[value];
        });

        textCancel.setOnClickListener(v -> popupWindow.dismiss());
        textOk.setOnClickListener(v -> {
            rentTimeIndex = picker1.getValue();
            rentWayIndex = picker2.getValue();
            // The label joins the two array texts with a hyphen, for example entry 1 of each array
            // gives rentTimes[1] + "-" + rentWays[1].
            String result = rentTimes[rentTimeIndex] + "-" + rentWays[rentWayIndex];
            mTextRentWay.setText(result);

            popupWindow.dismiss();
        });
    }

    @OnClick(R.id.layout_house_type)
    public void onLayoutHouseTypeClicked() {
        View view = View.inflate(this, R.layout.view_popupwindow_select_house_type, null);
        NumberPicker picker1 = view.findViewById(R.id.numberPicker1);
        NumberPicker picker2 = view.findViewById(R.id.numberPicker2);
        NumberPicker picker3 = view.findViewById(R.id.numberPicker3);
        TextView textCancel = view.findViewById(R.id.textCancel);
        TextView textOk = view.findViewById(R.id.textOk);

        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        popupWindow.setOnDismissListener(() -> UiUtils.setWindowAlpha(this, 1.0f));
        popupWindow.setAnimationStyle(R.style.BottomSheetAnimation);
        popupWindow.showAtLocation(mTextAddress, Gravity.BOTTOM, 0, 0);
        UiUtils.setWindowAlpha(this, 0.5f);

        // Each picker spans 0..4, so the three house type arrays each need five entries.
        setupPicker(picker1, 0, 4, roomIndex);
        setupPicker(picker2, 0, 4, hallIndex);
        setupPicker(picker3, 0, 4, toiletIndex);
        String[] rooms = getResources().getStringArray(R.array.array_house_type_room);
        String[] halls = getResources().getStringArray(R.array.array_house_type_hall);
        String[] toilets = getResources().getStringArray(R.array.array_house_type_toilet);
        picker1.setFormatter(value -> {
            return rooms[value];
        });
        picker2.setFormatter(value -> {
            return halls[value];
        });
        picker3.setFormatter(value -> {
            return toilets[value];
        });

        textCancel.setOnClickListener(v -> popupWindow.dismiss());
        textOk.setOnClickListener(v -> {
            roomIndex = picker1.getValue();
            hallIndex = picker2.getValue();
            toiletIndex = picker3.getValue();
            // The three texts are joined without a separator, and this label is what submit sends
            // as h_type.
            String result = rooms[roomIndex] + halls[hallIndex] + toilets[toiletIndex];
            mTextHouseType.setText(result);
            popupWindow.dismiss();
        });
    }

    /**
     * Checks run in form order, and the first failure shows a toast and returns without sending
     * anything. Only the city id is checked for the address, and a city id is set only together
     * with the province and county ids by request 5.
     */
    @OnClick(R.id.button_ok)
    public void onButtonOkClicked() {

        if (TextUtils.isEmpty(cityId)) {
            Toast.makeText(this, "区域地址未选择", Toast.LENGTH_LONG).show();
            return;
        }

        String village = mEditVillage.getText().toString().trim();

        if (TextUtils.isEmpty(village)) {
            Toast.makeText(this, "小区名称未输入", Toast.LENGTH_LONG).show();
            return;
        }

        if (roomIndex == -1) {
            Toast.makeText(this, "房源户型未选择", Toast.LENGTH_LONG).show();
            return;
        }

        String measureAreaStr = mEditMeasureArea.getText().toString().trim();
        if (TextUtils.isEmpty(measureAreaStr)) {
            Toast.makeText(this, "房屋面积未输入", Toast.LENGTH_LONG).show();
            return;
        }

        if (rentTimeIndex == -1) {
            Toast.makeText(this, "租住方式未选择", Toast.LENGTH_LONG).show();
            return;
        }

        String rentMoneyStr = mEditRentMoney.getText().toString().trim();
        if (TextUtils.isEmpty(rentMoneyStr)) {
            Toast.makeText(this, "租金未填写", Toast.LENGTH_LONG).show();
            return;
        }

        String nameStr = mEditName.getText().toString().trim();
        if (TextUtils.isEmpty(nameStr)) {
            Toast.makeText(this, "房东称呼未填写", Toast.LENGTH_LONG).show();
            return;
        }

        String phoneStr = mEditPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr)) {
            Toast.makeText(this, "联系电话未填写", Toast.LENGTH_LONG).show();
            return;
        }

        // Every field goes into one JSONObject. The region ids are sent as strings, the area as a
        // double and the rent as an integer.
        JSONObject postData = new JSONObject();
        try {

            postData.put("province_id", provinceId);
            postData.put("h_province", provinceName);
            postData.put("city_id", cityId);
            postData.put("h_city", cityName);
            postData.put("county_id", countyId);
            postData.put("h_county", countyName);

            postData.put("h_community", village);

            postData.put("h_type", mTextHouseType.getText().toString().trim());
            // measureAreaStr has passed the areaWatcher rules, so "85.5" is sent as 85.5.
            postData.put("h_area", Double.parseDouble(measureAreaStr));
            // rentTimeIndex was checked above, and rentWayIndex is set in the same OK handler, so
            // both hold picker positions here.
            postData.put("r_mode", rentMode(rentTimeIndex, rentWayIndex));
            // Rent goes out as an integer 100 times the typed amount, so "12.5" is sent as 1250.
            // It is rounded to the hundredth, so "289.9" is sent as 28990.
            postData.put("h_rent", (int) Math.round(Double.parseDouble(rentMoneyStr) * 100));
            postData.put("l_name", nameStr);
            postData.put("l_phone", phoneStr);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            return;
        }

        // The request is stored so onDestroy can cancel it. On success the form is replaced by
        // SubmitHouseInfoActivity, and on error the user stays on the form and sees the error
        // message.
        request = ApiClient.saveEntrust(postData, response -> {
            Intent intent = new Intent();
            intent.setClass(this, SubmitHouseInfoActivity.class);
            startActivity(intent);
            finish();
        }, err -> Toast.makeText(this, err.getLocalizedMessage(), Toast.LENGTH_LONG).show());
    }

    /**
     * Maps a (lease time, rent way) pair to codes 0..5. Time 0 maps straight through ((0,0)→0,
     * (0,1)→1), but time 1 maps in reverse order ((1,1)→2, (1,0)→3) and time 2 maps straight again
     * ((2,0)→4, (2,1)→5). Any other pair returns 0.
     */
    private int rentMode(int time, int way){
        int mode = 0;
        if(time == 0 && way == 0){
            mode = 0;
        }else if(time == 0 && way == 1){
            mode = 1;
        }else if(time == 1 && way == 1){
            mode = 2;
        }else if(time == 1 && way == 0){
            mode = 3;
        }else if(time == 2 && way == 0){
            mode = 4;
        }else if(time == 2 && way == 1){
            mode = 5;
        }
        return mode;
    }

    @OnClick(R.id.layout_village)
    public void onLayoutVillageClicked() {
        // Village lookup is scoped to the county, so a county must be chosen first.
        if (TextUtils.isEmpty(countyId)) {
            Toast.makeText(this, "请先选择地址", Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = new Intent();
        intent.setClass(this, PropertySelectVillageActivity.class);
        // Sent as an int, which needs countyId to be a numeric string; the landmark screen below
        // gets the same id as a string.
        intent.putExtra("id", Integer.parseInt(countyId));
        startActivityForResult(intent, 4);
    }

    @OnClick(R.id.layout_land_mark)
    public void onLayoutLandmarkClicked() {
        if (TextUtils.isEmpty(countyId)) {
            Toast.makeText(this, "请先选择地址", Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = new Intent();
        intent.setClass(this, SelectLandmarkActivity.class);
        intent.putExtra("id", countyId);
        startActivityForResult(intent, 6);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and results without data change nothing.
        if(resultCode != RESULT_OK) return;
        if(data == null) return;

        // Builds a label such as "3栋2单元502号"; the unit and house parts are left out when empty, so
        // build "3" and house "502" with an empty unit give "3栋502号".
        if(requestCode == 1){
            String build = data.getStringExtra("BuildNumber");
            String unit = data.getStringExtra("UnitNumber");
            String house = data.getStringExtra("HouseNumber");
            String result = "";
            result += build+"栋";
            if(!TextUtils.isEmpty(unit)){
                result += unit+"单元";
            }
            if(!TextUtils.isEmpty(house)){
                result += house+"号";
            }
            mTextUnit.setText(result);
        }else if(requestCode == 2){
            floorNumber = data.getStringExtra("floor");
            floorCount = data.getStringExtra("floorCount");
            // For floor "5" and count "18" the label reads "5楼/18层".
            String result = floorNumber+"楼/"+floorCount+"层";
            mTextFloor.setText(result);
        }else if(requestCode == 3){
            String json = data.getStringExtra("data");
            try {
                // If parsing fails, facilitiesJson keeps its previous array, and the list below is
                // rebuilt from that.
                facilitiesJson = new JSONArray(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Each array element is read as an object with "id" and "name", and the rebuilt list
            // is passed to the adapter with setItems.
            facilities.clear();
            for(int i=0; i<facilitiesJson.length(); i++){
                JSONObject facilityObject = facilitiesJson.optJSONObject(i);
                FacilityItem item = new FacilityItem();
                item.id = facilityObject.optInt("id");
                item.name = facilityObject.optString("name");
                facilities.add(item);
            }
            facilityAdapter.setItems(facilities);
        }else if(requestCode == 4){
            // The village id arrives as an int extra, and -1 is the fallback when it is missing.
            villageId = data.getIntExtra("id", -1);
            String name = data.getStringExtra("name");
            mTextVillage.setText(name);
        }else if(requestCode == 5){
            String idP = data.getStringExtra("idP");
            String nameP = data.getStringExtra("nameP");

            String idC = data.getStringExtra("idC");
            String nameC = data.getStringExtra("nameC");

            String idCo = data.getStringExtra("idCo");
            String nameCo = data.getStringExtra("nameCo");

            // Choosing the same area again keeps the village, landmark and subway choices.
            // String.equals returns false for a null argument, so a missing id counts as a change.
            if(!(provinceId.equals(idP) && cityId.equals(idC) && countyId.equals(idCo))) {
                String result = nameP + "-" + nameC + "-" + nameCo;
                mTextAddress.setText(result);

                provinceId = idP;
                provinceName = nameP;
                cityId = idC;
                cityName = nameC;
                countyId = idCo;
                countyName = nameCo;

                resetLocation();
            }
        }else if(requestCode == 6){
            // The landmark id arrives as a string and is parsed to an int here.
            landmarkId = Integer.parseInt(data.getStringExtra("id"));
            String name = data.getStringExtra("name");
            mTextLandMark.setText(name);
        }
    }

    /**
     * The subway, landmark and village all depend on the area, so they are cleared, and subway
     * data is fetched again for the new cityId.
     */
    private void resetLocation(){
        lineId = -1;
        stationId = -1;
        linePosition = -1;
        stationPosition = -1;
        loadSubways(cityId);

        landmarkId = -1;
        mTextLandMark.setText("");

        villageId = -1;
        mTextVillage.setText("");
    }

    @OnClick(R.id.layout_subway)
    public void onLayoutSubwayClicked() {

        // The three checks mean: no city chosen, a city loaded with no lines, and otherwise the
        // picker opens only when loading finished and every line has stations. A finished load
        // with a line whose station request failed or is still pending therefore shows the failure
        // toast.
        if (TextUtils.isEmpty(cityId)) {
            Toast.makeText(this, "请先选择地址", Toast.LENGTH_LONG).show();
            return;
        }

        if (subwayLoaded && lines.size() < 1) {
            Toast.makeText(this, "此城市暂无地铁信息", Toast.LENGTH_LONG).show();
            return;
        }

        if (subwayLoaded && allLinesHaveStations()) {
            showSubwayPicker();
        } else {
            Toast.makeText(this, "获取地铁信息失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true for an empty list. The caller has already dealt with that case before calling
     * it.
     */
    private boolean allLinesHaveStations() {

        boolean allHaveStations = true;

        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).stations.size() < 1) {
                allHaveStations = false;
            }
        }

        return allHaveStations;
    }

    private void showSubwayPicker() {

        View view = View.inflate(this, R.layout.view_popupwindow_select_subway, null);
        NumberPicker picker1 = view.findViewById(R.id.numberPicker1);
        NumberPicker picker2 = view.findViewById(R.id.numberPicker2);
        TextView textCancel = view.findViewById(R.id.textCancel);
        TextView textOk = view.findViewById(R.id.textOk);

        // The station picker first lists the first line's stations, and its range is sized from
        // that list.
        stations = lines.get(0).stations;

        setupPicker(picker1, 0, lines.size() - 1, linePosition);
        setupPicker(picker2, 0, stations.size() - 1, stationPosition);

        // Both formatters read shared state at draw time, so after a line switch the station
        // labels come from the new line's list.
        picker1.setFormatter(value -> lines.get(value).lineNumber + "号线");
        picker2.setFormatter(value -> stations.get(value).stationName);

        // Switching lines replaces the station list and resets the station picker to 0, because
        // the old position may be past the end of the new list.
        picker1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            stations = lines.get(newVal).stations;
            setupPicker(picker2, 0, stations.size() - 1, 0);
        });

        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        popupWindow.setOnDismissListener(() -> UiUtils.setWindowAlpha(this, 1.0f));
        popupWindow.setAnimationStyle(R.style.BottomSheetAnimation);
        popupWindow.showAtLocation(mTextAddress, Gravity.BOTTOM, 0, 0);
        UiUtils.setWindowAlpha(this, 0.5f);

        textCancel.setOnClickListener(v -> popupWindow.dismiss());
        textOk.setOnClickListener(v -> {

            int lineIndex = picker1.getValue();
            int stationIndex = picker2.getValue();

            lineId = lines.get(lineIndex).lineId;
            // stations holds the list of the line shown in picker1, because the value-change
            // listener keeps the two in step.
            stationId = stations.get(stationIndex).stationId;

            lineNumber = lines.get(lineIndex).lineNumber;
            stationName = stations.get(stationIndex).stationName;

            String result = lineNumber + "号线-" + stationName;
            mTextSubway.setText(result);

            popupWindow.dismiss();
        });
    }

    /**
     * The list is cleared and the loaded flag dropped before the request, so the picker stays
     * closed until the new city's lines arrive.
     */
    private void loadSubways(String cityId) {
        lines.clear();
        subwayLoaded = false;

        ApiClient.getMetros(cityId, json -> {
            // Set as soon as the line list arrives, before any station request has returned;
            // allLinesHaveStations covers the gap.
            subwayLoaded = true;

            JSONArray lineArr = json.optJSONArray("data");
            for (int i = 0; i < lineArr.length(); i++) {
                JSONObject lineObject = lineArr.optJSONObject(i);

                Line line = new Line();
                line.lineId = lineObject.optInt("id");
                // The line "name" is read as an int. For "2" the picker shows "2号线", and
                // org.json's optInt gives 0 when the value is not a number.
                line.lineNumber = lineObject.optInt("name");
                lines.add(line);
            }

            for (int i = 0; i < lines.size(); i++) {
                Line line = lines.get(i);

                // One request per line. Each callback replaces only the stations of the line it
                // captured, so the lines can finish in any order.
                ApiClient.getMetroSites(String.valueOf(line.lineId), stationsJson -> {

                    ArrayList<Station> stations = new ArrayList<>();

                    JSONArray stationArr = stationsJson.optJSONArray("data");
                    for (int k = 0; k < stationArr.length(); k++) {
                        JSONObject stationObject = stationArr.optJSONObject(k);

                        Station station = new Station();
                        station.stationId = stationObject.optInt("id");
                        station.stationName = stationObject.optString("name");

                        stations.add(station);
                    }

                    // If this request fails, the line keeps its empty list, and opening the subway
                    // picker then shows the failure toast.
                    line.stations = stations;
                }, err -> Toast.makeText(this, err.getLocalizedMessage(), Toast.LENGTH_LONG).show());
            }
        }, err -> {
            subwayLoaded = false;
            Toast.makeText(this, err.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        });
    }

    /**
     * The range is set before the value because NumberPicker keeps its value within the current
     * range. A value of -1 means nothing chosen yet and shows the first entry.
     */
    private void setupPicker(NumberPicker picker, int minValue, int maxValue, int value) {
        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);
        if(value == -1){
            picker.setValue(0);
        }else{
            picker.setValue(value);
        }
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // tapping a value does not open the soft keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        UiUtils.removeInputFilter(picker);
        // The divider is 1 high and grey rgb(0x9a, 0x9a, 0x9a), applied through UiUtils.
        UiUtils.setDividerHeight(picker, 1);
        UiUtils.setDividerColor(picker, Color.rgb(0x9a, 0x9a, 0x9a));
    }

    /**
     * One subway line. stations is empty until its own request fills it.
     */
    private class Line {

        private int lineId;
        /**
         * Numeric line name used in labels as lineNumber + "号线", rather than a database id.
         */
        private int lineNumber;

        private ArrayList<Station> stations = new ArrayList<>();
    }

    /**
     * One station of a line, filled from the "id" and "name" fields of the getMetroSites response.
     */
    private class Station {
        private int stationId;
        private String stationName;
    }
}
