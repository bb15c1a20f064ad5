/*
 * Shows a two-column grid of short-rent listings for one city, narrowed by a keyword search, a
 * city picker and a four-tab drop-down menu for rent mode, district or metro, price and house
 * type. initViews puts an id -1 "all" entry at the head of every filter list, creates the grid
 * adapter, and starts the filter downloads and an unfiltered first page. initDropDownMenu builds
 * the popups and reads index 0 of those seeded lists, so it must run after initViews. Every filter
 * pick goes through reloadHouses, which resets paging and calls applyFilters; applyFilters turns
 * the adapters' selected indexes into request values for fetchHouses. fetchHouses appends each
 * returned page to the houses list shown by the adapter, and pull-to-refresh and load-more use the
 * same path.
 */
package com.fenmedex.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chaoshensu.user.R;
import com.orhanobut.logger.Logger;
import com.fenmedex.app.adapter.DropDownAdapter;
import com.fenmedex.app.adapter.DropDownChildAdapter;
import com.fenmedex.app.adapter.DropDownHighlightAdapter;
import com.fenmedex.app.adapter.DropDownPlainAdapter;
import com.fenmedex.app.adapter.ShortHouseResourceAdapter;
import com.fenmedex.app.adapter.HouseResourceItem;
import com.fenmedex.app.adapter.Option;
import com.fenmedex.app.adapter.OptionGroup;
import com.fenmedex.app.api.ApiClient;
import com.fenmedex.app.api.net.AppRequest;
import com.fenmedex.app.application.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yyydjk.library.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Filter state lives in two places: the option lists declared below, and the selected index held
 * by each drop-down adapter. applyFilters reads both.
 */
public class ShortRentHouseResourceActivity extends BaseActivity {

    /**
     * The six bound views are assigned by ButterKnife.bind in onCreate, so they are null before
     * that call.
     */
    @BindView(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;

    @BindView(R.id.editSearch)
    EditText mEditSearch;

    @BindView(R.id.textCity)
    TextView mTextCity;

    @BindView(R.id.recyclerHouse)
    RecyclerView mRecyclerHouse;

    @BindView(R.id.smartRefresh)
    SmartRefreshLayout mSmartRefresh;

    @BindView(R.id.textNoData)
    TextView mTextNoData;

    /**
     * Each adapter wraps one of the option lists below. applyFilters reads their selected indexes,
     * where 0 is the "all" entry and -1 means nothing is picked.
     */
    private DropDownHighlightAdapter priceAdapter;
    private DropDownHighlightAdapter houseTypeAdapter;
    private DropDownAdapter areaGroupAdapter;
    private DropDownChildAdapter areaChildAdapter;
    private DropDownAdapter metroGroupAdapter;
    private DropDownChildAdapter metroChildAdapter;
    private ShortHouseResourceAdapter houseAdapter;

    /**
     * These are the two panels inside the area/metro popup; tabSelectedListener shows one and
     * hides the other.
     */
    private LinearLayout areaLayout;
    private LinearLayout metroLayout;

    /**
     * Sent as "mode" on every list request. The default 1 matches the first rent-mode option, and
     * the rent-mode popup replaces it with the picked option's id, 1 or 0.
     */
    private int rentMode = 1;
    private String cityName = "";
    /**
     * Stays -1 until a region response sets it from the first region's city_id. loadMetroLines and
     * the special-offer screen both read it.
     */
    private int cityId = -1;
    /**
     * The next page to request. reloadHouses resets it to 1 and each successful fetchHouses
     * response adds one, so load-more asks for the following page.
     */
    private int pageIndex = 1;
    private final int pageSize = 20;

    /**
     * The same list instance is handed to houseAdapter, so clearing or appending here changes what
     * the grid shows once the adapter is notified.
     */
    private final ArrayList<HouseResourceItem> houses = new ArrayList<>();

    /**
     * The order must match the order in which initDropDownMenu adds the popups, because the titles
     * and popup views are passed to DropDownMenu as two parallel lists.
     */
    private final String[] tabTitles = new String[]{"整租", "区域/地铁", "价格", "户型"};

    // 租房价格
    private final ArrayList<Option> priceOptions = new ArrayList<>();

    // 房屋户型
    private final ArrayList<Option> houseTypeOptions = new ArrayList<>();

    // 租房方式
    private final ArrayList<Option> rentModeOptions = new ArrayList<>();

    // 地铁线路、站点
    private final ArrayList<OptionGroup> metroLines = new ArrayList<>();

    // 商圈、商圈明细
    private final ArrayList<OptionGroup> cityAreas = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_rent_house_resource);

        ButterKnife.bind(this);

        // initViews must run first. It seeds the option lists and creates houseAdapter, and
        // initDropDownMenu reads index 0 of the area and metro lists.
        initViews();
        initDropDownMenu();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        AppRequest.DEFAULT_TIMEOUT.cancelAll();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A back press first closes an open drop-down popup. It leaves the screen only when no
        // popup is showing.
        if (mDropDownMenu.isShowing()) {
            mDropDownMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    private void initListeners() {
        // Only the search action does anything here. The trimmed text must be non-empty; otherwise
        // a toast is shown and no request is made.
        mEditSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String key = mEditSearch.getText().toString().trim();
                if (!TextUtils.isEmpty(key)) {
                    // 搜索房源
                    searchHouses(key);
                } else {
                    Toast.makeText(this, "搜索内容未输入", Toast.LENGTH_SHORT).show();
                }
            }
            // Returning false leaves the event unconsumed, so the keyboard's default handling
            // still runs.
            return false;
        });

        mSmartRefresh.setOnRefreshListener(
                refreshLayout -> {
                    // 刷新
                    reloadHouses();
                }
        );

        // Load-more calls applyFilters without a reset, so it requests pageIndex with the current
        // filters and the results are appended.
        mSmartRefresh.setOnLoadMoreListener(
                refreshLayout -> {
                    // 加载更多
                    applyFilters();
                }
        );
    }

    /**
     * Keyword search replaces the list with results for the current rent mode and leaves pageIndex
     * unchanged. Every item takes its rent labels from the activity's rentMode, not from the item
     * itself.
     */
    private void searchHouses(String key) {
        ApiClient.searchHouses(key, rentMode, 0)
                .subscribe(response -> {
                    houses.clear();

                    String[] rentWayTime = getResources().getStringArray(R.array.array_rent_way_time);
                    String[] rentWay = getResources().getStringArray(R.array.array_rent_way);

                    JSONArray houseArray = response.optJSONObject("data").optJSONArray("data");
                    // An empty result shows a toast and pushes the now-cleared list, so the grid
                    // empties.
                    if (houseArray.length() < 1) {
                        Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
                        houseAdapter.setHouses(houses);
                    } else {
                        for (int i = 0; i < houseArray.length(); i++) {
                            JSONObject house = houseArray.optJSONObject(i);

                            HouseResourceItem item = new HouseResourceItem();

                            item.id = house.optInt("id");
                            item.name = house.optString("h_name");
                            String hType = house.optString("h_type");
                            String hFloor = house.optString("h_floor");
                            item.type = hType;

                            // For example, rentMode 1 gives time index 0 and way index 1, while
                            // rentMode 0 gives 0 and 0.
                            item.rentWay1 = rentWayTime[getRentWayTimeIndex(rentMode)];
                            item.rentWay2 = rentWay[getRentWayIndex(rentMode)];
                            // This is -1 when the house has no h_metro value.
                            item.metroLine = house.optInt("h_metro", -1);

                            if (rentMode == 1) {
                                // 整租
                                JSONArray prices = house.optJSONArray("h_s_p_m");
                                if (prices != null && prices.length() > 0) {
                                    // Integer division drops the remainder, so a rent of 12345
                                    // becomes 123 before the unit is appended. Other rent modes
                                    // leave item.rent unset.
                                    item.rent = (prices.optJSONObject(0).optInt("rent") / 100) + "元/天";
                                }
                            }

                            item.location = house.optString("h_community");

                            houses.add(item);

                            // This call sits inside the loop, so the adapter receives the list
                            // again after each added item.
                            houseAdapter.setHouses(houses);
                        }
                    }
                }, e -> {
                    Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                });

    }

    private void initDropDownMenu() {
        // One block per tab builds a popup, and the popups are added in tab order. Each block's
        // item listener records the pick in its adapter and calls reloadHouses.
        ArrayList<View> popupViews = new ArrayList<>();

        {
            // Row 0, 出租模式
            View contentView = View.inflate(this, R.layout.view_drop_menu_view_price_range, null);
            // The rent-mode popup reuses the price-range layout and its list id.
            ListView listView = contentView.findViewById(R.id.listViewPrice);
            DropDownPlainAdapter adapter = new DropDownPlainAdapter(this, rentModeOptions);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(
                    (parent, view, position, id) -> {
                        adapter.setSelectedIndex(position);
                        Option option = adapter.getItemAt(position);

                        // The picked option's id becomes the request mode, and its name replaces
                        // the first tab's title.
                        rentMode = option.id;
                        mDropDownMenu.setTabText(option.name);
                        mDropDownMenu.closeMenu();
                        // 租房方式改变，刷新房源列表
                        reloadHouses();
                    });
            popupViews.add(contentView);
        }

        {
            // Row 1 区域/地铁
            View contentView = View.inflate(this, R.layout.view_drop_menu_view_area_metro, null);

            TabLayout tabLayout = contentView.findViewById(R.id.tabLayout);
            areaLayout = contentView.findViewById(R.id.layoutArea);
            ListView listViewCounty = contentView.findViewById(R.id.listViewCounty);
            ListView listViewLandmark = contentView.findViewById(R.id.listViewLandmark);

            metroLayout = contentView.findViewById(R.id.layoutMetro);
            ListView listViewMetro = contentView.findViewById(R.id.listViewMetro);
            ListView listViewSite = contentView.findViewById(R.id.listViewSite);

            // The first tab is selected before the listener is attached, so the listener does not
            // run for it and the panels keep the visibility set in the layout.
            tabLayout.addTab(tabLayout.newTab().setText("商圈"), true);
            tabLayout.addTab(tabLayout.newTab().setText("地铁"), false);
            tabLayout.addOnTabSelectedListener(tabSelectedListener);

            // 区域
            areaGroupAdapter = new DropDownAdapter(this, cityAreas);
            listViewCounty.setAdapter(areaGroupAdapter);

            // cityAreas.get(0) exists because initViews added the "all" group. That group's
            // options list is empty, so the landmark list starts empty.
            areaChildAdapter = new DropDownChildAdapter(this, cityAreas.get(0).options);
            listViewLandmark.setAdapter(areaChildAdapter);

            listViewCounty.setOnItemClickListener(
                    (parent, view, position, id) -> {
                        // Picking a district swaps in its landmarks and reloads at once. The popup
                        // stays open so a landmark can still be chosen.
                        areaGroupAdapter.setSelectedPosition(position);

                        ArrayList<Option> options = cityAreas.get(position).options;
                        areaChildAdapter.setItems(options);

                        reloadHouses();
                    });

            // 地区
            listViewLandmark.setOnItemClickListener(
                    (parent, view, position, id) -> {
                        areaChildAdapter.setSelectedIndex(position);

                        mDropDownMenu.closeMenu();
                        reloadHouses();
                    });

            // 地铁
            metroGroupAdapter = new DropDownAdapter(this, metroLines);
            listViewMetro.setAdapter(metroGroupAdapter);

            // metroLines.get(0) is the seeded all-city group, which has no sites.
            metroChildAdapter = new DropDownChildAdapter(this, metroLines.get(0).options);
            listViewSite.setAdapter(metroChildAdapter);

            listViewMetro.setOnItemClickListener(
                    (parent, view, position, id) -> {
                        // As with districts, a picked line is applied immediately and the popup
                        // stays open for a station pick.
                        metroGroupAdapter.setSelectedPosition(position);

                        ArrayList<Option> options = metroLines.get(position).options;
                        metroChildAdapter.setItems(options);

                        // 刷新房源列表
                        reloadHouses();
                    });

            // 地铁站点
            listViewSite.setOnItemClickListener(
                    (parent, view, position, id) -> {
                        metroChildAdapter.setSelectedIndex(position);

                        mDropDownMenu.closeMenu();

                        // 刷新房源列表
                        reloadHouses();
                    });

            popupViews.add(contentView);
        }

        {
            // Row 2 价格选择
            View contentView = View.inflate(this, R.layout.view_drop_menu_view_price_range, null);

            // 获取价格范围
            ListView listView = contentView.findViewById(R.id.listViewPrice);
            priceAdapter = new DropDownHighlightAdapter(this, priceOptions);
            listView.setAdapter(priceAdapter);

            listView.setOnItemClickListener(
                    (parent, view, position, id) -> {
                        priceAdapter.setSelectedIndex(position);

                        mDropDownMenu.closeMenu();
                        reloadHouses();
                    });
            popupViews.add(contentView);
        }

        {
            // Row 3 户型选择
            View contentView = View.inflate(this, R.layout.view_drop_menu_view_house_type, null);

            // 获取户型类型
            ListView listView = contentView.findViewById(R.id.listViewHouseType);
            houseTypeAdapter = new DropDownHighlightAdapter(this, houseTypeOptions);
            listView.setAdapter(houseTypeAdapter);

            listView.setOnItemClickListener(
                    (parent, view, position, id) -> {
                        houseTypeAdapter.setSelectedIndex(position);

                        mDropDownMenu.closeMenu();
                        reloadHouses();
                    });
            popupViews.add(contentView);
        }

        TextView contentView = new TextView(this);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        mDropDownMenu.setDropDownMenu(Arrays.asList(tabTitles), popupViews, contentView);

        // The casts rely on the menu's first child being the tab row and that row's first child
        // being the first tab's TextView.
        LinearLayout tabMenuView = (LinearLayout) mDropDownMenu.getChildAt(0);
        TextView titleTab = (TextView) tabMenuView.getChildAt(0);
        titleTab.setTextColor(ContextCompat.getColor(this, R.color.theme_color_primary));
    }

    private void initViews() {
        // This is null when the intent has no "city" extra, and it is sent unchanged as the city
        // parameter.
        cityName = getIntent().getStringExtra("city");

        // Each option list starts with an id -1 "all" entry at index 0. applyFilters treats index
        // 0 as no filter, and initDropDownMenu reads these first groups.
        Option o1 = new Option();
        o1.id = -1;
        o1.name = "全部";
        priceOptions.add(o1);

        Option o2 = new Option();
        o2.id = -1;
        o2.name = "全部";
        houseTypeOptions.add(o2);

        OptionGroup area = new OptionGroup();
        area.id = -1;
        area.name = "全部";
        area.options = new ArrayList<>();
        cityAreas.add(area);

        OptionGroup metro = new OptionGroup();
        metro.id = -1;
        metro.name = "全城";
        metro.options = new ArrayList<>();
        metroLines.add(metro);

        // The ids 1 and 0 become rentMode directly when picked.
        Option mode1 = new Option();
        mode1.id = 1;
        mode1.name = "整租";
        Option mode2 = new Option();
        mode2.id = 0;
        mode2.name = "合租";
        rentModeOptions.add(mode1);
        rentModeOptions.add(mode2);

        houseAdapter = new ShortHouseResourceAdapter(this, houses);

        mRecyclerHouse.setHasFixedSize(true);
        // The grid has two columns stacked vertically, and each item keeps its own height.
        mRecyclerHouse.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerHouse.setItemAnimator(new DefaultItemAnimator());
        mRecyclerHouse.setAdapter(houseAdapter);

        houseAdapter.setOnItemClickListener((v, position) -> {
            int houseId = houses.get(position).id;

            Intent i = new Intent();
            i.setClass(this, WebHouseDetailActivity.class);

            int changzu = (getRentWayTimeIndex(rentMode) + 1) % 2;
            // For rentMode 1 the way index is 1, so zhengzu is (1 + 1) % 2 = 0. For rentMode 0 the
            // way index is 0, so zhengzu is 1.
            int zhengzu = (getRentWayIndex(rentMode) + 1) % 2;
            // The house id goes into the asset page's fragment path; for example, id 57 with
            // zhengzu 0 gives webapp.html#houseDetail/57?changzu=1&zhengzu=0.
            String url = "file:///android_asset/webapp.html#houseDetail/" + houseId + "?changzu=1&zhengzu=" + zhengzu;

            i.setData(Uri.parse(url));
            i.putExtra(Intent.EXTRA_TITLE, "房源详情");
            i.putExtra("id", houseId);
            i.putExtra("rentValue1", getRentWayTimeIndex(rentMode));
            i.putExtra("rentMode", rentMode);
            startActivity(i);
        });

        // The filter downloads and the first unfiltered page start together. Null and -1 arguments
        // are left out of the request, so only mode, city and paging are sent.
        loadFilters();
        fetchHouses(null, null, null, null, -1, -1, null, -1, null);
    }

    /**
     * Metro lines are not loaded here. loadCityAreas starts them once a region response has
     * supplied cityId.
     */
    private void loadFilters() {
        loadCityAreas();
        loadPriceOptions();
        loadHouseTypes();
    }

    private void loadHouseTypes() {
        // Clearing and then re-adding the "all" entry keeps index 0 as the no-filter choice when
        // types are reloaded.
        houseTypeOptions.clear();

        Option all = new Option();
        all.id = -1;
        all.name = "全部";
        houseTypeOptions.add(all);

        ApiClient.getType(
                response -> {
                    JSONArray typeArray = response.optJSONArray("data");
                    for (int i = 0; i < typeArray.length(); i++) {
                        JSONObject typeJson = typeArray.optJSONObject(i);

                        Option option = new Option();
                        option.id = typeJson.optInt("id");
                        option.name = typeJson.optString("name");

                        houseTypeOptions.add(option);
                    }

                    // The ids are stored, but applyFilters sends the selected type's name.
                    houseTypeAdapter.setItems(houseTypeOptions);
                },
                e -> {
                    Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                });
    }

    private void loadMetroLines() {
        // Clearing and re-adding the "全城" group keeps index 0 as the whole-city choice.
        metroLines.clear();

        OptionGroup all = new OptionGroup();
        all.id = -1;
        all.name = "全城";
        all.options = new ArrayList<>();
        metroLines.add(all);

        ApiClient.getMetroAll(
                cityId,
                response -> {
                    JSONArray lineArray = response.optJSONArray("data");
                    for (int i = 0; i < lineArray.length(); i++) {
                        JSONObject lineJson = lineArray.optJSONObject(i);

                        OptionGroup lineGroup = new OptionGroup();
                        lineGroup.id = lineJson.optInt("id");
                        // The numeric name gets a line suffix, so 3 becomes "3号线". applyFilters
                        // splits on that suffix to send just "3".
                        lineGroup.name = lineJson.optInt("name") + "号线";

                        JSONArray siteArray = lineJson.optJSONArray("site");

                        ArrayList<Option> line = new ArrayList<>();

                        // Each line's site list starts with an "all" entry, so site index 0 means
                        // the whole line.
                        Option allSites = new Option();
                        allSites.id = -1;
                        allSites.name = "全部";
                        line.add(allSites);

                        for (int j = 0; j < siteArray.length(); j++) {
                            JSONObject siteJson = siteArray.optJSONObject(j);

                            Option option = new Option();
                            option.id = siteJson.optInt("id");
                            option.name = siteJson.optString("name");

                            line.add(option);
                        }

                        lineGroup.options = line;
                        metroLines.add(lineGroup);
                    }

                    metroGroupAdapter.notifyDataSetChanged();
                    // This resets the site list to the all-city group, which has no sites.
                    metroChildAdapter.setItems(metroLines.get(0).options);
                },
                e -> {
                    Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                });
    }

    private void loadPriceOptions() {
        priceOptions.clear();

        Option all = new Option();
        all.id = -1;
        all.name = "全部";
        priceOptions.add(all);

        ApiClient.getRent(
                response -> {
                    JSONArray priceArray = response.optJSONArray("data");
                    for (int i = 0; i < priceArray.length(); i++) {
                        JSONObject priceJson = priceArray.optJSONObject(i);
                        Option option = new Option();
                        option.id = priceJson.optInt("id");
                        option.name = priceJson.optString("name");
                        priceOptions.add(option);
                    }
                    // applyFilters sends the selected price option's id, not its name.
                    priceAdapter.setItems(priceOptions);
                },
                e -> {
                    Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                });
    }

    /**
     * Toggles which of the two panels in the area/metro popup is visible: tab 0 shows districts
     * and any other tab shows metro lines.
     */
    final TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tab.getPosition() == 0) {
                areaLayout.setVisibility(View.VISIBLE);
                metroLayout.setVisibility(View.GONE);
            } else {
                areaLayout.setVisibility(View.GONE);
                metroLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    /**
     * Maps a rent mode to an index into the rent-way-time string array. Modes 2 or 3 give 1, modes
     * 4 or 5 give 2, and 0, 1 or any other value give 0.
     */
    private int getRentWayTimeIndex(int rentMode) {
        int rentWayTime;
        switch (rentMode) {
            case 2:
            case 3:
                rentWayTime = 1;
                break;
            case 4:
            case 5:
                rentWayTime = 2;
                break;
            case 0:
            case 1:
            default:
                rentWayTime = 0;
        }
        return rentWayTime;
    }

    /**
     * Maps a rent mode to an index into the rent-way array. Modes 1, 2 or 5 give 1, and 0, 3, 4 or
     * any other value give 0. Together with the time index, modes 0 to 5 each get a distinct pair;
     * for example, mode 4 gives (2, 0).
     */
    private int getRentWayIndex(int rentMode) {
        int rentWay;
        switch (rentMode) {
            case 1:
            case 2:
            case 5:
                rentWay = 1;
                break;
            case 0:
            case 3:
            case 4:
            default:
                rentWay = 0;
        }
        return rentWay;
    }

    /**
     * Resets to page 1 and empties the list before requesting, so the results replace the old
     * listings instead of being appended.
     */
    private void reloadHouses() {
        pageIndex = 1;
        houses.clear();
        // The adapter is notified here so the old listings disappear while the request is in
        // flight.
        houseAdapter.notifyDataSetChanged();
        applyFilters();
    }

    /**
     * Each filter applies only when its adapter's index is neither -1 nor 0. District and metro
     * picks can both be sent at once. area stays -1, so it is never sent.
     */
    private void applyFilters() {
        String county = null;
        String landmark = null;
        String metro = null;
        String site = null;
        int price = -1;
        String type = null;
        int area = -1;

        // 区域商圈
        int areaIndex = areaGroupAdapter.getSelectedPosition();
        if (areaIndex != -1 && areaIndex != 0) {
            OptionGroup areaGroup = cityAreas.get(areaIndex);
            county = areaGroup.name;

            int landmarkIndex = areaChildAdapter.getSelectedIndex();
            // A landmark is sent only together with its district, and its name is looked up in the
            // selected district's options.
            if (landmarkIndex != 0 && landmarkIndex != -1) {
                OptionGroup landmarkGroup = cityAreas.get(areaIndex);
                landmark = landmarkGroup.options.get(landmarkIndex).name;
            }
        }
        // 地铁站点
        int metroIndex = metroGroupAdapter.getSelectedPosition();
        if (metroIndex != -1 && metroIndex != 0) {
            OptionGroup metroGroup = metroLines.get(metroIndex);
            // This strips the suffix, so "3号线" gives "3".
            metro = metroGroup.name.split("号线")[0];

            int siteIndex = metroChildAdapter.getSelectedIndex();
            if (siteIndex != 0 && siteIndex != -1) {
                OptionGroup siteGroup = metroLines.get(metroIndex);
                site = siteGroup.options.get(siteIndex).name;
            }
        }

        // 价格
        int priceIndex = priceAdapter.getSelectedIndex();
        if (priceIndex != -1 && priceIndex != 0) {
            Option priceOption = priceOptions.get(priceIndex);
            // Price is sent as the option id, whereas house type is sent as the option name.
            price = priceOption.id;
        }

        // 户型
        int typeIndex = houseTypeAdapter.getSelectedIndex();
        if (typeIndex != -1 && typeIndex != 0) {
            Option typeOption = houseTypeOptions.get(typeIndex);
            type = typeOption.name;
        }

        fetchHouses(county, landmark, metro, site, price, area, null, -1, type);
    }

    /**
     * Builds the list request from rentMode, cityName and pageIndex plus whichever filters are
     * set, then appends the returned page to houses.
     */
    private void fetchHouses(String county, String landmark, String metro, String site, int price, int area, String community, int communityId, String type) {
        // params is the actual request. logParams mirrors the same values and is used only for the
        // log line below. Paging values go into params as Integers, the other values as Strings.
        HashMap params = new HashMap<>();

        JSONObject logParams = new JSONObject();
        try {
            params.put("mode", String.valueOf(rentMode));
            params.put("city", cityName);
            logParams.put("mode", rentMode);
            logParams.put("city", cityName);

            // Each optional value is added only when it is non-empty or not -1, so callers pass
            // null or -1 to omit it.
            if (!TextUtils.isEmpty(county)) {
                params.put("county", county);
                logParams.put("county", county);
            }

            if (!TextUtils.isEmpty(landmark)) {
                params.put("landmark", landmark);
                logParams.put("landmark", landmark);
            }

            if (!TextUtils.isEmpty(metro)) {
                params.put("metro", metro);
                logParams.put("metro", metro);
            }

            if (!TextUtils.isEmpty(site)) {
                params.put("site", site);
                logParams.put("site", site);
            }

            if (price != -1) {
                params.put("price", String.valueOf(price));
                logParams.put("price", String.valueOf(price));
            }

            if (area != -1) {
                params.put("area", String.valueOf(area));
                logParams.put("area", String.valueOf(area));
            }

            if (!TextUtils.isEmpty(community)) {
                params.put("community", community);
                logParams.put("community", community);
            }

            if (!TextUtils.isEmpty(type)) {
                params.put("type", type);
                logParams.put("type", type);
            }

            if (communityId != -1) {
                params.put("community_id", String.valueOf(communityId));
                logParams.put("community_id", String.valueOf(communityId));
            }

            params.put("currentPage", pageIndex);
            params.put("pageNumber", pageSize);

            logParams.put("currentPage", pageIndex);
            logParams.put("pageNumber", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.d("getHouseResourceScreen" + logParams);

        // 获取房源列表信息
        ApiClient.getHouseList(
                params,
                response -> {
                    // The page counter is incremented before parsing, so the next load-more asks
                    // for the following page even if this page was empty.
                    pageIndex++;

                    String[] rentWayTime = getResources().getStringArray(R.array.array_rent_way_time);
                    String[] rentWay = getResources().getStringArray(R.array.array_rent_way);

                    JSONArray houseArray = response.optJSONObject("data").optJSONArray("data");
                    for (int i = 0; i < houseArray.length(); i++) {
                        JSONObject house = houseArray.optJSONObject(i);

                        HouseResourceItem item = new HouseResourceItem();

                        item.id = house.optInt("id");
                        item.name = house.optString("h_name");

                        JSONArray images = house.optJSONArray("h_img");
                        if (images != null && images.length() > 0) {
                            item.imageUrl = images.optJSONObject(0).optString("path");
                        }

                        // 房屋信息
                        String hType = house.optString("h_type");
                        String hFloor = house.optString("h_floor");

                        // 房屋户型
                        item.type = hType;

                        // Unlike searchHouses, rent labels come from each house's own r_mode, so
                        // one page can mix modes.
                        int mode = house.optInt("r_mode");

                        // 出租方式
                        item.rentWay1 = rentWayTime[getRentWayTimeIndex(mode)];
                        item.rentWay2 = rentWay[getRentWayIndex(mode)];
                        item.metroLine = house.optInt("h_metro", -1);

                        if (mode == 1) {
                            // 整租
                            JSONArray prices = house.optJSONArray("h_s_p_m");
                            if (prices != null && prices.length() > 0) {
                                // This uses the same integer division as in searchHouses.
                                item.rent = (prices.optJSONObject(0).optInt("rent") / 100) + "元/天";
                            }
                        }

                        // 小区信息
                        item.location = house.optString("h_community");

                        houses.add(item);
                    }

                    // finishLoading runs before the adapter update, but its empty check reads
                    // houses, which already holds the new items.
                    finishLoading(true);
                    houseAdapter.setHouses(houses);
                },
                e -> {
                    // On failure the list keeps what it held and pageIndex does not advance.
                    Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    finishLoading(false);
                });
    }

    /**
     * Ends whichever of pull-to-refresh or load-more is active, using the given outcome. It then
     * shows the no-data text only when houses is empty.
     */
    private void finishLoading(boolean success) {
        if (mSmartRefresh.isRefreshing()) {
            mSmartRefresh.finishRefresh(success);
        }
        if (mSmartRefresh.isLoading()) {
            mSmartRefresh.finishLoadMore(success);
        }

        if (houses.size() < 1) {
            mTextNoData.setVisibility(View.VISIBLE);
        } else {
            mTextNoData.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the district list for cityName and rentMode. A non-empty response also sets cityId
     * and starts loadMetroLines, which needs that id.
     */
    private void loadCityAreas() {
        cityAreas.clear();

        OptionGroup area = new OptionGroup();
        area.id = -1;
        area.name = "全部";
        area.options = new ArrayList<>();
        cityAreas.add(area);

        ApiClient.getAllRegions(
                cityName,
                rentMode,
                response -> {
                    // Regions arrive under "msg" rather than "data" as in the other responses.
                    JSONArray regionArray = response.optJSONArray("msg");

                    // With no regions, only the "all" group remains and cityId keeps its previous
                    // value.
                    if (regionArray.length() < 1) {
                        Toast.makeText(this, "此城市暂无数据", Toast.LENGTH_SHORT).show();
                    } else {
                        cityId = regionArray.optJSONObject(0).optInt("city_id");

                        // 获取地铁信息
                        loadMetroLines();

                        for (int i = 0; i < regionArray.length(); i++) {
                            JSONObject regionJson = regionArray.optJSONObject(i);

                            int id = regionJson.optInt("id");
                            String name = regionJson.optString("name");

                            OptionGroup district = new OptionGroup();
                            district.id = id;
                            district.name = name;

                            ArrayList<Option> options = new ArrayList<>();

                            Option allLandmarks = new Option();
                            allLandmarks.id = -1;
                            allLandmarks.name = "全部";
                            options.add(allLandmarks);

                            JSONArray landmarkArray = regionJson.optJSONArray("landmark");
                            for (int j = 0; j < landmarkArray.length(); j++) {
                                JSONObject landmarkJson = landmarkArray.optJSONObject(j);
                                int landmarkId = landmarkJson.optInt("id");
                                String landmarkName = landmarkJson.optString("name");

                                Option landmark = new Option();
                                landmark.id = landmarkId;
                                landmark.name = landmarkName;

                                options.add(landmark);
                            }
                            district.options = options;

                            cityAreas.add(district);
                        }
                    }
                    // This runs for both empty and non-empty responses and resets the landmark
                    // list to the "all" group's empty options.
                    areaGroupAdapter.notifyDataSetChanged();
                    areaChildAdapter.setItems(cityAreas.get(0).options);
                },
                e -> {
                    Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 48 matches the city picker started by onTextCityClicked.
        if (resultCode == RESULT_OK) {
            if (requestCode == 48) {
                if (data != null) {
                    String c = data.getStringExtra("city");
                    // Filters and houses reload only when the city actually changed.
                    if (!TextUtils.equals(cityName, c)) {
                        cityName = c;
                        mTextCity.setText(cityName);

                        // 切换城市，刷新区域商圈和地铁信息
                        loadCityAreas();
                        // The new city's id comes with its regions, which load its lines; until then no city's.
                        cityId = -1;
                        loadMetroLines();
                        // The old city's district and line picks would index the new city's lists.
                        areaGroupAdapter.setSelectedPosition(0);
                        metroGroupAdapter.setSelectedPosition(0);
                        reloadHouses();

                    }
                }
            }
        }
    }

    /**
     * The binding class attaches this method to the imageBack view.
     */
    @OnClick
    public void onImageBackClicked() {
        finish();
    }

    /**
     * Opens the city picker with the current city. Its result comes back under request code 48 in
     * onActivityResult.
     */
    @OnClick
    public void onTextCityClicked() {
        Intent intent = new Intent();
        intent.setClass(this, SelectCityActivity.class);
        intent.putExtra("locationCity", cityName);
        startActivityForResult(intent, 48);
    }

    /**
     * Passes cityId, which is -1 until regions for the current city have loaded.
     */
    @OnClick
    public void onButtonSpecialClicked() {
        Intent intent = new Intent();
        intent.setClass(this, ShortRentSpecialHouseResourceActivity.class);
        intent.putExtra("city", cityName);
        intent.putExtra("cityId", cityId);
        startActivity(intent);
    }
}
