/*
 * Lists the cities of the province passed in as idP/nameP and forwards the chosen city to
 * SelectCountyActivity. initData reads the province, attaches an empty list to a SimpleAdapter and
 * asks ApiClient.getCities to fill that list; the adapter is set on the ListView only after the
 * rows are added. Tapping a row reuses the incoming intent, adds the city and province ids and
 * names, and starts request 17. The county screen's result is passed unchanged to this screen's
 * caller, and a non-OK result or the cancel button ends this screen as cancelled.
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
import com.fenmedex.app.application.BaseActivity;
import com.fenmedex.app.api.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserSelectCityActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.textNoData)
    TextView mTextNoData;

    /**
     * The province comes from the launching intent and is passed on again to the county screen.
     */
    private String provinceId, provinceName;
    /**
     * Each row maps "id" and "name"; the adapter shows "name" in textName.
     */
    private ArrayList<Map<String, String>> cityList;
    private SimpleAdapter cityAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_select_city);
        ButterKnife.bind(this);
        initListeners();
        initData();
    }

    private void initListeners() {
        // The position indexes cityList directly, because the adapter is built over that same
        // list.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            Map<String, String> map = cityList.get(position);
            String cityId = map.get("id");
            String cityName = map.get("name");
            // Reusing getIntent keeps every extra the caller sent; setClass only changes the
            // target screen.
            Intent intent = getIntent();
            intent.setClass(UserSelectCityActivity.this, SelectCountyActivity.class);
            intent.putExtra("idC", cityId);
            intent.putExtra("nameC", cityName);
            intent.putExtra("idP", provinceId);
            intent.putExtra("nameP", provinceName);
            startActivityForResult(intent, 17);
        });
    }

    private void initData() {
        Intent intent = getIntent();
        provinceId = intent.getStringExtra("idP");
        provinceName = intent.getStringExtra("nameP");

        cityList = new ArrayList<Map<String, String>>();
        // The list is empty here; loadCities adds rows to this same instance, which the adapter
        // already holds.
        cityAdapter = new SimpleAdapter(this, cityList, R.layout.view_list_view_item_select_province, new String[]{"name"}, new int[]{R.id.textName});
        loadCities(provinceId);
    }

    private void loadCities(String pid) {
        ApiClient.getCities(pid, jsonObject -> {
            JSONArray dataArray = jsonObject.optJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject object = dataArray.optJSONObject(i);
                // A missing id gives optInt's default of 0, which is stored as "0".
                int id = object.optInt("id");
                String name = object.optString("name");
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("id", String.valueOf(id));
                map.put("name", name);
                cityList.add(map);
            }
            mListView.setAdapter(cityAdapter);
            // An empty data array shows textNoData. A failed request only shows a toast and leaves
            // the list and the no-data text unchanged.
            if (cityList.size() > 0) {
                mTextNoData.setVisibility(View.GONE);
            } else {
                mTextNoData.setVisibility(View.VISIBLE);
            }
        }, throwable -> {
            Toast.makeText(UserSelectCityActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result from any request ends this screen as cancelled and passes the returned
        // data back. An OK result with a request code other than 17 does nothing.
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED, data);
            finish();
        } else if (requestCode == 17) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    // button cancel
    @OnClick(R.id.textCancel)
    public void onTextCancelClicked() {
        // Cancel returns an empty intent, so the caller gets no extras.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

}
