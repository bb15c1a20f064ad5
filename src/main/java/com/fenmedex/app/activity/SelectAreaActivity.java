/*
 * Runs a three-step province, city and district picker in an expandable list with three fixed
 * groups. Each group holds its own child list plus the id and name chosen in it. Picking a child
 * records that choice, collapses the group, and for the first two groups loads the next level from
 * the server into the following group and expands it. Picking a district returns all three ids and
 * names as extras and finishes. Child lists are filled only by the load callbacks, so provinces
 * load at start, cities after a province pick and districts after a city pick.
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
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chaoshensu.user.R;
import com.fenmedex.app.api.ApiClient;
import com.fenmedex.app.application.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectAreaActivity extends BaseActivity {

    @BindView(R.id.expandedListView)
    ExpandableListView mExpandedListView;

    /**
     * Index 0 is province, 1 is city and 2 is district; the adapter reads this list directly, so
     * each change must be followed by notifyDataSetChanged.
     */
    private ArrayList<AreaGroup> areas;
    private AreaAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_area);
        ButterKnife.bind(this);

        initAdapter();
    }

    private void initAdapter() {
        areas = new ArrayList<>();
        // The order of these titles fixes the group indices used by the loaders and the click
        // handler.
        String[] titles = {"省份", "城市", "区域"};
        for (String title : titles) {
            AreaGroup areaGroup = new AreaGroup();
            areaGroup.title = title;
            areas.add(areaGroup);
        }

        adapter = new AreaAdapter(this);
        // Passing null hides the default indicator; the arrow image in the group layout shows the
        // expanded state instead.
        mExpandedListView.setGroupIndicator(null);
        mExpandedListView.setAdapter(adapter);

        loadProvinces();
    }

    private void loadProvinces() {
        ApiClient.getProvinces(jsonObject -> {
            // Each entry of the "data" array becomes an id and name item; an empty array shows a
            // toast but still installs an empty list.
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            ArrayList<AreaItem> provinces = new ArrayList<>();
            if (jsonArray.length() > 0) {

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonData = jsonArray.optJSONObject(i);

                    AreaItem areaItem = new AreaItem();
                    areaItem.id = jsonData.optInt("id");
                    areaItem.name = jsonData.optString("name");

                    provinces.add(areaItem);
                }
            } else {
                Toast.makeText(SelectAreaActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
            }

            // Replaces the province list, then opens group 0 so the user can pick.
            areas.get(0).children = provinces;
            mExpandedListView.expandGroup(0);
            adapter.notifyDataSetChanged();
        }, throwable -> Toast.makeText(SelectAreaActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show());
    }

    private void loadCities(String id) {
        // The id is the selected province id as a string, for example 11 becomes "11".
        ApiClient.getCities(id, jsonObject -> {
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            ArrayList<AreaItem> cities = new ArrayList<>();
            if (jsonArray.length() > 0) {

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonData = jsonArray.optJSONObject(i);

                    AreaItem areaItem = new AreaItem();
                    areaItem.id = jsonData.optInt("id");
                    areaItem.name = jsonData.optString("name");

                    cities.add(areaItem);
                }
            } else {
                Toast.makeText(SelectAreaActivity.this, "暂无城市数据", Toast.LENGTH_SHORT).show();
            }

            // A new province pick does not reset the city or district already chosen in groups 1
            // and 2; they change only when picked again. The old city's districts go, so that a
            // district is picked only after a city of this province.
            areas.get(1).children = cities;
            areas.get(2).children = new ArrayList<>();
            mExpandedListView.expandGroup(1);
            adapter.notifyDataSetChanged();
        }, throwable -> Toast.makeText(SelectAreaActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show());
    }

    private void loadDistricts(String id) {
        ApiClient.getCounties(id, jsonObject -> {
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            ArrayList<AreaItem> districts = new ArrayList<>();
            if (jsonArray.length() > 0) {

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonData = jsonArray.optJSONObject(i);

                    AreaItem areaItem = new AreaItem();
                    areaItem.id = jsonData.optInt("id");
                    areaItem.name = jsonData.optString("name");

                    districts.add(areaItem);
                }
            } else {
                Toast.makeText(SelectAreaActivity.this, "暂无区域数据", Toast.LENGTH_SHORT).show();
            }

            // Fills the district group and opens it; the districts came from the city id picked in
            // group 1.
            areas.get(2).children = districts;
            mExpandedListView.expandGroup(2);
            adapter.notifyDataSetChanged();
        }, throwable -> Toast.makeText(SelectAreaActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result that is not OK cancels this picker and passes the data back.
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED, data);
            finish();
        }

        // Request code 16 returns the data as RESULT_OK; this check follows the one above without
        // an else, so with code 16 the later setResult is the one that takes effect.
        if (requestCode == 16) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private class AreaAdapter extends BaseExpandableListAdapter {

        private Context context;

        private AreaAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getGroupCount() {
            return areas.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // children is never null, because it starts as an empty list and is only replaced with
            // new lists.
            return areas.get(groupPosition).children.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupAt(groupPosition);
        }

        public AreaGroup groupAt(int groupPosition) {
            return areas.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childAt(groupPosition, childPosition);
        }

        public AreaItem childAt(int groupPosition, int childPosition) {
            return areas.get(groupPosition).children.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, which matches hasStableIds returning false.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
            GroupViewHolder holder;
            if (view == null) {
                holder = new GroupViewHolder();
                // Inflated without a parent; the holder stored in the tag lets a recycled view
                // skip the lookups.
                view = LayoutInflater.from(context).inflate(R.layout.view_enpandable_list_parent_item, null);

                holder.titleView = view.findViewById(R.id.textTitle);
                holder.subTitleView = view.findViewById(R.id.textSubTitle);
                holder.arrowView = view.findViewById(R.id.imageArrow);

                view.setTag(holder);
            } else {
                holder = (GroupViewHolder) view.getTag();
            }

            AreaGroup areaGroup = areas.get(groupPosition);
            holder.titleView.setText(areaGroup.title);
            // An empty selectedName leaves the subtitle as it is, so the name appears only after a
            // pick in this group.
            if (!TextUtils.isEmpty(areaGroup.selectedName)) {
                holder.subTitleView.setText(areaGroup.selectedName);
            }

            // Level 1 selects the expanded arrow and level 0 the collapsed one, through the arrow
            // drawable's levels.
            holder.arrowView.setImageLevel(isExpanded ? 1 : 0);

            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
            ChildViewHolder holder;
            if (view == null) {
                holder = new ChildViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.view_enpandable_list_child_item, null);

                holder.nameView = view.findViewById(R.id.textName);
                view.setTag(holder);
            } else {
                holder = (ChildViewHolder) view.getTag();
            }

            final AreaItem item = areas.get(groupPosition).children.get(childPosition);
            holder.nameView.setText(item.name);
            // Clicks are handled on the name text, because isChildSelectable returns false for
            // every child.
            holder.nameView.setOnClickListener(v -> {
                // The group and item are read again at click time from the captured positions.
                AreaGroup areaGroup = areas.get(groupPosition);
                AreaItem areaItem = areaGroup.children.get(childPosition);
                areaGroup.selectedId = areaItem.id;
                areaGroup.selectedName = areaItem.name;

                // The group is closed before the next level loads; the loader then expands the
                // following group.
                mExpandedListView.collapseGroup(groupPosition);
                adapter.notifyDataSetChanged();

                if (groupPosition == 0) {
                    // Cities are requested by the picked province id.
                    loadCities(String.valueOf(areaItem.id));
                } else if (groupPosition == 1) {
                    loadDistricts(String.valueOf(areaItem.id));
                } else {
                    // Group 2: the district pick completes the result, with the province and city
                    // taken from the earlier picks.
                    Intent intent = new Intent();

                    AreaGroup areaProvince = areas.get(0);
                    AreaGroup areaCity = areas.get(1);
                    AreaGroup areaDistricts = areas.get(2);

                    // Ids are returned as strings, for example a selectedId of 11 is sent as "11";
                    // names are passed as they are.
                    intent.putExtra("idP", String.valueOf(areaProvince.selectedId));
                    intent.putExtra("nameP", areaProvince.selectedName);

                    intent.putExtra("idC", String.valueOf(areaCity.selectedId));
                    intent.putExtra("nameC", areaCity.selectedName);

                    intent.putExtra("idCo", String.valueOf(areaDistricts.selectedId));
                    intent.putExtra("nameCo", areaDistricts.selectedName);

                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        private class GroupViewHolder {
            private TextView titleView;
            private TextView subTitleView;
            private ImageView arrowView;
        }

        private class ChildViewHolder {
            TextView nameView;
        }
    }

    private class AreaGroup {
        private String title;
        private int selectedId;
        /**
         * Starting empty keeps the subtitle hidden until something is picked.
         */
        private String selectedName = "";
        private ArrayList<AreaItem> children = new ArrayList<>();
    }

    private class AreaItem {
        private int id;
        private String name;
    }
}
