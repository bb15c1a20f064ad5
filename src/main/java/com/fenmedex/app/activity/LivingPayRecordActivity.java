/*
 * Lists the user's living-payment orders page by page in a pull-to-refresh ListView. records is
 * the list handed to the adapter. loadRecords fetches page pageIndex with ten orders per page,
 * appends one entry per order and ends whichever refresh or load-more indicator is active. Pulling
 * up advances pageIndex before loading, and pulling down resets it to 1 and empties the list
 * first.
 */
package com.fenmedex.app.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chaoshensu.user.R;
import com.fenmedex.app.adapter.LivingPayRecordAdapter;
import com.fenmedex.app.adapter.LivingPayRecord;
import com.fenmedex.app.api.ApiClient;
import com.fenmedex.app.application.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生活缴费记录界面
 */

public class LivingPayRecordActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.listView)
    ListView mListView;

    /**
     * 1-based page number sent to getPayLogPage; only initData, the two refresh listeners and the
     * error handler change it.
     */
    int pageIndex;

    private List<LivingPayRecord> records;
    private LivingPayRecordAdapter adapter;
    /**
     * Holds the record most recently built by loadRecords; each parsed order replaces it.
     */
    private LivingPayRecord currentRecord;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_living_pay_record);
        ButterKnife.bind(this);
        initData();
        setupAdapter();
        setupRefresh();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Runs before setupAdapter so that records exists when setupAdapter passes it to the adapter;
     * the first page is requested here with pageIndex 1.
     */
    private void initData() {
        pageIndex = 1;
        records = new ArrayList<>();
        loadRecords();
    }


    private void setupAdapter() {
        adapter = new LivingPayRecordAdapter(this, records);
        mListView.setAdapter(adapter);
    }

    private void setupRefresh() {
        // 上拉加载下一页
        smartRefreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageIndex++;
                loadRecords();
            }
        });
        // 下拉从第一页重新加载
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                // Cleared before the request, so the list shows empty while page 1 reloads, and it
                // stays empty if that request fails.
                records.clear();
                adapter.notifyDataSetChanged();
                loadRecords();
            }
        });
    }

    /**
     * 加载生活缴费的记录
     */
    private void loadRecords() {
        ApiClient.getPayLogPage(pageIndex, 10)
                .subscribe(
                        response -> {
                            try {
                                // Orders sit under data.data in the response; a missing inner
                                // array throws JSONException, which is caught below, and the
                                // indicator is still ended.
                                JSONArray jData = response.optJSONObject("data").getJSONArray("data");
                                for (int i = 0; i < jData.length(); i++) {
                                    JSONObject object = jData.optJSONObject(i);
                                    currentRecord = new LivingPayRecord();
                                    String orderNo = object.optString("order_number");
                                    String createTime = object.optString("create_time");
                                    // sum arrives as an integer count of hundredths and is divided
                                    // by 100 in floating point, e.g. 1250 becomes 12.5; optInt
                                    // returns 0 when the key is missing.
                                    Double sum = (double) object.optInt("sum") / 100;
                                    currentRecord.setTitle("订单号:" + orderNo);
                                    currentRecord.setTime(createTime);
                                    currentRecord.setMoney(getString(R.string.format_float_two_null, sum));
                                    records.add(currentRecord);
                                    adapter.notifyDataSetChanged();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            finishRefresh();
                        },
                        error -> {
                            // A failed load-more asks for the same page again next time.
                            if (smartRefreshLayout.isLoading()) {
                                pageIndex--;
                            }
                            finishRefresh();
                            Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        }
                );
    }

    /**
     * Runs after a response and after an error.
     */
    private void finishRefresh() {
        // Each call ends only the indicator that is running, so the first load from initData,
        // which started neither, changes nothing here.
        if (smartRefreshLayout.isRefreshing()) {
            smartRefreshLayout.finishRefresh();
        }
        if (smartRefreshLayout.isLoading()) {
            smartRefreshLayout.finishLoadMore();
        }
    }
}
