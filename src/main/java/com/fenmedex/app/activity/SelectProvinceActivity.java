/*
 * Lists provinces from ApiClient.getProvinces as the first step of the location chain. A tap
 * starts UserSelectCityActivity with the province's "idP" and "nameP" and waits for its result
 * under request code 0x10. An OK reply is forwarded unchanged as this activity's own result. Any
 * other reply ends this screen with RESULT_CANCELED.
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

public class SelectProvinceActivity extends BaseActivity {
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.textNoData)
    TextView mTextNoData;

    private ArrayList<Map<String, String>> items;
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_province);
        ButterKnife.bind(this);
        setupAdapter();
        setupListener();
    }

    private void setupAdapter() {
        items = new ArrayList<>();
        adapter = new SimpleAdapter(this, items,
                R.layout.view_list_view_item_select_province, new String[]{"name"},
                new int[]{R.id.textName});
        loadProvinces();
    }

    private void setupListener() {
        // Rows are clickable only after the callback attaches the adapter, so items is always
        // filled by then.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            Map<String, String> item = items.get(position);
            String provinceId = item.get("id");
            String provinceName = item.get("name");
            Intent intent = new Intent();
            intent.setClass(this, UserSelectCityActivity.class);
            intent.putExtra("idP", provinceId);
            intent.putExtra("nameP", provinceName);
            // Request code 0x10 is the only code onActivityResult forwards on success.
            startActivityForResult(intent, 0x10);
        });
    }

    private void loadProvinces() {
        ApiClient.getProvinces((jsonObject) -> {
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                // A missing id becomes 0 and is passed on as "idP" = "0".
                int provinceId = item.optInt("id");
                String provinceName = item.optString("name");
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("id", String.valueOf(provinceId));
                hashMap.put("name", provinceName);
                items.add(hashMap);
            }
            // The no-data text appears only when the response holds zero provinces.
            mListView.setAdapter(adapter);
            if (items.size() > 0) {
                mTextNoData.setVisibility(View.GONE);
            } else {
                mTextNoData.setVisibility(View.VISIBLE);
            }
        }, (throwable) -> Toast.makeText(this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK reply for any request code also closes this screen, passing the returned intent
        // along with RESULT_CANCELED.
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED, data);
            finish();
            return;
        }
        // The next screen's intent is returned as is, so the caller receives whatever extras it
        // set. An OK reply with another code leaves this activity open.
        if (requestCode == 0x10) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
