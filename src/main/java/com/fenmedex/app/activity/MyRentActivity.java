/*
 * Lists the user's rent orders page by page in a RecyclerView with pull-to-refresh and load-more,
 * and opens a web page for an order when its row is tapped. loadPage subscribes to the order page
 * request and turns each entry into a RentOrder on the shared items list, then finishLoading ends
 * the gesture and toggles the no-data text. Refresh resets page to 1 and clears the list first. A
 * tap fetches the order detail for its house and room ids and only then starts
 * WebMyRentHouseActivity.
 */
package com.fenmedex.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chaoshensu.user.R;
import com.fenmedex.app.adapter.MyRentAdapter;
import com.fenmedex.app.adapter.RentOrder;
import com.fenmedex.app.api.ApiClient;
import com.fenmedex.app.application.BaseActivity;
import com.fenmedex.app.listener.ItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyRentActivity extends BaseActivity implements ItemClickListener {

    private MyRentAdapter adapter;
    private List<RentOrder> items;
    /**
     * Next page to request, starting at 1; it advances only when a page returns entries.
     */
    private int page = 1;
    private int pageSize = 20;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.textNoData)
    TextView mTextNoData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rent);
        ButterKnife.bind(this);
        initList();
        initRefresh();
    }

    /**
     * 刷新
     */
    private void initRefresh() {
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mTextNoData.setVisibility(View.GONE);
            page = 1;
            items.clear();
            adapter.notifyDataSetChanged();
            loadPage();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadPage());
    }

    /**
     * 结束刷新
     */
    private void finishLoading(boolean success){
        if (smartRefreshLayout.isRefreshing()) {// 是否在刷新
            smartRefreshLayout.finishRefresh(success);// 传入false表示刷新失败
        }
        if (smartRefreshLayout.isLoading()) {// 是否在加载
            smartRefreshLayout.finishLoadMore(success);// 传入false表示加载失败
        }
        if (items.size() < 1) {
            mTextNoData.setVisibility(View.VISIBLE);
        } else {
            mTextNoData.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化list
     */
    private void initList() {
        items = new ArrayList<>();
        // The response handler notifies the adapter, so it must not run until the adapter below is
        // set.
        loadPage();

        adapter = new MyRentAdapter(this, items);
        // Row taps come back to onItemClick through this listener.
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

    }

    /**
     * 加载订单
     */
    private void loadPage() {
        ApiClient.getOrderPage(page, pageSize).subscribe(response -> {
            JSONObject data = response.optJSONObject("data");
            // Orders are read from response.data.data.
            JSONArray itemsArray = data.optJSONArray("data");
            if (itemsArray.length() > 0) {
                page++;
            }
            for (int i = 0; i < itemsArray.length(); i++) {
                RentOrder item = new RentOrder();
                JSONObject orderObject = itemsArray.optJSONObject(i);
                //订单编号
                item.setOrderId(orderObject.optInt("id"));
                // Times are strings of seconds; Long.valueOf throws NumberFormatException on empty
                // or non-numeric text.
                String intoTime = formatTime("yyyy.MM.dd", Long.valueOf(orderObject.optString("into_time")));
                String outTime = formatTime("yyyy.MM.dd", Long.valueOf(orderObject.optString("out_time")));
                item.setEndDate(orderObject.optString("out_time"));
                // Compares into_time and out_time with the current time in seconds. If into_time
                // is still ahead, the line shows the create_time date with 下单; otherwise, if
                // out_time is still ahead, it shows the into_time date with 入住; otherwise it shows
                // the out_time date with 退房. With now 1000, into_time 2000 gives 下单, and into_time
                // 500 with out_time 1500 gives 入住.
                if (Long.valueOf(orderObject.optString("into_time")) > System.currentTimeMillis() / 1000) {
                    String createTime = formatTime("yyyy.MM.dd", Long.valueOf(orderObject.optString("create_time")));
                    item.setTime(createTime + " 下单");
                } else if (Long.valueOf(orderObject.optString("out_time")) > System.currentTimeMillis() / 1000) {
                    item.setTime(intoTime + " 入住");
                } else {
                    item.setTime(outTime + " 退房");
                }
                item.setStartDate(intoTime);
                item.setEndDate(outTime);
                //订单状态
                item.setStatus(orderObject.optInt("status"));
                item.setHouseName(orderObject.optString("h_name"));
                item.setFloor(orderObject.optString("h_floor"));
                item.setRentMode(orderObject.optInt("mode"));
                // The pay array is stored as-is; optJSONArray gives null when it is missing.
                item.setPayRecords(orderObject.optJSONArray("pay"));

                items.add(item);
            }
            adapter.notifyDataSetChanged();
            finishLoading(true);
        }, e -> {
            finishLoading(false);
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * 时间戳转String类型
     *
     * @param timestampSeconds 时间戳
     * @param style           格式化风格
     */
    public static String formatTime(String style, long timestampSeconds) {
        // Uses the default locale and time zone; seconds times 1000 gives milliseconds.
        SimpleDateFormat format = new SimpleDateFormat(style);
        Long timestamp = timestampSeconds * 1000;
        //时间戳单位是毫秒，如果是10位的，请*1000让它变成13位
        String date = format.format(new Date(timestamp));
        return date;
    }

    /**
     * Set from the latest order detail response and sent as extras.
     */
    private int roomId;
    private int houseId;
    /**
     * 点击条目跳转
     */
    @Override
    public void onItemClick(View v, int position) {
        // Each tap fetches the order detail. The intent is built only inside the success callback,
        // so a failed request shows a toast and opens nothing.
        ApiClient.getOrderDetail(items.get(position).getOrderId()).subscribe(response -> {
            JSONObject data = response.optJSONObject("data");
            JSONObject house = data.optJSONObject("house");
            houseId = house.optInt("h_i_id");
            roomId = house.optInt("r_id");

            Intent intent = new Intent();
            intent.putExtra("houseId", houseId);
            intent.putExtra("roomId", roomId);
            intent.setClass(this, WebMyRentHouseActivity.class);
            // The URL fragment ends with the order id, so order 57 gives webapp.html#myHouse/57.
            intent.setData(Uri.parse("file:///android_asset/webapp.html#myHouse/" + items.get(position).getOrderId()));
            startActivity(intent);

        }, e -> Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show());
    }

}
