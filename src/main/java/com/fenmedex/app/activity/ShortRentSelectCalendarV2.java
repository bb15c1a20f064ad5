/*
 * Lets the user pick a stay range on six stacked month calendars, the current month plus the next
 * five, with already booked days disabled. initCalendars reads the house details and booked ranges
 * from the launching intent, expands each range into single days and gives every CalendarFragment
 * its own month and limits. A shared tap counter drives a cycle across all months: the first tap
 * sets the start, the second sets the end and marks the days between, and the third clears
 * everything. The order button opens the registration screen for result. onActivityResult then
 * hands that form's details back to the caller, together with the two formatted dates.
 */
package com.fenmedex.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chaoshensu.user.R;
import com.fenmedex.app.application.BaseActivity;
import com.fenmedex.app.fragment.CalendarFragment;
import com.roomorama.caldroid.CaldroidListener;
import com.roomorama.caldroid.CalendarHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择租房天数
 */
public class ShortRentSelectCalendarV2 extends BaseActivity {

    /**
     * Container of the first (current) month; setupMonth places monthFragments[0] into it by the
     * same id.
     */
    @BindView(R.id.calendar)
    FrameLayout mCalendar;

    /**
     * Enabled or disabled only through updateOrderButton, after each date tap and each protocol
     * toggle.
     */
    @BindView(R.id.orderButton)
    Button orderButton;
    @BindView(R.id.textCheckInKnowledge)
    TextView textCheckInKnowledge;
    /**
     * Its selected state works as the agreement checkbox: it is flipped on each click and is
     * required before ordering.
     */
    @BindView(R.id.textProtocol)
    TextView mTextProtocol;
    /**
     * Set by date taps; the clearing tap sets both back to null. Both order-button paths require
     * both dates to be non-null.
     */
    private Date startDate = null;          // 起始时间
    private Date endDate = null;

    /**
     * Read from the launching intent in initCalendars (-1 when the extra is absent) and forwarded
     * unchanged to the registration screen.
     */
    private int houseId;
    private int roomId;
    private String unit;
    private String floor;

    /**
     * Created in initCalendars. It parses the booked ranges and later formats the start and end
     * times returned in onActivityResult.
     */
    private SimpleDateFormat dateFormat;
    private String villageName;

    /**
     * Counts taps across all six months and is never reset. Its value mod 3 picks the action: 1
     * sets the start, 2 sets the end, and 0 clears.
     */
    private int clickCount = 0;

    /**
     * Slot i shows the month i months after the current one. The same i is passed to setupMonth as
     * index, so a tap can reach its own fragment.
     */
    private CalendarFragment[] monthFragments = new CalendarFragment[6];

    /**
     * Index into monthFragments of the month holding the start and end taps; both are -1 after a
     * clearing tap.
     */
    private int startIndex, endIndex;

    private int rentMode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_rent_select_calendar_v2);
        ButterKnife.bind(this);
        initToolbar();
        initCalendars();
    }

    private void initCalendars() {


        Intent intent = getIntent();
        houseId = intent.getIntExtra("houseId", -1);
        roomId = intent.getIntExtra("roomId", -1);
        rentMode = intent.getIntExtra("rentMode", -1);
        villageName = intent.getStringExtra("villageName");
        floor = intent.getStringExtra("floor");
        unit = intent.getStringExtra("unit");
        Log.d("vvvv", floor + "---" + unit);

        // A JSON array of objects carrying into_time and out_time. When it is empty or cannot be
        // parsed, the array stays empty and no day is disabled.
        String disableDate = intent.getStringExtra("disableDate");
        JSONArray disableArray = new JSONArray();
        if (!TextUtils.isEmpty(disableDate)) {
            try {
                disableArray = new JSONArray(disableDate);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ArrayList<Date> disableDates = new ArrayList<>();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        // A range whose start or end fails to parse adds nothing, because both parses run before
        // any day is added.
        for (int i = 0; i < disableArray.length(); ++i) {
            JSONObject data = disableArray.optJSONObject(i);
            String start = data.optString("into_time");
            String end = data.optString("out_time");
            try {
                Date dateStart = dateFormat.parse(start);
                Date dateEnd = dateFormat.parse(end);
                Calendar intoCal = Calendar.getInstance();
                intoCal.setTime(dateStart);
                Calendar outCal = Calendar.getInstance();
                outCal.setTime(dateEnd);
                // Whole UTC days since the epoch, by integer division. Check-in at 14:00 on day N
                // and check-out at 12:00 on day N+2 give outDay - intoDay = 2.
                long intoDay = intoCal.getTimeInMillis() / 1000 / 60 / 60 / 24;
                long outDay = outCal.getTimeInMillis() / 1000 / 60 / 60 / 24;
                // The range is inclusive, so the example adds three Dates, including the check-out
                // day; each keeps the check-in's time of day.
                for (int j = 0; j <= outDay - intoDay; ++j) {
                    disableDates.add(intoCal.getTime());
                    intoCal.add(Calendar.DAY_OF_MONTH, 1);

                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        //6个月日历
        monthFragments[0] = new CalendarFragment();
        monthFragments[1] = new CalendarFragment();
        monthFragments[2] = new CalendarFragment();
        monthFragments[3] = new CalendarFragment();
        monthFragments[4] = new CalendarFragment();
        monthFragments[5] = new CalendarFragment();
        // The first month runs from now to the last day of this month, so days earlier than today
        // fall below the minimum date.
        Calendar calendar = Calendar.getInstance();
        int year;
        int month;
        Date startDate;
        Date endDate;
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        startDate = calendar.getTime();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        endDate = calendar.getTime();
        // Calendar.MONTH is zero-based, while the fragment's month argument counts 1 to 12, hence
        // month + 1.
        setupMonth(monthFragments[0], R.id.calendar, year, month + 1, startDate, endDate, disableDates, 0);

        for (int i = 0; i < 5; i++) {
            // Adding one day to the previous month's last day rolls over to day 1 of the next
            // month, keeping the time of day. The calendar is then moved to that month's last day,
            // so each pass covers exactly one whole month.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            startDate = calendar.getTime();
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            endDate = calendar.getTime();
            if (i == 0) {
                setupMonth(monthFragments[i + 1], R.id.calendar1, year, month + 1, startDate, endDate, disableDates, 1);
            } else if (i == 1) {
                setupMonth(monthFragments[i + 1], R.id.calendar2, year, month + 1, startDate, endDate, disableDates, 2);
            } else if (i == 2) {
                setupMonth(monthFragments[i + 1], R.id.calendar3, year, month + 1, startDate, endDate, disableDates, 3);
            } else if (i == 3) {
                setupMonth(monthFragments[i + 1], R.id.calendar4, year, month + 1, startDate, endDate, disableDates, 4);
            } else {
                setupMonth(monthFragments[i + 1], R.id.calendar5, year, month + 1, startDate, endDate, disableDates, 5);
            }
        }

    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.app_back);
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    /**
     * Configures one fragment to show a single fixed month, commits it into viewId, and attaches
     * the tap listener that holds the whole range-selection logic. The index identifies the
     * fragment's slot in monthFragments.
     */
    private void setupMonth(CalendarFragment fragment, int viewId, int year, int month, Date minDate, Date maxDate,
                            ArrayList<Date> disableDates, int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("month", month);
        bundle.putInt("year", year);
        // Taps on disabled days do not reach onSelectDate, so booked days and days outside the
        // min/max limits never advance clickCount.
        bundle.putBoolean("enableClickOnDisabledDates", false);
        bundle.putInt("themeResource", R.style.CustomCalendarStyle);
        // With swiping and arrows off, each fragment stays on the month it was given.
        bundle.putBoolean("enableSwipe", false);
        bundle.putBoolean("showNavigationArrows", false);
        fragment.setArguments(bundle);
        fragment.setDisableDates(disableDates);
        fragment.setMinDate(minDate);
        fragment.setMaxDate(maxDate);
        getSupportFragmentManager().beginTransaction().replace(viewId, fragment).commit();

        fragment.setCaldroidListener(new CaldroidListener() {

            @Override
            public void onSelectDate(Date date, View view) {

                // The counter is shared by all six listeners, so the start can be tapped in one
                // month and the end in another.
                clickCount++;

                // Third tap. Selection marks and both dates are cleared in all six months.
                if (clickCount % 3 == 0) {
                    startIndex = -1;
                    endIndex = -1;
                    startDate = null;
                    endDate = null;
                    for (int i = 0; i < monthFragments.length; i++) {
                        monthFragments[i].clearSelectedDates();
                    }
                    for (int i = 0; i < monthFragments.length; i++) {
                        monthFragments[i].refreshView();
                    }
                } else if (clickCount % 3 == 1) {
                    // Only the tapped month is marked and refreshed, because a single day belongs
                    // to one month.
                    startIndex = index;
                    startDate = date;
                    monthFragments[index].setSelectedDate(date);
                    monthFragments[index].refreshView();
                } else if (clickCount % 3 == 2) {
                    endDate = date;
                    endIndex = index;
                    // Distance is in whole UTC days. It is negative when the second tap lies
                    // before the first.
                    long startDay = startDate.getTime() / 1000 / 60 / 60 / 24;
                    long endDay = endDate.getTime() / 1000 / 60 / 60 / 24;
                    long distance = endDay - startDay;
                    // When the taps are reversed, the old start mark is removed and the dates are
                    // swapped. The tapped day is then marked as the new start in its month, and
                    // endDate becomes the earlier tap. startIndex and endIndex are left unswapped.
                    if (distance < 0) {

                        // 移除先前数据

                        monthFragments[startIndex].clearSelectedDates();
                        Date tempDate = startDate;
                        startDate = date;
                        endDate = tempDate;
                        monthFragments[index].setSelectedDate(startDate);
                    }

                    // 判断起租时间是否小于短租 3 天
                    if (Math.abs(distance) < 2) {
                        Toast.makeText(ShortRentSelectCalendarV2.this, "亲，短租3天起租哦", Toast.LENGTH_SHORT).show();
                    }
                    // Walks forward one day at a time from the start, until |distance| free days
                    // have been marked.
                    Calendar day = Calendar.getInstance();
                    day.setTime(startDate);
                    for (int i = 0; i < Math.abs(distance); i++) {
                        day.add(Calendar.DAY_OF_MONTH, 1);
                        Date nextDate = day.getTime();
                        boolean enabled = true;
                        for (int j = 0; j < disableDates.size(); j++) {
                            Date disabledDate = disableDates.get(j);
                            // Compared as local days, as the calendar disables them: a booked day
                            // keeps the check-in's time of day, while nextDate is at midnight.
                            if (CalendarHelper.convertDateToDateTime(nextDate).isSameDayAs(CalendarHelper.convertDateToDateTime(disabledDate))) {
                                enabled = false;
                                break;

                            }

                        }
                        if (enabled) {
                            if (startIndex <= endIndex) {
                                for (int j = startIndex; j <= endIndex; j++) {
                                    monthFragments[j].setSelectedDate(nextDate);
                                }
                                if (disableDates.size() > 0) {
                                    for (int j = endIndex + 1; j < 6; j++) {
                                        monthFragments[j].setSelectedDate(nextDate);
                                    }
                                }
                            } else {
                                for (int j = endIndex; j <= startIndex; j++) {
                                    monthFragments[j].setSelectedDate(nextDate);
                                }
                                if (disableDates.size() > 0) {
                                    for (int j = startIndex + 1; j < 6; j++) {
                                        monthFragments[j].setSelectedDate(nextDate);
                                    }
                                }
                            }
                            // With a positive distance, endDate becomes the last marked day, which
                            // moves later by one day for each booked day skipped. A negative
                            // distance never equals i + 1, so endDate keeps the swapped value.
                            if (i + 1 == distance) {
                                endDate = nextDate;

                            }
                        } else {
                            // A booked day is not counted. For example, with distance 3 and one
                            // booked day inside the range, the loop marks three free days and ends
                            // one day after the tapped end.
                            i--;
                        }

                    }

                    // Refreshes the same months that received marks, so the new selection is
                    // drawn.
                    if (startIndex <= endIndex) {
                        for (int j = startIndex; j <= endIndex; j++) {
                            monthFragments[j].refreshView();
                        }
                        if (disableDates.size() > 0) {
                            for (int j = endIndex; j < 6; j++) {
                                monthFragments[j].refreshView();
                            }
                        }

                    } else {
                        for (int j = endIndex; j <= startIndex; j++) {
                            monthFragments[j].refreshView();
                        }
                        if (disableDates.size() > 0) {
                            for (int j = startIndex + 1; j < 6; j++) {
                                monthFragments[j].refreshView();
                            }
                        }

                    }
                }
                // Runs after the tap has set or cleared the dates, so the button reflects them.
                updateOrderButton();
            }
        });


    }

    /**
     * Both dates must be set and the protocol must be selected. A clearing tap or deselecting the
     * protocol therefore disables the button again.
     */
    private void updateOrderButton() {
        if (startDate != null && endDate != null && mTextProtocol.isSelected()) {
            orderButton.setEnabled(true);
        } else {
            orderButton.setEnabled(false);
        }
    }

    /**
     * Request code 1 is the registration screen. Its count, ID card, name and phone are passed
     * back to this screen's caller, together with the dates formatted as yyyy-MM-dd HH:mm:ss. The
     * result is RESULT_OK, and the screen then finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    Intent intent = new Intent();
                    intent.putExtra("count", data.getIntExtra("count", -1));
                    intent.putExtra("idCard", data.getStringExtra("idCard"));
                    intent.putExtra("name", data.getStringExtra("name"));
                    intent.putExtra("phone", data.getStringExtra("phone"));
                    intent.putExtra("startTime", dateFormat.format(startDate));
                    intent.putExtra("endTime", dateFormat.format(endDate));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    }

    @OnClick(R.id.orderButton)
    public void onOrderButtonClicked() {
        if (startDate != null && endDate != null) {

            // Same whole-day distance as in the tap handler. Start and end one day apart give 1
            // and are refused; two days apart give 2 and pass.
            long startDay = startDate.getTime() / 1000 / 60 / 60 / 24;
            long endDay = endDate.getTime() / 1000 / 60 / 60 / 24;
            long distance = endDay - startDay;
            if (Math.abs(distance) < 2) {
                Toast.makeText(ShortRentSelectCalendarV2.this, "亲，短租3天起租哦", Toast.LENGTH_SHORT).show();
            } else {
                if (mTextProtocol.isSelected()) {
                    Intent intent = new Intent();

                    Log.d("xxxxxxxxxxx", villageName + "____" + unit + "_________" + floor);
                    intent.setClass(ShortRentSelectCalendarV2.this, ShortRentRegisterMessage.class);

                    intent.putExtra("villageName", villageName);
                    intent.putExtra("floor", floor);
                    intent.putExtra("unit", unit);
                    intent.putExtra("houseId", houseId);
                    intent.putExtra("roomId", roomId);
                    intent.putExtra("rentMode", rentMode);
                    // Sent as epoch milliseconds, unlike the formatted strings returned in
                    // onActivityResult.
                    intent.putExtra("startTime", startDate.getTime());
                    intent.putExtra("endTime", endDate.getTime());
                    // Counts both ends: a distance of 2 sends day = 3.
                    intent.putExtra("day", (int) (Math.abs(distance) + 1));


                    // Request code 1: onActivityResult relays the form's details with the dates.
                    ShortRentSelectCalendarV2.this.startActivityForResult(intent, 1);
                } else {
                    Toast.makeText(this, "请先阅读入住须知", Toast.LENGTH_SHORT).show();

                }

            }

        } else {
            // Shown when a range has not been completed, for example after a clearing tap.
            Toast.makeText(ShortRentSelectCalendarV2.this, "未选择租房日期", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.textCheckInKnowledge)
    public void onTextCheckInKnowledgeClicked() {
        // Only opens the notice screen; mTextProtocol must still be toggled separately.
        startActivity(new Intent(this, NoticeOfStay.class));
    }

    @OnClick(R.id.textProtocol)
    public void onTextProtocolClicked() {
        mTextProtocol.setSelected(!mTextProtocol.isSelected());
        updateOrderButton();
    }
}
