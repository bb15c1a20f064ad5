/*
 * Lists the landmarks for the id passed in the "id" extra and returns the tapped one's id and name
 * with RESULT_OK. Rows come from ApiClient.getLandmarks, and a failure shows a long toast. This
 * screen has no explicit cancel path, so leaving it any other way gives the Android default
 * result, RESULT_CANCELED.
 */
package com.fenmedex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chaoshensu.user.R;
import com.fenmedex.app.api.ApiClient;
import com.fenmedex.app.application.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectLandmarkActivity extends BaseActivity {
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.textNoData)
    TextView mTextNoData;

    private ArrayList<Map<String, String>> items;
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_landmark);
        ButterKnife.bind(this);
        // setupAdapter creates items and starts loading before the click listener exists. Rows
        // become clickable only once the callback attaches the adapter.
        setupAdapter();
        setupListener();
    }

    private void setupAdapter() {
        items = new ArrayList<>();
        adapter = new SimpleAdapter(this, items, R.layout.view_list_view_item_select_province, new String[]{"name"}, new int[]{R.id.textName});
        loadLandmarks();
    }

    private void setupListener() {
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // No header here, so position maps straight into items.
            Map<String, String> item = items.get(position);
            String landmarkId = item.get("id");
            String landmarkName = item.get("name");
            Intent data = new Intent();
            data.putExtra("id", landmarkId);
            data.putExtra("name", landmarkName);
            setResult(RESULT_OK, data);
            finish();
        });
    }

    private void loadLandmarks() {
        Intent intent = getIntent();
        // The incoming "id" extra is a county id, while the outgoing "id" extra is a landmark id.
        // They share one key name.
        String countyId = intent.getStringExtra("id");
        ApiClient.getLandmarks(countyId, (jsonObject) -> {
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                // A missing id becomes 0 and is returned as the string "0".
                int id = item.optInt("id");
                String name = item.optString("name");
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("id", String.valueOf(id));
                hashMap.put("name", name);
                items.add(hashMap);
            }
            // Attaching after filling shows either the rows or the no-data text, never a stale
            // empty list.
            mListView.setAdapter(adapter);
            if (items.size() > 0) {
                mTextNoData.setVisibility(View.GONE);
            } else {
                mTextNoData.setVisibility(View.VISIBLE);
            }
        }, (throwable) -> Toast.makeText(this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show());
    }
}
