/*
 * Shows a date picker for a short rental and forwards the chosen house to the registration screen.
 * initData reads the house, room, mode and location extras, expands each booked in/out range from
 * a JSON array into one Date per day, and passes that list to showCalendar as disabled dates.
 * showCalendar builds a CalendarFragment that opens on the current month, allows dates from now
 * until ten years ahead, and records each tapped date as checkInDate. onButtonOkClicked starts
 * ShortRentRegisterMessage with the extras it received. onActivityResult repackages a
 * request-code-1 result with the formatted dates and returns it to this screen's caller.
 */
package com.fenmedex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chaoshensu.user.R;
import com.fenmedex.app.fragment.CalendarFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShortRentSelectCalendar extends AppCompatActivity {

    /**
     * dateFormat is created in initData and used again in onActivityResult, so initData must run
     * first.
     */
    private SimpleDateFormat dateFormat;

    private String villageName;
    private int houseId;
    private int roomId;
    private String floor;
    private String unit;
    private int rentMode;

    /**
     * Both dates are null until assigned. Each calendar tap overwrites checkInDate.
     */
    private Date checkInDate = null;
    private Date checkOutDate = null;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.mCalendar)
    FrameLayout mCalendar;
    @BindView(R.id.textCheckInKnowledge)
    TextView textCheckInKnowledge;
    @BindView(R.id.orderButton)
    Button orderButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_rent_select_calendar);
        ButterKnife.bind(this);
        setupToolbar();
        initData();
    }

    private void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.app_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        houseId = intent.getIntExtra("houseId", -1);
        roomId = intent.getIntExtra("roomId", -1);
        rentMode = intent.getIntExtra("rentMode", -1);
        villageName = intent.getStringExtra("villageName");
        floor = intent.getStringExtra("floor");
        unit = intent.getStringExtra("unit");
        Log.d("vvvv", floor + "---" + unit);
        JSONArray jsonArray = new JSONArray();
        ArrayList<Date> disableDates = new ArrayList<>();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // Each entry should carry into_time and out_time in the yyyy-MM-dd HH:mm:ss pattern.
        // optString gives an empty string for a missing key, which fails to parse, so that entry
        // is logged and skipped.
        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject jsonObject = jsonArray.optJSONObject(index);
            String timeGoIn = jsonObject.optString("into_time");
            String timeGoOut = jsonObject.optString("out_time");
            try {
                Date inTime = dateFormat.parse(timeGoIn);
                Date outTime = dateFormat.parse(timeGoOut);


                Calendar startCal = Calendar.getInstance();
                startCal.setTime(inTime);
                Calendar endCal = Calendar.getInstance();
                endCal.setTime(outTime);

                // Dividing epoch milliseconds gives whole days since the epoch, counted in UTC.
                // For example, 90,000,000 ms / 86,400,000 gives day 1.
                long start = startCal.getTimeInMillis() / 1000 / 60 / 60 / 24;
                long end = endCal.getTimeInMillis() / 1000 / 60 / 60 / 24;
                long dayBetween = end - start;
                // The range is inclusive. An in-day and an out-day one day apart add two dates,
                // with startCal moving one calendar day forward each pass from the check-in time.
                for (int i = 0; i <= dayBetween; i++) {
                    disableDates.add(startCal.getTime());
                    startCal.add(Calendar.DAY_OF_MONTH, 1);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        showCalendar(disableDates);
    }

    private void showCalendar(ArrayList<Date> disableDates) {
        CalendarFragment calendar = new CalendarFragment();
        Bundle args = new Bundle();
        Calendar today = Calendar.getInstance();

        // Caldroid takes a 1-based month, while Calendar.MONTH is 0-based.
        args.putInt("month", today.get(Calendar.MONTH) + 1);
        args.putInt("year", today.get(Calendar.YEAR));
        // This setting stops booked dates in the disabled list from being tapped.
        args.putBoolean("enableClickOnDisabledDates", false);

        args.putInt("themeResource", R.style.CustomCalendarStyle);
        args.putBoolean("showNavigationArrows", false);

        calendar.setArguments(args);
        calendar.setDisableDates(disableDates);
        // getTime returns a new Date, so moving calendarStart forward ten years afterwards leaves
        // the minimum at the current moment.
        Calendar calendarStart = Calendar.getInstance();
        calendar.setMinDate(calendarStart.getTime());
        calendarStart.add(Calendar.YEAR, 10);
        calendar.setMaxDate(calendarStart.getTime());
        getSupportFragmentManager().beginTransaction().replace(R.id.calendar, calendar).commit();
        calendar.setCaldroidListener(new CaldroidListener() {

            @Override
            public void onSelectDate(Date date, View view) {
                // The selection is cleared first so that only one date is highlighted at a time.
                // refreshView then redraws the grid with that selection.
                calendar.clearSelectedDates();
                calendar.setSelectedDate(date);
                checkInDate = date;
                calendar.refreshView();


            }

        });
    }

    /**
     * This forwards the location, ids and rent mode read in initData to the registration screen.
     * This screen stays on the back stack.
     */
    @OnClick(R.id.buttonOk)
    public void onButtonOkClicked() {

        Intent intent = new Intent();
        Log.d("xxxxxxxxxxx", villageName + "____" + unit + "_________" + floor);
        intent.setClass(ShortRentSelectCalendar.this, ShortRentRegisterMessage.class);
        intent.putExtra("villageName", villageName);
        intent.putExtra("floor", floor);
        intent.putExtra("unit", unit);
        intent.putExtra("houseId", houseId);
        intent.putExtra("roomId", roomId);
        intent.putExtra("rentMode", rentMode);
        startActivity(intent);
    }

    @OnClick(R.id.textCheckInKnowledge)
    public void onTextCheckInKnowledgeClicked() {
        // 入住须知点击事件
        startActivity(new Intent(ShortRentSelectCalendar.this, NoticeOfStay.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data is handled; any other result has no effect.
        if (resultCode == RESULT_OK && null != data) {
            switch (requestCode) {
                case 1:
                    // The reply combines the child screen's count, ID, name and phone with both
                    // dates in dateFormat's pattern. It is returned with RESULT_OK and this screen
                    // closes.
                    Intent intent = new Intent();
                    intent.putExtra("count", data.getIntExtra("count", -1));
                    intent.putExtra("idCard", data.getStringExtra("idCard"));
                    intent.putExtra("name", data.getStringExtra("name"));
                    intent.putExtra("phone", data.getStringExtra("phone"));
                    intent.putExtra("startTime", dateFormat.format(checkInDate));
                    intent.putExtra("endTime", dateFormat.format(checkOutDate));
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    }
}
