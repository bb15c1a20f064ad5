/*
 * Lists the rent durations offered for a house or room and drives the short-rent order. On
 * creation it requests both the durations and the booked ranges through ApiClient. Tapping a row
 * opens ShortRentSelectCalendarV2 with the booked ranges, using request code 64. When that screen
 * returns, the guest's details and the chosen times are posted as a short order, and the payment
 * screen opens with the created order. TimeSlot holds one parsed duration, and SlotAdapter renders
 * labels straight from the shared slots list.
 */
package com.fenmedex.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chaoshensu.user.R;
import com.fenmedex.app.api.ApiClient;
import com.fenmedex.app.application.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 短租房选择时长
 */

public class ShortRentSelectTimeActivity extends BaseActivity {

    /**
     * Filled only by loadTimeSlots. SlotAdapter reads it directly, so the adapter must be notified
     * after each fill.
     */
    private ArrayList<TimeSlot> slots = new ArrayList<>();
    private SlotAdapter slotAdapter;

    @BindView(R.id.listView)
    ListView mListView;

    private int houseId;
    private int roomId;
    private String villageName;
    private String floor;
    private String unit;

    /**
     * Stays null until the calendar request succeeds. Row taps are refused while it is null; an
     * empty array is accepted.
     */
    private JSONArray disableDates = null;

    private int rentMode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_rent_select_time);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {

        Intent intent = getIntent();
        houseId = intent.getIntExtra("houseId", -1);
        roomId = intent.getIntExtra("roomId", -1);
        rentMode = intent.getIntExtra("rentMode", -1);
        villageName = intent.getStringExtra("villageName");
        // Read under the keys h_floor and h_unit.
        floor = intent.getStringExtra("h_floor");
        unit = intent.getStringExtra("h_unit");

        slotAdapter = new SlotAdapter(this);
        mListView.setAdapter(slotAdapter);

        mListView.setOnItemClickListener((parent, view, position, id) -> {
            if (disableDates == null) {
                Toast.makeText(ShortRentSelectTimeActivity.this, "获取可租时间失败", Toast.LENGTH_SHORT).show();

            } else {
                Intent calendarIntent = new Intent();
                calendarIntent.setClass(ShortRentSelectTimeActivity.this, ShortRentSelectCalendarV2.class);
                // Passes the day count of the tapped row; position indexes slots, because the
                // adapter shows them in list order.
                calendarIntent.putExtra("day", slots.get(position).day);
                // Serialized to a string, which the calendar screen parses back into a JSONArray.
                calendarIntent.putExtra("disableDate", disableDates.toString());
                startActivityForResult(calendarIntent, 64);
            }

        });

        loadTimeSlots();

        loadDisabledDates();
    }

    private void loadDisabledDates() {
        ApiClient.getOrderCalendar(houseId, roomId).subscribe(json -> {
            // optJSONArray returns null when data is absent or not an array, which keeps the row
            // guard active.
            disableDates = json.optJSONArray("data");
        }, throwable -> {
            Toast.makeText(ShortRentSelectTimeActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();


        });
    }

    private void loadTimeSlots() {

        ApiClient.getOrderDay(houseId, roomId).subscribe(json -> {

            JSONArray data = json.optJSONArray("data");
            for (int i = 0; i < data.length(); ++i) {

                JSONObject orderDay = data.optJSONObject(i);

                TimeSlot slot = new TimeSlot();
                slot.id = orderDay.optInt("id");
                slot.day = orderDay.optInt("day");
                slot.rent = orderDay.optInt("rent");
                slot.deposit = orderDay.optInt("deposit");

                // Rent and deposit are divided by 100 using integer division, so a rent of 15050
                // shows as 150. The label is what the row displays.
                slot.label = "" + slot.day + "天" + slot.rent / 100 + "元，押" + slot.deposit / 100 + "元";

                slots.add(slot);
            }

            // Redraws the list once, after all slots of the response have been added.
            slotAdapter.notifyDataSetChanged();

        }, throwable -> {

            Toast.makeText(ShortRentSelectTimeActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();

        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 64:

                    // The times arrive as the strings formatted by the calendar screen and are
                    // posted to the order request as they are.
                    int count = data.getIntExtra("count", -1);
                    String idCard = data.getStringExtra("idCard");
                    String name = data.getStringExtra("name");
                    String phone = data.getStringExtra("phone");
                    String start = data.getStringExtra("startTime");
                    String end = data.getStringExtra("endTime");


                    // The created order's data object is passed to the payment screen as a JSON
                    // string with payType 1. This screen then finishes.
                    ApiClient.shortOrder(houseId, roomId, start, end, rentMode, count, idCard, name, phone).subscribe(json -> {
                        JSONObject order = json.optJSONObject("data");
                        Intent intent = new Intent();
                        intent.setClass(ShortRentSelectTimeActivity.this, RentHousePaymentActivity.class);

                        intent.putExtra("data", order.toString());
                        intent.putExtra("payType", 1);

                        startActivity(intent);
                        finish();
                    }, throwable -> {
                        Toast.makeText(ShortRentSelectTimeActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();

                    });
                    break;

            }
        }
    }


    /**
     * One entry of the duration response; only label is read when drawing rows.
     */
    private class TimeSlot {
        private int id;
        private int day;
        private int rent;
        private int deposit;
        private String label;
    }

    private class SlotAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        private SlotAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return slots.size();
        }

        @Override
        public Object getItem(int position) {
            return getSlot(position);
        }

        public TimeSlot getSlot(int position) {
            return slots.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row only when no recycled view is given. It keeps the row's TextView in a
         * ViewHolder stored as the view's tag, so recycled rows skip findViewById.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {

            ViewHolder holder = null;
            if (view == null) {
                view = inflater.inflate(R.layout.view_list_item_short_rent_way, parent, false);
                holder = new ViewHolder();
                //绑定
                holder.messageView = view.findViewById(R.id.textMsg);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.messageView.setText(slots.get(position).label);

            return view;
        }

        private class ViewHolder {
            private TextView messageView;
        }
    }
}
