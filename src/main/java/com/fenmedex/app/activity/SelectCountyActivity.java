/*
 * Lists the counties of one city and returns the full province-city-county selection. The province
 * and city ids and names come in as extras and are sent back unchanged, together with the tapped
 * county's "idCo" and "nameCo". The county rows come from ApiClient.getCounties. The cancel button
 * ends the activity with RESULT_CANCELED and an empty intent.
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
import butterknife.OnClick;

import com.chaoshensu.user.R;
import com.fenmedex.app.api.ApiClient;
import com.fenmedex.app.application.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectCountyActivity extends BaseActivity {
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.textNoData)
    TextView mTextNoData;

    /**
     * Read once from the launching intent in loadArguments. They are only echoed back in the
     * result.
     */
    private String cityId, cityName, provinceId, provinceName;
    /**
     * Each map holds "id" and "name" as strings. SimpleAdapter shows only "name", in
     * R.id.textName.
     */
    private ArrayList<Map<String, String>> items;
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_county);
        ButterKnife.bind(this);
        // The listener is attached before any data exists. Rows appear only after the callback
        // sets the adapter, and by then items has been created.
        setupListener();
        loadArguments();
    }

    private void setupListener() {
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // The list has no header, so position indexes items directly.
            Map<String, String> item = items.get(position);
            String countyId = item.get("id");
            String countyName = item.get("name");
            Intent data = new Intent();
            data.putExtra("idC", cityId);
            data.putExtra("nameC", cityName);
            data.putExtra("idP", provinceId);
            data.putExtra("nameP", provinceName);
            data.putExtra("idCo", countyId);
            data.putExtra("nameCo", countyName);
            setResult(RESULT_OK, data);
            finish();
        });
    }

    private void loadArguments() {
        Intent intent = getIntent();
        provinceId = intent.getStringExtra("idP");
        provinceName = intent.getStringExtra("nameP");
        cityId = intent.getStringExtra("idC");
        cityName = intent.getStringExtra("nameC");
        items = new ArrayList<>();
        // The adapter wraps items before the request starts, so the callback only has to append
        // rows and attach it.
        adapter = new SimpleAdapter(this, items, R.layout.view_list_view_item_select_province, new String[]{"name"}, new int[]{R.id.textName});
        loadCounties(cityId);
    }

    private void loadCounties(String cityId) {
        ApiClient.getCounties(cityId, (jsonObject) -> {
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                // optInt yields 0 when "id" is missing, so such a county is stored and returned as
                // "0".
                int id = item.optInt("id");
                String name = item.optString("name");
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("id", String.valueOf(id));
                hashMap.put("name", name);
                items.add(hashMap);
            }
            // The adapter is attached only after filling, so an empty response shows the no-data
            // text instead of a blank list.
            mListView.setAdapter(adapter);
            if (items.size() > 0) {
                mTextNoData.setVisibility(View.GONE);
            } else {
                mTextNoData.setVisibility(View.VISIBLE);
            }
        }, (throwable) -> Toast.makeText(this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show());
    }

    @OnClick(R.id.textCancel)
    public void onTextCancelClicked() {
        // Cancel sends an empty intent, so the caller receives none of the location extras.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
}
