/*
 * Lets the user pick one village of a property and hands it back to the calling screen. onCreate
 * binds the views, registers listeners, then initList reads the property id from the "id" extra
 * and loadVillages fetches the list, appending each parsed entry to villages. Searching points the
 * adapter at either villages or filteredVillages, which resets the selection. A list click stores
 * its position in selectedPosition, a field shared by the activity and its inner adapter. The
 * complete button returns the picked item's "name" and "id" in a RESULT_OK intent.
 */
package com.fenmedex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.toolbox.JsonObjectRequest;
import com.chaoshensu.user.R;
import com.fenmedex.app.api.ApiClient;
import com.fenmedex.app.application.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PropertySelectVillageActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.editSearch)
    EditText mEditSearch;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Read from the launching intent's "id" extra in initList, -1 when absent, and passed
     * unchanged to the request.
     */
    private int propertyId;
    /**
     * Full list filled by loadVillages. The adapter holds this very instance when no search is
     * active, and a refresh clears it in place.
     */
    private ArrayList<VillageItem> villages;
    /**
     * One reused buffer for search results: filterVillages clears and refills this same instance
     * on each search.
     */
    private ArrayList<VillageItem> filteredVillages;

    private VillageAdapter adapter;

    /**
     * Index into the list the adapter is currently showing, which may be the filtered list rather
     * than villages; -1 means nothing is picked. Showing another list resets it.
     */
    private int selectedPosition = -1;
    /**
     * Latest request from loadVillages, kept so onDestroy can cancel it. Each refresh replaces it.
     */
    private JsonObjectRequest request;

    /**
     * Renders whichever list it was last given and reads the outer selectedPosition to mark the
     * picked row. It keeps a reference to that list, so changes made to it elsewhere appear on the
     * next notifyDataSetChanged.
     */
    private class VillageAdapter extends BaseAdapter {

        private ArrayList<VillageItem> villages;
        private Context context;

        @Override
        public Object getItem(int position) {
            return getVillage(position);
        }

        /**
         * Caches a row's child views in the row's tag, so recycled rows skip the findViewById
         * lookups.
         */
        private class ViewHolder {
            TextView nameView;
            ImageView selectView;
            LinearLayout containerView;
        }

        private VillageAdapter(Context context, ArrayList<VillageItem> villages) {
            this.villages = villages;
            this.context = context;
        }

        public VillageItem getSelectedVillage() {
            // The bounds check returns null for -1, or when the shown list has been emptied by a
            // refresh since the position was picked.
            return selectedPosition >= 0 && selectedPosition < villages.size() ? getVillage(selectedPosition) : null;
        }

        /**
         * Clears the selection because positions don't carry over between lists. For example,
         * position 2 in the full list may not exist in a filtered list of one.
         */
        public void setVillages(ArrayList<VillageItem> villages) {
            this.villages = villages;
            selectedPosition = -1;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return villages.size();
        }

        public VillageItem getVillage(int position) {
            return villages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they change meaning when the adapter switches lists.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            VillageAdapter.ViewHolder viewHolder;
            // A null view means there is no recycled row, so one is inflated and given a holder.
            // Otherwise the holder stored in the tag is reused.
            if (view == null) {
                viewHolder = new VillageAdapter.ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.view_list_view_item_village, viewGroup, false);
                viewHolder.nameView = view.findViewById(R.id.textName);
                viewHolder.selectView = view.findViewById(R.id.imageSelect);
                viewHolder.containerView = view.findViewById(R.id.layout);
                view.setTag(viewHolder);
            } else {
                viewHolder = (VillageAdapter.ViewHolder) view.getTag();
            }

            VillageItem villageItem = villages.get(position);
            viewHolder.nameView.setText(villageItem.name);
            // Both branches are needed because a recycled row may still carry the highlight from
            // the position it showed before.
            if (selectedPosition == position) {
                viewHolder.containerView.setSelected(true);
                viewHolder.selectView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.containerView.setSelected(false);
                viewHolder.selectView.setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * Parsed from one entry of the response's data array. name is shown and searched, and
     * villageId is returned to the caller.
     */
    private class VillageItem {
        private String name;
        private int villageId;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_select_village);
        // Binding must follow setContentView so the views exist, and must precede initListeners
        // and initList, which use the list and refresh layout.
        ButterKnife.bind(this);
        initViews();
        initListeners();
        initList();
    }

    @Override
    protected void onDestroy() {
        request.cancel();
        super.onDestroy();
    }

    private void initList() {
        propertyId = getIntent().getIntExtra("id", -1);
        villages = new ArrayList<>();
        filteredVillages = new ArrayList<>();
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        mSmartRefreshLayout.setEnableOverScrollDrag(false);
        // The adapter starts out holding villages itself, so the first load fills that list and
        // shows it.
        adapter = new VillageAdapter(this, villages);
        mListView.setAdapter(adapter);
        mListView.setFooterDividersEnabled(false);
        loadVillages();
    }

    private void initListeners() {
        mSmartRefreshLayout.setEnableLoadMore(false);
        // Empties villages first because loadVillages appends rather than replaces. Without the
        // clear, each pull-to-refresh would duplicate every row.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            villages.clear();
            adapter.notifyDataSetChanged();
            loadVillages();
        });
        // Reacts only to the keyboard's search action and returns true so the IME treats it as
        // consumed. Other actions return false and get default handling. Blank input restores the
        // full list.
        mEditSearch.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            boolean processed = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String searchKey = mEditSearch.getText().toString().trim();
                if (TextUtils.isEmpty(searchKey)) {
                    adapter.setVillages(villages);
                } else {
                    filterVillages(searchKey);
                }
                processed = true;
            }
            return processed;
        });
        // The position refers to the list the adapter currently shows, which may be the filtered
        // one. The redraw moves the highlight.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            selectedPosition = position;
            adapter.notifyDataSetChanged();
        });
    }

    private void initViews() {

    }

    /**
     * Keeps items whose name contains the key as a case-sensitive substring, in their original
     * order. For example, key "A" against "A1", "B2", "CA" keeps "A1" and "CA". With no matches,
     * an empty list is shown.
     */
    private void filterVillages(String searchKey) {
        filteredVillages.clear();
        for (int i = 0; i < villages.size(); i++) {
            VillageItem villageItem = villages.get(i);
            if (villageItem.name.contains(searchKey)) {
                filteredVillages.add(villageItem);
            }
        }
        adapter.setVillages(filteredVillages);
    }

    /**
     * Fetches the villages for propertyId and appends them to villages. A missing data array only
     * ends the refresh, and an empty array leaves the adapter untouched. The success path and the
     * error path both call finishRefresh so the refresh indicator stops.
     */
    private void loadVillages() {
        request = ApiClient.getCommunities(propertyId, jsonObject -> {
            JSONArray array = jsonObject.optJSONArray("data");
            if (array == null) {
                mSmartRefreshLayout.finishRefresh();
                return;
            }
            if (array.length() >= 1) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject entry = array.optJSONObject(i);
                    VillageItem villageItem = new VillageItem();
                    villageItem.villageId = entry.optInt("id");
                    villageItem.name = entry.optString("name");
                    villages.add(villageItem);
                }
                // setVillages also resets selectedPosition and redraws, so nothing is picked after
                // a load.
                adapter.setVillages(villages);
            }
            mSmartRefreshLayout.finishRefresh();
        }, volleyError -> {
            mSmartRefreshLayout.finishRefresh();
            Toast.makeText(PropertySelectVillageActivity.this, volleyError.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * With a village picked, returns it through setResult and closes the screen. With nothing
     * picked, it only shows a toast and the screen stays open.
     */
    @OnClick(R.id.textComplete)
    public void onTextCompleteClicked() {
        VillageItem villageItem = adapter.getSelectedVillage();
        if (villageItem == null) {
            Toast.makeText(this, "未选择小区", Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent();
            intent.putExtra("name", villageItem.name);
            intent.putExtra("id", villageItem.villageId);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    /**
     * Runs the same blank-or-filter choice as the keyboard search action, for taps on the search
     * icon.
     */
    @OnClick(R.id.imageSearch)
    public void onImageSearchClicked() {
        String searchKey = mEditSearch.getText().toString().trim();
        if (TextUtils.isEmpty(searchKey)) {
            adapter.setVillages(villages);
        } else {
            filterVillages(searchKey);
        }
    }
}
