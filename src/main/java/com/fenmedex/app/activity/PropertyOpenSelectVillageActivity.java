/*
 * Lets the user pick a residential community and then opens the personnel screen in village mode.
 * On create it loads a recent list through getRecentlyProperty. Typing in the search box, or
 * tapping the search icon, clears the list and calls searchProperty with the "city" extra and the
 * trimmed text, after disposing the previous search's subscription. A tap on a row passes that
 * row's id with tag 0 to PropertyOpenSelectPersonnelActivity and finishes this screen. Both
 * loaders append to the villages list that backs the adapter.
 */
package com.fenmedex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chaoshensu.user.R;
import com.fenmedex.app.adapter.VillageItem;
import com.fenmedex.app.adapter.VillageListAdapter;
import com.fenmedex.app.api.ApiClient;
import com.fenmedex.app.application.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own item click listener; initData registers it on the list.
 */
public class PropertyOpenSelectVillageActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    @BindView(R.id.imageSearch)
    ImageView imageSearch;
    // 城市
    private String city;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.editSearch)
    EditText mEditSearch;
    /**
     * Shared by the adapter, the initial load and every search; rows are only ever appended or
     * cleared.
     */
    private List<VillageItem> villages;
    private VillageListAdapter adapter;
    // The search in flight; a new search drops its answer.
    private Disposable searchRequest;

    /**
     * 输入框搜索监听
     */
    TextWatcher searchWatcher = new TextWatcher() {

        // Only afterTextChanged acts; these two empty methods are required by TextWatcher.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimming makes input that is only spaces count as empty, and "  ab " searches for
            // "ab".
            String searchKey = s.toString().trim();
            if (!TextUtils.isEmpty(searchKey)) {
                // 搜索小区
                searchVillages(city, searchKey);
                // The list is emptied, and the adapter told, before the answer fills it again.
                villages.clear();
                adapter.notifyDataSetChanged();
            } else {
                // Emptying the box clears the recent list too; nothing reloads it afterwards.
                villages.clear();
                adapter.notifyDataSetChanged();
            }
        }

    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_open_select_village);
        ButterKnife.bind(this);

        initData();
        initListeners();
        registerSearchWatcher();

    }

    private void initData() {
        Intent intent = getIntent();
        // The city may be null, in which case each search stops at the check in searchVillages.
        city = intent.getStringExtra("city");
        villages = new ArrayList<>();
        // 加载小区列表
        loadVillages();
        adapter = new VillageListAdapter(this, villages);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(adapter);
    }

    /**
     * 加载小区列表
     */
    private void loadVillages() {
        // Expects data.data as an array of objects with id and name; optInt and optString give 0
        // and "" for missing keys.
        ApiClient.getRecentlyProperty().subscribe(jsonObject -> {
            JSONObject data = jsonObject.optJSONObject("data");
            JSONArray jsonArray = data.getJSONArray("data");
            if (jsonArray == null) {
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject entry = jsonArray.optJSONObject(i);
                VillageItem village = new VillageItem();
                village.setId(entry.optInt("id"));
                village.setName(entry.optString("name"));
                villages.add(village);
            }
            // Runs once, after all rows are added, so the list redraws a single time per response.
            adapter.notifyDataSetChanged();
        }, error -> {
            Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * 搜索信息
     */
    private void searchVillages(String city, String villageName) {

        // City is checked before name; each failed check shows a toast and sends nothing.
        if (TextUtils.isEmpty(city)) {
            Toast.makeText(this, "城市不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(villageName)) {
            Toast.makeText(this, "输入不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // Typing "a" then "ab" fires two searches; disposing the first subscription keeps its rows
        // from being mixed into the "ab" results.
        if (searchRequest != null) {
            searchRequest.dispose();
        }
        // Results are appended, not swapped in; both callers clear the list themselves.
        searchRequest = ApiClient.searchProperty(city, villageName).subscribe(jsonObject -> {
            JSONObject data = jsonObject.optJSONObject("data");
            JSONArray jsonArray = data.getJSONArray("data");
            if (jsonArray == null) {
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject entry = jsonArray.optJSONObject(i);
                VillageItem village = new VillageItem();
                village.setId(entry.optInt("id"));
                village.setName(entry.optString("name"));
                villages.add(village);
            }
            adapter.notifyDataSetChanged();
        }, error -> {
            Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();

        });
    }

    /**
     * 注册搜索框监听
     */
    private void registerSearchWatcher() {
        // Registered after initData, so the list and adapter exist before the first text change.
        mEditSearch.addTextChangedListener(searchWatcher);
    }


    /**
     * Empty; it is still called from onCreate.
     */
    private void initListeners() {
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.property_open_select_village_menu, menu);
        // Returning true shows the inflated menu.
        return true;
    }

    /**
     * Bound to the search icon by the binding class; unlike the watcher, it sends empty text to
     * searchVillages, which shows the empty input toast, and the list is cleared either way.
     */
    @OnClick
    public void onViewClicked() {
        searchVillages(city, mEditSearch.getText().toString().trim());
        villages.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The position indexes villages directly, since the adapter shows that list in order.
        intent.putExtra("villageId", villages.get(position).getId());
        // 0 selects village mode in the personnel screen, which then loads people by villageId.
        intent.putExtra("tag", 0);
        intent.setClass(this, PropertyOpenSelectPersonnelActivity.class);
        startActivity(intent);
        // Finishing here means that going back from the personnel screen skips this one.
        finish();
    }
}
