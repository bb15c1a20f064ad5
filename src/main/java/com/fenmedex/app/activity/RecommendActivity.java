/*
 * Shows a paged list of entrust records in a RecyclerView inside a SmartRefreshLayout, with
 * pull-to-refresh and load-more. onCreate binds the views, then initData creates the shared items
 * list and starts the first request before initRecyclerView wraps that same list in the adapter.
 * Each successful response appends parsed RecommendItems to items, advances page, and closes
 * whichever refresh or load-more gesture is running. A refresh first clears the list and resets
 * page to 1. The latest request is kept so onDestroy can cancel it.
 */
package com.fenmedex.app.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.toolbox.JsonObjectRequest;
import com.chaoshensu.user.R;
import com.fenmedex.app.adapter.RecommendItem;
import com.fenmedex.app.adapter.RecommendAdapter;
import com.fenmedex.app.application.BaseActivity;
import com.fenmedex.app.api.ApiClient;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendActivity extends BaseActivity {

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.textNoData)
    TextView mTextNoData;

    private JsonObjectRequest request;


    /**
     * Next page to ask for, starting at 1; it grows only in the success callback, so a failed load
     * retries the same page.
     */
    private int page = 1;

    private RecommendAdapter adapter;
    /**
     * Shared with the adapter by reference: parseItems appends to it, refresh clears it, and the
     * adapter is notified after each change.
     */
    private List<RecommendItem> items;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        ButterKnife.bind(this);
        initData();
        initRecyclerView();
        initRefreshLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the most recent request so its callbacks no longer fire after the activity is
        // gone.
        if (request != null) {
            request.cancel();
        }
    }

    private void initData() {
        items = new ArrayList<>();
        loadRecommendations();
    }

    private void initRecyclerView() {
        adapter = new RecommendAdapter(this, items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initRefreshLayout() {
        // Load-more needs no page change here, because page already points past the last page that
        // loaded.
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadRecommendations());
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mTextNoData.setVisibility(View.GONE);
            // Reset before reloading so the next response lands as page 1. After pages 1 to 3 have
            // loaded, page is 4; refresh sets it to 1 and the success callback then moves it to 2.
            page = 1;
            items.clear();
            adapter.notifyDataSetChanged();
            loadRecommendations();
        });
    }

    private void loadRecommendations() {
        // Asks for 10 items of the current page. On success page advances before parsing; on
        // failure it stays and the error message is shown as a long toast.
        request = ApiClient.getEntrustPage(page, 10, response -> {
            page++;
            parseItems(response);
            finishRefresh(true);
        }, throwable -> {
            finishRefresh(false);
            Toast.makeText(this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        });
    }

    private void parseItems(JSONObject response) {
        try {
            // The items sit under data.data. If either key is missing a JSONException is thrown
            // and only logged, so no items are added and the adapter is not notified.
            JSONObject jsonData = new JSONObject(String.valueOf(response));
            JSONObject jsonObject = jsonData.getJSONObject("data");
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject dataObject = jsonArray.optJSONObject(i);
                RecommendItem item = new RecommendItem();
                item.setAddress(dataObject.optString("h_community"));
                item.setUnit(dataObject.optString("h_unit"));
                String createTime = dataObject.optString("create_time");
                item.setCreateTime(createTime);
                // h_rent is read as an int and divided by 100 as a double before formatting, so
                // 250050 becomes 2500.5. A missing value gives 0.
                Double rent = Double.valueOf(dataObject.optInt("h_rent")) / 100;
                item.setMoney(getString(R.string.format_float_two_null, rent));
                int status = dataObject.optInt("status");
                // Only status 2 gets the extra rent time, sex and status texts; every item keeps
                // its raw status as its type.
                if (status == 2) {
                    item.setRentTime("2017-11-28 下午4点");
                    item.setSex("男生");
                    item.setStatus("已出租");
                    item.setType(status);
                }else {
                    item.setType(status);
                }
                items.add(item);
            }
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both loading paths share this callback, so only the gesture that is running is closed. The
     * no-data text then follows whether the list is empty after the attempt.
     */
    private void finishRefresh(boolean success) {
        if (smartRefreshLayout.isRefreshing()) {
            smartRefreshLayout.finishRefresh(success);
        }
        if (smartRefreshLayout.isLoading()) {
            smartRefreshLayout.finishLoadMore(success);
        }
        if(items.size() < 1){
            mTextNoData.setVisibility(View.VISIBLE);
        } else {
            mTextNoData.setVisibility(View.GONE);
        }
    }
}
