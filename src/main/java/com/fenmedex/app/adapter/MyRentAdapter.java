/*
 * RecyclerView adapter that shows each RentOrder as a card with house name, floor, time, a
 * two-part rent mode, a status label, the rental date range and, when the order has instalment
 * records, a nested ListView of PayTime rows. On every bind, onBindViewHolder parses the order's
 * JSON instalment array into PayTime objects and hands them to a new PayTimeAdapter. It then
 * attaches that adapter to the card's ListView and sets the ListView's height to the sum of its
 * rows' heights. Clicks on a card reach the ItemClickListener set through setListener, together
 * with the holder's position.
 */
package com.fenmedex.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chaoshensu.user.R;
import com.fenmedex.app.listener.ItemClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyRentAdapter extends RecyclerView.Adapter {

    private List<RentOrder> rentOrders;
    private LayoutInflater inflater;
    private ItemClickListener listener;//点击监听

    private Context context;

    private List<PayTime> payTimes;
    /**
     * On each bind that has instalments, payTimes and payTimeAdapter are replaced, and the adapter
     * they hold is the one attached to the card's list further down.
     */
    private PayTimeAdapter payTimeAdapter;

    public MyRentAdapter(Context context, List<RentOrder> rentOrders) {
        this.inflater = LayoutInflater.from(context);
        this.rentOrders = rentOrders;

        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = inflater.inflate(R.layout.view_recycler_view_item_my_rent, parent, false);
        return new RentOrderHolder(itemView);
    }

    /**
     * Can be set before or after binding, because the click handler reads this field at click
     * time; while it is null, clicks do nothing.
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        RentOrderHolder holder = (RentOrderHolder) viewHolder;

        // The nested list is disabled and made unclickable, so it shows instalments without taking
        // presses itself.
        holder.payTimeList.setPressed(false);
        holder.payTimeList.setEnabled(false);
        holder.payTimeList.setClickable(false);

        holder.houseNameView.setText(rentOrders.get(position).getHouseName());
        holder.floorView.setText(rentOrders.get(position).getFloor());
        holder.timeView.setText(rentOrders.get(position).getTime());

        setRentModeText(holder.rentModeFrontView, holder.rentModeAfterView, rentOrders.get(position).getRentMode());

        setStatusText(holder.statusView, rentOrders.get(position).getStatus());

        //租住时间
        holder.rentDatesView.setText(rentOrders.get(position).getStartDate() + "~" + rentOrders.get(position).getEndDate());

        // getPayRecords must not be null here because length() is called on it; an empty array
        // hides the instalment section.
        if (rentOrders.get(position).getPayRecords().length() > 0) {

            JSONArray payRecords = rentOrders.get(position).getPayRecords();

            payTimes = new ArrayList<>();
            payTimeAdapter = new PayTimeAdapter(context, payTimes);

            // Per record: staging_time is read as seconds and formatted by formatDate; sum is
            // divided by 100 and given the yuan suffix, so "1250" becomes "12.5元" and "1200"
            // becomes "12.0元"; status "0" gives the unpaid label and any other value the paid
            // label. A missing or non-numeric staging_time or sum makes optString return "" or the
            // bad text, and valueOf then throws NumberFormatException.
            for (int i = 0; i < payRecords.length(); i++) {
                PayTime payTime = new PayTime();
                JSONObject json = payRecords.optJSONObject(i);

                //日期
                payTime.setDate(formatDate("yyyy.MM.dd", Long.valueOf(json.optString("staging_time"))));
                //金额
                payTime.setAmount(Double.valueOf(json.optString("sum")) / 100 + "元");
                //状态
                payTime.setStatus(json.optString("status").equals("0") ? "未支付" : "已支付");

                payTimes.add(payTime);
            }

            // The adapter was built over the same payTimes list that was just filled, so this
            // refresh makes it show the new rows.
            payTimeAdapter.notifyDataSetChanged();
            holder.payTimeLayout.setVisibility(View.VISIBLE);
        } else {
            holder.payTimeLayout.setVisibility(View.GONE);
        }

        // Runs for every card; when this card has no instalments, the field still holds the
        // adapter from the last card that had some, or null if none has been bound yet.
        holder.payTimeList.setAdapter(payTimeAdapter);
        // Must come after setAdapter, since fitToContent measures the rows of whichever adapter is
        // attached at that moment.
        new ListHeightHelper().fitToContent(holder.payTimeList);
    }

    /**
     * 设置状态
     */
    private void setStatusText(TextView statusView, int status) {
        // Codes 0 to 6 each map to a fixed label, from unpaid through checked in, renewed and
        // overdue to a failed move-out; any other code shows the unknown-status text.
        switch (status) {
            case 0:
                statusView.setText("未支付");
                break;
            case 1:
                statusView.setText("已支付(未入住)");
                break;
            case 2:
                statusView.setText("已支付（已入住）");
                break;
            case 3:
                statusView.setText("已续租");
                break;
            case 4:
                statusView.setText("已逾期");
                break;
            case 5:
                statusView.setText("申请退房");
                break;
            case 6:
                statusView.setText("退租失败");
                break;
            default:
                statusView.setText("未知的订单状态");
                break;
        }
    }

    /**
     * 设置租住方式
     */
    private void setRentModeText(TextView rentModeFrontView, TextView rentModeAfterView, int rentMode) {
        // Codes 0 to 5 pair a term (short, long, or long-and-short) with a sharing type (shared or
        // whole), so 3 gives long plus shared. Any other code leaves both views untouched, so a
        // recycled holder keeps its earlier texts.
        switch (rentMode) {
            case 0:
                rentModeFrontView.setText("短租");
                rentModeAfterView.setText("合租");
                break;
            case 1:
                rentModeFrontView.setText("短租");
                rentModeAfterView.setText("整租");
                break;
            case 2:
                rentModeFrontView.setText("长租");
                rentModeAfterView.setText("整租");
                break;
            case 3:
                rentModeFrontView.setText("长租");
                rentModeAfterView.setText("合租");
                break;
            case 4:
                rentModeFrontView.setText("长短租");
                rentModeAfterView.setText("合租");
                break;
            case 5:
                rentModeFrontView.setText("长短租");
                rentModeAfterView.setText("整租");
                break;
        }
    }

    /**
     * 设置列表高度
     */
    public class ListHeightHelper {
        /**
         * Each row is built with a null convertView and measured with unspecified specs
         * (measure(0, 0)), so it reports its natural height. The ListView must already have layout
         * params, because their height is overwritten.
         */
        public void fitToContent(ListView listView) {
            ListAdapter adapter = listView.getAdapter();
            if (adapter != null) {
                int count = adapter.getCount();
                int totalHeight = 0;
                for (int i = 0; i < count; i++) {
                    View listItem = adapter.getView(i, null, listView);
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }
                ViewGroup.LayoutParams params = listView.getLayoutParams();
                // Row heights plus one divider between each pair of rows: three rows of 40 px with
                // a 2 px divider give 120 + 2 * 2 = 124 px.
                params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
                listView.setLayoutParams(params);
            }
        }
    }

    /**
     * date is in seconds and is multiplied by 1000 to get the milliseconds Date expects;
     * formatting uses the default locale and time zone.
     */
    public static String formatDate(String format, long date) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date resultDate = new Date(date * 1000);
        return formatter.format(resultDate);
    }


    @Override
    public int getItemCount() {
        return rentOrders.size();
    }


    /**
     * Looks up all card views once, when the holder is created; the click listener is attached
     * here to the card's main layout, not on each bind.
     */
    class RentOrderHolder extends RecyclerView.ViewHolder {

        private TextView houseNameView;           //房源名称
        private TextView floorView;               //楼层
        private TextView rentModeFrontView, rentModeAfterView; //租住方式
        private TextView timeView;				  //时间

        private TextView statusView;              //状态

        private ListView payTimeList;            //支付列表

        private LinearLayout payTimeLayout;      //分期支付


        private TextView rentDatesView;          //租住日期

        private LinearLayout itemLayout;

        public RentOrderHolder(View v) {
            super(v);
            houseNameView = v.findViewById(R.id.textHouseName);
            floorView = v.findViewById(R.id.textFloor);
            rentModeFrontView = v.findViewById(R.id.textRentModeFront);
            rentModeAfterView = v.findViewById(R.id.textRentModeAfter);
            timeView = v.findViewById(R.id.textTime);
            statusView = v.findViewById(R.id.textStatus);

            payTimeList = v.findViewById(R.id.listView);

            payTimeLayout = v.findViewById(R.id.layoutPayTime);

            rentDatesView = v.findViewById(R.id.textRentHouseTime);

            itemLayout = v.findViewById(R.id.mLayout);
            //页面点击
            itemLayout.setOnClickListener(clickedView -> {
                if (listener != null) {
                    // getPosition gives the holder's position at the moment of the click, not the
                    // one it had when it was bound.
                    listener.onItemClick(clickedView, getPosition());
                }
            });
        }
    }
}
