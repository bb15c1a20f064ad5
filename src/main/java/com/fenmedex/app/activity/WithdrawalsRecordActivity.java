/*
 * Lists the user's withdrawal records ten at a time, with pull-to-refresh and load-more. loadPage
 * requests page pageIndex. On success it advances the index, appends the parsed rows to the
 * records list shared with the adapter, and ends any active refresh or load gesture. Refresh
 * clears the list and restarts at page 1. After each response the empty-state text shows whenever
 * the list is empty.
 */
package com.fenmedex.app.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.toolbox.JsonObjectRequest;
import com.chaoshensu.user.R;
import com.fenmedex.app.adapter.WithdrawalsRecord;
import com.fenmedex.app.adapter.WithdrawalsRecordAdapter;
import com.fenmedex.app.api.ApiClient;
import com.fenmedex.app.application.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalsRecordActivity extends BaseActivity {


	private List<WithdrawalsRecord> records;
	private WithdrawalsRecord recordItem;
	private WithdrawalsRecordAdapter adapter;
	private JsonObjectRequest request;

	/**
	 * Next page to request, counted from 1; advanced only on success, so a failed page is
	 * requested again.
	 */
	private int pageIndex = 1;

	@BindView(R.id.toolbar) Toolbar toolbar;
	@BindView(R.id.smartRefreshLayout) SmartRefreshLayout smartRefreshLayout;
	@BindView(R.id.listView) ListView mListView;
	@BindView(R.id.textNoData) TextView mTextNoData;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_withdrawals_record);
		ButterKnife.bind(this);

		// loadPage starts here before setupAdapter runs, and its response handler notifies the
		// adapter, so that handler must not run until onCreate has set the adapter.
		initRecords();
		setupAdapter();
		setupRefresh();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (request != null) {
			request.cancel();
		}
	}

	private void initRecords() {
		records = new ArrayList<>();
		loadPage();
	}

	private void setupAdapter() {
		// The adapter shares this list object, so the view updates by changing this list and then
		// notifying; records must not be replaced with a new list.
		adapter = new WithdrawalsRecordAdapter(this, records);
		mListView.setAdapter(adapter);
	}

	private void setupRefresh() {
		// load the next page
		smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadPage());
		// reload from the first page
		smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
			mTextNoData.setVisibility(View.GONE);
			// Reset before loadPage so it asks for page 1, and the list is cleared first so the
			// reloaded rows are not appended after stale ones.
			pageIndex = 1;
			records.clear();
			adapter.notifyDataSetChanged();
			loadPage();
		});
	}

	private void loadPage() {
		request = ApiClient.getCashPage(
				pageIndex, 10,
				response -> {
					pageIndex++;
					parseRecords(response);
					updateRefreshState(true);
				},
				error -> {
					updateRefreshState(false);
					Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
				});
				
	}

	/**
	 * success tells the layout whether to show the gesture as finished or failed; either gesture
	 * may be the active one.
	 */
	private void updateRefreshState(boolean success) {
		if (smartRefreshLayout.isRefreshing()) {
			smartRefreshLayout.finishRefresh(success);
		}
		if (smartRefreshLayout.isLoading()) {
			smartRefreshLayout.finishLoadMore(success);
		}

		if (records.size() < 1) {
			mTextNoData.setVisibility(View.VISIBLE);
		} else {
			mTextNoData.setVisibility(View.GONE);
		}
	}

	private void parseRecords(JSONObject response) {
		try {
			// Rows sit at data.data in the response. If either key is missing, the JSONException
			// is printed, no rows are added, and the caller still reports success.
			JSONObject jsonObject = new JSONObject(String.valueOf(response)).getJSONObject("data");
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			int i = 0;
			while (i < jsonArray.length()) {

				JSONObject jsonData = jsonArray.optJSONObject(i);
				recordItem = new WithdrawalsRecord();
				int type = jsonData.optInt("type");
				String createTime = jsonData.optString("create_time");
				// sum is in cents, so 1234 becomes 12.34 before formatting.
				Double sum = (double) jsonData.optInt("sum") / 100;

				// Type 0 is a balance withdrawal; any other value is a deposit withdrawal.
				recordItem.setTitle(type == 0 ? "余额提现" : "押金提现");
				recordItem.setTime(createTime);
				recordItem.setMoney(getString(R.string.format_float_two_null, sum));

				records.add(recordItem);
				adapter.notifyDataSetChanged();
				i++;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
