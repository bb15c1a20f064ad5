/*
 * Builds and submits a rental contract form. onCreate binds the views and caps the people-count
 * input. initViews reads the house, room, payment-way, month and rent-mode extras, shows the lease
 * dates, then asks getContract for the entrust, house and sale data. That response fills the
 * address, meter readings, settlement state and facility list, and through generatePayTimes it
 * fills the payTimes schedule. The submit button stays disabled until the protocol text is
 * selected. On click, each field is checked, assembled with buildPayTimesJson and entrustJson into
 * one JSONObject, and posted with saveContract, whose data is passed to RentHousePaymentActivity
 * as a string extra.
 */
package com.fenmedex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chaoshensu.user.R;
import com.orhanobut.logger.Logger;
import com.fenmedex.app.application.BaseActivity;
import com.fenmedex.app.api.ApiClient;
import com.fenmedex.app.api.UiUtils;
import com.fenmedex.app.widget.FullListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contract form for a rental. It shows the entrusted house details and a payment schedule,
 * collects the tenant's data, posts it with saveContract, and then opens
 * RentHousePaymentActivity.
 */
public class ReadContractInformationActivity extends BaseActivity {

    @BindView(R.id.editName)
    EditText mEditName;
    @BindView(R.id.editPhone)
    EditText mEditPhone;
    @BindView(R.id.editIDCard)
    EditText mEditIDCard;
    @BindView(R.id.textRentTime)
    TextView mTextRentTime;
    @BindView(R.id.textIsPayOtherMoney)
    TextView mTextIsPayOtherMoney;
    @BindView(R.id.textWaterInit)
    TextView mTextWaterInit;
    @BindView(R.id.textElectricInit)
    TextView mTextElectricInit;
    @BindView(R.id.textGasInit)
    TextView mTextGasInit;
    @BindView(R.id.textIsClearOtherMoney)
    TextView mTextIsClearOtherMoney;
    @BindView(R.id.textHouseAddress)
    TextView mTextHouseAddress;
    @BindView(R.id.textSupervisePhone)
    TextView mTextSupervisePhone;

    @BindView(R.id.editOther)
    EditText mEditOther;

    @BindView(R.id.listView)
    FullListView mListView;//固定设施

    @BindView(R.id.listPayTime)
    FullListView mListPayTime;

    @BindView(R.id.editPeopleCount)
    EditText mEditPeopleCount;//入住人数

    @BindView(R.id.buttonSteward)
    Button buttonSteward;

    @BindView(R.id.buttonSubmitOrder)
    Button buttonSubmitOrder;
    @BindView(R.id.startRentTime)
    TextView startRentTime;
    @BindView(R.id.endRentTime)
    TextView endRentTime;
    @BindView(R.id.rentDays)
    TextView rentDays;

    @BindView(R.id.textProtocol)
    TextView textProtocol;
    /**
     * Holds the selected state the protocol text had before its last toggle; updateSubmitState
     * reads the view itself, not this field.
     */
    boolean protocolChecked;

    /**
     * Both default to -1 when the extra is missing.
     */
    private int houseId, roomId;
    private int payWayId; //支付方式
    /**
     * Sets the end date, the shown month figure and every schedule split; it is -1 when the month
     * extra is absent.
     */
    private int monthCount; //租房月数
    /**
     * Read from the rentMode extra, then passed through convertRentMode before it is sent as mode.
     */
    private int rentMode;
    /**
     * 是否结清其他费用
     * 0： 已结清，1：未结清
     */
    private int isSettle;

    /****
     * 是否代缴其他水电气等费用
     */
    private int payOtherChoice = -1;

    @BindView(R.id.longRefundPolicy)
    TextView longRefundPolicy;

    /*****
     * 公寓管家信息与家具家电信息
     */
    private SimpleDateFormat dateFormat;
    /**
     * One display row per facility entry; facilityAdapter wraps this same list, so adding to it
     * and calling notifyDataSetChanged refreshes mListView.
     */
    private ArrayList<String> facilityList;
    private ArrayAdapter<String> facilityAdapter;
    /**
     * Stays null until getContract succeeds. Until then, submit leaves out the facility, cost,
     * room and sale fields.
     */
    private JSONObject entrustJson = null;
    /**
     * Set by initRentPeriod to the moment the screen opens; endDate is monthCount months later.
     * Submit formats both again as yyyy-MM-dd.
     */
    private Date startDate;
    private Date endDate = null;

    /**
     * Filled by generatePayTimes, shown by PayTimeAdapter over this same list, and serialized by
     * buildPayTimesJson.
     */
    ArrayList<PayTimeItem> payTimes = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_read_contract_information);
        // Binding must come before the watcher and initViews, since both use bound fields.
        ButterKnife.bind(this);

        bindPeopleCountWatcher();
        initViews();
    }

    /**
     * Keeps the people count between 1 and 9: a leading zero is replaced by 1 and anything above 9
     * by 9. Each setText re-enters this callback with the new text, which then passes both checks.
     */
    TextWatcher peopleCountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String peopleCount = s.toString().trim();
            if (!TextUtils.isEmpty(peopleCount)) {
                // For "05" the field becomes "1", but the parse below still reads the old "05",
                // which is 5 and not above 9, so no second rewrite follows.
                if (peopleCount.startsWith("0")) {
                    mEditPeopleCount.setText("1");
                    mEditPeopleCount.setSelection(mEditPeopleCount.length());
                }
                int peopleCountInt = Integer.parseInt(peopleCount);
                if (peopleCountInt > 9) {
                    mEditPeopleCount.setText("9");
                    mEditPeopleCount.setSelection(mEditPeopleCount.length());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    TextWatcher submitStateWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSubmitState();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private void bindPeopleCountWatcher() {
        mEditPeopleCount.addTextChangedListener(peopleCountWatcher);
    }


    /**
     * Order matters here: dateFormat must exist before initRentPeriod and the getContract callback
     * format dates, and the extras must be read before initRentPeriod uses monthCount.
     */
    private void initViews() {
        // Re-enabled only through updateSubmitState once the protocol text is selected.
        buttonSubmitOrder.setEnabled(false);

        // Chinese year-month-day pattern used for every date on screen; submit uses its own
        // yyyy-MM-dd format.
        dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        facilityList = new ArrayList<>();
        facilityAdapter = new ArrayAdapter<>(this, R.layout.view_list_view_item0, R.id.textName, facilityList);
        mListView.setAdapter(facilityAdapter);

        Intent intent = getIntent();

        houseId = intent.getIntExtra("houseId", -1);
        roomId = intent.getIntExtra("roomId", -1);
        payWayId = intent.getIntExtra("payWayId", -1);
        monthCount = intent.getIntExtra("month", -1);
        rentMode = intent.getIntExtra("rentMode", -1);
        // Stored already converted, so submit sends the swapped value.
        rentMode = convertRentMode(rentMode);

        initRentPeriod();//根据租期初始化日期信息
        //获得相应的管家信息---家具信息
        ApiClient.getContract(houseId, res -> {
            // Kept for submit, which reads entrust.facility and sale from it again. The lookups
            // below use optJSONObject without null checks, so the response has to carry entrust,
            // entrust.facility and house.
            entrustJson = res.optJSONObject("data");

            JSONObject entrust = entrustJson.optJSONObject("entrust");
            //房屋地址
            String houseAddress = entrust.optString("h_address");
            // 0 means settled and 1 unsettled; the label below shows it and submit sends it back
            // unchanged as is_settle.
            isSettle = entrust.optInt("is_settle");

            //水的信息
            String water = entrust.optString("water");
            //电的信息
            String electric = entrust.optString("electric");
            //燃气的信息
            String gas = entrust.optString("gas");
            //管家的电话
            String supervisePhone = entrust.optString("s_phone");

            JSONObject facility = entrust.optJSONObject("facility");

            // Integer division drops any remainder, e.g. 250050 becomes 2500; buildPayTimesJson
            // multiplies schedule amounts by 100 again when sending.
            int longRentFee = facility.optInt("long_rent") / 100;

            JSONObject house = entrustJson.optJSONObject("house");
            //租金
            int rent = house.optInt("rent");

            // bet is passed as betMonth, the deposit months. generatePayTimes receives the house
            // rent in its rentPeriod parameter and longRentFee in its rent parameter, so those two
            // values set the split and the per-month amount.
            int betMonth = house.optInt("bet");

            //生成支付信息
            generatePayTimes(betMonth, rent, longRentFee);

            JSONArray facilityJSONArray = facility.optJSONArray("facility");

            int length = facilityJSONArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = facilityJSONArray.optJSONObject(i);
                String name = jsonObject.optString("name");
                int num = jsonObject.optInt("num");
                String cd = jsonObject.optString("cd");
                // For name A, num 2 and cd B the row reads "A：2个，B".
                String showText = name + "：" + num + "个，" + cd;

                facilityList.add(showText);
            }
            // Needed because facilityList changed after it was handed to the adapter.
            facilityAdapter.notifyDataSetChanged();

            mTextHouseAddress.setText(houseAddress);
            mTextWaterInit.setText(getString(R.string.format_string_space_string, "水：", water));
            mTextElectricInit.setText(getString(R.string.format_string_space_string, "电：", electric));
            mTextGasInit.setText(getString(R.string.format_string_space_string, "气：", gas));

            mTextIsClearOtherMoney.setText(isSettle == 0 ? "已结清" : "未结清");
            mTextSupervisePhone.setText(supervisePhone);

        }, error -> {
            // On failure only a toast appears; payTimes stays empty and entrustJson stays null.
            Toast.makeText(ReadContractInformationActivity.this, error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        });
    }

    /**
     * The button follows only the protocol text's selected state; the fields are checked when it
     * is clicked.
     */
    private void updateSubmitState() {
        boolean protocolChecked = textProtocol.isSelected();

        buttonSubmitOrder.setEnabled(protocolChecked);
    }

    /**
     * Appends rows to payTimes starting today. The first row charges betMonth deposit months plus
     * one period, later rows fall every rentPeriod months at rent times rentPeriod, and any
     * leftover months come last. Example: betMonth 1, rentPeriod 3, monthCount 10 and rent 1000
     * give 4000 today, 3000 at +3 and +6 months, and 1000 at +9 months, 11000 in total.
     */
    private void generatePayTimes(int betMonth, int rentPeriod, int rent) {
        // A zero period puts the whole lease plus the deposit in a single row due today.
        if (rentPeriod == 0) {
            Calendar calendar = Calendar.getInstance();
            PayTimeItem payTimeItem = new PayTimeItem();
            Date currentDate = calendar.getTime();

            payTimeItem.time = currentDate;
            payTimeItem.timeText = dateFormat.format(currentDate);
            payTimeItem.rent = (betMonth + monthCount) * rent;

            payTimes.add(payTimeItem);

            PayTimeAdapter payTimeAdapter = new PayTimeAdapter(this, payTimes);
            mListPayTime.setAdapter(payTimeAdapter);

        } else {
            // A lease shorter than one period is paid in one go, deposit included.
            rentPeriod = Math.min(rentPeriod, monthCount);
            Calendar calendar = Calendar.getInstance();
            PayTimeItem payTimeItem = new PayTimeItem();
            Date currentDate = calendar.getTime();

            payTimeItem.time = currentDate;
            payTimeItem.timeText = dateFormat.format(currentDate);
            payTimeItem.rent = (betMonth + rentPeriod) * rent;

            payTimes.add(payTimeItem);

            // With monthCount 10 and rentPeriod 3 these are 3 and 1.
            int count = monthCount / rentPeriod;
            int left = monthCount % rentPeriod;

            // The loop runs count - 1 times because the first period is already in the first item.
            for (int i = 0; i < count - 1; i++) {
                PayTimeItem item = new PayTimeItem();
                // The same calendar advances on each pass, so due dates build up from today: +3,
                // then +6 months for a period of 3.
                calendar.add(Calendar.MONTH, rentPeriod);
                Date dueDate = calendar.getTime();
                item.time = dueDate;
                item.timeText = dateFormat.format(dueDate);
                item.rent = rent * rentPeriod;

                payTimes.add(item);
            }

            //如果有剩余
            if (left > 0) {
                // The leftover row falls one full period after the previous row but charges only
                // the left months.
                calendar.add(Calendar.MONTH, rentPeriod);

                PayTimeItem item = new PayTimeItem();
                Date dueDate = calendar.getTime();
                item.time = dueDate;
                item.timeText = dateFormat.format(dueDate);
                item.rent = rent * left;

                payTimes.add(item);
            }

            PayTimeAdapter payTimeAdapter = new PayTimeAdapter(this, payTimes);
            mListPayTime.setAdapter(payTimeAdapter);
        }
    }

    /**
     * Converts each row, in list order, to an object with time as epoch seconds in a string and
     * rent multiplied by 100.
     */
    private JSONArray buildPayTimesJson(ArrayList<PayTimeItem> payTimes) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < payTimes.size(); i++) {
            PayTimeItem item = payTimes.get(i);

            JSONObject obj = new JSONObject();
            try {
                // e.g. 12345678000 ms is sent as "12345678".
                obj.put("time", String.valueOf(item.time.getTime() / 1000));
                obj.put("rent", item.rent * 100);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            jsonArray.put(obj);
        }
        return jsonArray;
    }


    /*****
     * 内嵌类，缴纳时间用
     **/

    private class PayTimeItem {
        /**
         * Due moment, its on-screen text from dateFormat, and the amount in whole units.
         */
        private Date time;
        private String timeText;
        private int rent;
    }

    /**
     * Renders payTimes rows; the constructor stores the list it is given, not a copy.
     */
    private class PayTimeAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<PayTimeItem> items;

        private PayTimeAdapter(Context context, ArrayList<PayTimeItem> items) {
            super();
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public PayTimeItem getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;

            PayTimeAdapter.ViewHolder holder = null;

            // Inflates and caches the two TextViews only for a new row; a recycled convertView
            // brings its ViewHolder back through the tag.
            if (convertView == null) {
                holder = new PayTimeAdapter.ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.view_list_item_pay_time, parent, false);
                holder.timeView = view.findViewById(R.id.textTime);
                holder.rentView = view.findViewById(R.id.textRent);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (PayTimeAdapter.ViewHolder) view.getTag();
            }

            holder.timeView.setText(items.get(position).timeText);
            // e.g. an amount of 3000 is shown as 3000元.
            holder.rentView.setText(items.get(position).rent + "元");

            return view;
        }

        private class ViewHolder {
            TextView timeView;
            TextView rentView;
        }
    }

    /**
     * The start is the current time and the end is monthCount months later; Calendar clamps the
     * day, so the 31st plus one month lands on a shorter month's last day.
     */
    private void initRentPeriod() {
        Calendar calendar = Calendar.getInstance();
        startDate = calendar.getTime();
        calendar.add(Calendar.MONTH, monthCount);
        endDate = calendar.getTime();
        String rentPeriodText = dateFormat.format(startDate) + "~" + dateFormat.format(endDate);
        mTextRentTime.setText(rentPeriodText);
        startRentTime.setText(dateFormat.format(startDate));
        endRentTime.setText(dateFormat.format(endDate));
        // rentDays shows the month count, not a number of days.
        rentDays.setText(String.valueOf(monthCount));
    }

    /***
     * 转换租房模式：2 与 3 互换
     ***/
    private int convertRentMode(int rentMode) {
        // Any value other than 2 and 3, including the -1 default, comes back unchanged.
        if (rentMode == 2) {
            rentMode = 3;
        } else if (rentMode == 3) {
            rentMode = 2;
        }

        return rentMode;
    }

    /**
     * A defaultValue of -1 means nothing is chosen yet and preselects 0. FOCUS_BLOCK_DESCENDANTS
     * keeps the picker's inner text field from taking focus and opening the keyboard.
     */
    private void setupNumberPicker(NumberPicker numberPicker, int minValue, int maxValue, int defaultValue) {
        numberPicker.setMinValue(minValue);
        numberPicker.setMaxValue(maxValue);
        if (defaultValue == -1) {
            numberPicker.setValue(0);
        } else {
            numberPicker.setValue(defaultValue);
        }

        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        UiUtils.removeInputFilter(numberPicker);
        UiUtils.setDividerHeight(numberPicker, 1);
        UiUtils.setDividerColor(numberPicker, Color.rgb(154, 154, 154));
    }


    /**
     * Bottom sheet with a two-value picker. The choice is stored only on OK, so cancelling or
     * dismissing leaves payOtherChoice as it was, or -1 if nothing was ever chosen.
     */
    private void showPayOtherPopup(String titleText) {
        View view = View.inflate(this, R.layout.view_popupwindow_simple_number_picker, null);
        NumberPicker numberPicker = view.findViewById(R.id.numberPicker);
        TextView textCancel = view.findViewById(R.id.textCancel);
        TextView textOk = view.findViewById(R.id.textOk);
        TextView textTitle = view.findViewById(R.id.textTitle);

        textTitle.setText(titleText);

        //选项
        setupNumberPicker(numberPicker, 0, 1, payOtherChoice);
        // 0 shows 是 and 1 shows 否; the label and the submitted is_pay use the same 0/1 mapping.
        numberPicker.setFormatter(value -> value == 0 ? "是" : "否");

        //弹窗
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // The window is dimmed to half alpha below, and this listener restores full alpha on every
        // dismiss.
        popupWindow.setOnDismissListener(() -> UiUtils.setWindowAlpha(ReadContractInformationActivity.this, 1f));
        popupWindow.setAnimationStyle(R.style.BottomSheetAnimation);
        // mEditName only supplies the window to attach to; the popup sits at the bottom of the
        // screen.
        popupWindow.showAtLocation(mEditName, Gravity.BOTTOM, 0, 0);
        UiUtils.setWindowAlpha(ReadContractInformationActivity.this, 0.5f);

        // 操作
        textCancel.setOnClickListener(v -> popupWindow.dismiss());
        textOk.setOnClickListener(v -> {
            payOtherChoice = numberPicker.getValue();
            mTextIsPayOtherMoney.setText(payOtherChoice == 0 ? "是" : "否");
            popupWindow.dismiss();
        });
    }

    @OnClick(R.id.layoutIsPayOtherMoney)
    public void onLayoutIsPayOtherMoneyClicked() {
        showPayOtherPopup("是否愿意代缴水、电、气费");
    }

    /**
     * The checks run in order and stop at the first gap with a toast: name, phone, ID card, people
     * count, then the pay-other choice. Only presence is checked, not format.
     */
    @OnClick(R.id.buttonSubmitOrder)
    public void onButtonSubmitOrderClicked() {

        if (!hasText(mEditName)) {
            Toast.makeText(ReadContractInformationActivity.this, "租房人姓名未填写", Toast.LENGTH_LONG).show();
            return;
        }

        if (!hasText(mEditPhone)) {
            Toast.makeText(ReadContractInformationActivity.this, "租房人联系方式未填写", Toast.LENGTH_LONG).show();
            return;
        }

        if (!hasText(mEditIDCard)) {
            Toast.makeText(ReadContractInformationActivity.this, "租房人身份证号码未填写", Toast.LENGTH_LONG).show();
            return;
        }

        if (!hasText(mEditPeopleCount)) {
            Toast.makeText(ReadContractInformationActivity.this, "入住人数未填写", Toast.LENGTH_LONG).show();
            return;
        }


        if (payOtherChoice == -1) {
            Toast.makeText(ReadContractInformationActivity.this, "是否愿意代缴水电气未选择", Toast.LENGTH_LONG).show();
            return;
        }

        // Taken from the label, so it is empty if getContract never succeeded.
        String houseAddress = mTextHouseAddress.getText().toString().trim();
        // The server date format, separate from the on-screen pattern.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String startDateText = simpleDateFormat.format(startDate);
        String endDateText = simpleDateFormat.format(endDate);

        JSONObject contract = new JSONObject();
        try {
            contract.put("t_name", getTrimmedText(mEditName));
            contract.put("t_phone", getTrimmedText(mEditPhone));
            contract.put("t_id_card", getTrimmedText(mEditIDCard));
            contract.put("people_num", Integer.valueOf(mEditPeopleCount.getText().toString().trim()));
            contract.put("h_address", houseAddress);
            contract.put("r_s_time", startDateText);
            contract.put("r_e_time", endDateText);
            // This is an empty array if the schedule was never generated.
            contract.put("p_time", buildPayTimesJson(payTimes));
            contract.put("is_pay", payOtherChoice);
            contract.put("is_settle", isSettle);
            contract.put("s_phone", mTextSupervisePhone.getText().toString().trim());
            contract.put("h_i_id", houseId);
            contract.put("mode", rentMode);
            contract.put("h_l_p_m", payWayId);

            if (entrustJson != null) {
                JSONObject entrust = entrustJson.optJSONObject("entrust");
                JSONObject facility = entrust.optJSONObject("facility");
                contract.put("life", facility.optJSONArray("cost"));
                contract.put("facility", facility.optJSONArray("facility"));

                if (roomId != -1) {
                    contract.put("r_id", roomId);
                }

                // This branch also needs sale in the response, since its fields are read without a
                // null check.
                JSONObject sale = entrustJson.optJSONObject("sale");
                contract.put("m_name", sale.optString("name"));
                contract.put("m_phone", sale.optString("phone"));
                contract.put("m_s_phone", sale.optString("store_phone"));
                contract.put("m_store", sale.optString("title"));
            }
        } catch (JSONException e) {
            // A failed put is only logged; the request still goes out with the fields added before
            // it.
            e.printStackTrace();
        }

        Logger.d("requestDataPerfectContract:" + contract.toString());
        //请求填写合同
        ApiClient.saveContract(contract, res -> {
            // The data object is passed on as a JSON string, and this screen stays on the back
            // stack.
            JSONObject dataObject = res.optJSONObject("data");

            Intent intent = new Intent();
            intent.setClass(ReadContractInformationActivity.this, RentHousePaymentActivity.class);
            intent.putExtra("data", dataObject.toString());

            startActivity(intent);

        }, error -> {
            Toast.makeText(ReadContractInformationActivity.this, error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        });
    }

    @OnClick(R.id.textProtocol)
    public void onTextProtocolClicked() {
        // The state is read before toggling, so this field ends up holding the previous state.
        protocolChecked = textProtocol.isSelected();
        textProtocol.setSelected(!protocolChecked);
        updateSubmitState();
    }

    @OnClick(R.id.buttonSteward)
    public void onButtonStewardClicked(View view) {
        Intent intent = new Intent();
        // ACTION_DIAL only fills in the dialer; the user still places the call.
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:555-0100"));
        startActivity(intent);
    }

    @OnClick(R.id.longRefundPolicy)
    public void onLongRefundClicked() {
        Intent intent = new Intent(this, WebContractActivity.class);
        // Opens WebContractActivity on a bundled asset page whose URI carries a fragment.
        intent.setData(Uri.parse("file:///android_asset/webapp.html#LongReturn/"));
        startActivity(intent);
    }

    /**
     * Input made only of whitespace counts as empty.
     */
    private boolean hasText(EditText editText) {
        return !TextUtils.isEmpty(editText.getText().toString().trim());
    }

    private String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }
}
