/*
 * Lists special short-rent houses in a two-column staggered grid, filtered through a four-tab
 * drop-down menu of rent mode, area or metro, price and house type; every call to requestHouses
 * passes special=1. onCreate binds views, then initViews seeds each filter list with an "all"
 * entry, starts the filter loads and the first house request, and setupDropMenu builds the menu
 * panels on those lists. Filter picks and pull-to-refresh go through resetAndReload, which resets
 * paging and calls loadHouses to turn adapter selections into parameters for requestHouses.
 * Load-more calls loadHouses directly for the next page. Picking another city in the city screen
 * reloads the filters and the houses.
 */
package com.fenmedex.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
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
 * 特种房源
 */

public class ShortRentSpecialHouseResourceActivity extends BaseActivity {

  @BindView(R.id.textCity)
  TextView mTextCity;
  @BindView(R.id.editSearch)
  EditText mEditSearch;
  @BindView(R.id.dropDownMenu)
  DropDownMenu mDropDownMenu;
  @BindView(R.id.smartRefresh)
  SmartRefreshLayout mSmartRefresh;
  @BindView(R.id.recyclerHouse)
  RecyclerView mRecyclerHouse;
  @BindView(R.id.textNoData)
  TextView mTextNoData;
  /**
   * Created in setupDropMenu; loadHouses reads their selected positions to build the filter
   * parameters, and the filter-load callbacks refill them.
   */
  private DropDownAdapter metroLineAdapter;
  private DropDownChildAdapter siteAdapter;
  private DropDownAdapter countyAdapter;
  private DropDownChildAdapter landmarkAdapter;
  private DropDownHighlightAdapter priceAdapter;
  private DropDownHighlightAdapter houseTypeAdapter;

  private ShortHouseResourceAdapter houseAdapter;

  /**
   * Starts at 1, matching the first rent-way option; replaced by the picked option's id and sent
   * as the mode parameter.
   */
  private int rentMode = 1;//0-合租 1-整租
  /**
   * Read from the launching intent's city extra in initViews, so it is null if that extra is
   * absent; replaced when the city screen returns a different city.
   */
  private String city = "";// 选中的城市
  /**
   * Stays -1 until a regions response supplies city_id from its first entry; loadMetroLines
   * requests lines for whatever value it holds.
   */
  private int cityId = -1;
  /**
   * Next page to request: resetAndReload sets it back to 1 and each successful list response adds
   * one.
   */
  private int page = 1;
  private int pageSize = 20;

  /**
   * The same list object is handed to houseAdapter, so changes here reach the grid once the
   * adapter is notified or setHouses is called.
   */
  private ArrayList<HouseResourceItem> houses = new ArrayList<>();
  private LinearLayout metroLayout;
  private LinearLayout areaLayout;
  /**
   * Titles line up with viewList by position in setupDropMenu: rent way, area/metro, price, house
   * type.
   */
  private String[] tabTitles = {"整租", "区域/地铁", "价格", "户型"};

  /**
   * Each filter list keeps an "all" entry at index 0 with id -1, and loadHouses treats index 0 or
   * -1 as no filter.
   */
  private ArrayList<Option> priceOptions = new ArrayList<>();
  private ArrayList<Option> houseTypeOptions = new ArrayList<>();
  private ArrayList<Option> rentModeOptions = new ArrayList<>();
  private ArrayList<OptionGroup> metroLines = new ArrayList<>();
  private ArrayList<OptionGroup> counties = new ArrayList<>();

  /**
   * Position 0 is the 商圈 tab, added first in setupDropMenu, so it shows the county and landmark
   * lists; the 地铁 tab shows metro lines and stations.
   */
  TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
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

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_short_rent_special_house_resource);
    ButterKnife.bind(this);
    initViews();
    setupDropMenu();
    setupListeners();
  }

  @Override
  protected void onDestroy() {
    AppRequest.DEFAULT_TIMEOUT.cancelAll();
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // Back first closes an open filter panel and leaves the screen only when no panel is showing.
    if (mDropDownMenu.isShowing()) {
      mDropDownMenu.closeMenu();
    } else {
      super.onBackPressed();
    }
  }

  private void setupListeners() {
    // 搜索监听.
    mEditSearch.setOnEditorActionListener((view, actionId, event) -> {
      // Only the keyboard search action is handled; an empty or whitespace-only keyword shows a
      // toast instead of sending a request. Returning false leaves the event unconsumed.
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        String keyword = mEditSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
          search(keyword);
        } else {
          Toast.makeText(this, "搜索内容未输入", Toast.LENGTH_SHORT).show();
        }
      }
      return false;
    });

    // 刷新/加载更多.
    mSmartRefresh.setOnRefreshListener(refreshLayout -> resetAndReload());
    mSmartRefresh.setOnLoadMoreListener(refreshLayout -> loadHouses());
  }

  /**
   * Replaces the shown items with search results for the current rent mode. The page field and the
   * refresh indicators are not touched here.
   */
  private void search(String keyword) {
    ApiClient.searchHouses(keyword, rentMode, 1)
        .subscribe(
            response -> {
              houses.clear();
              String[] rentWayTimes = getResources().getStringArray(R.array.array_rent_way_time);
              String[] rentWays = getResources().getStringArray(R.array.array_rent_way);
              JSONObject data = response.optJSONObject("data");
              // This local JSONArray shadows the houses field, which is why the item list is
              // reached as this.houses.
              JSONArray houses = data.optJSONArray("data");
              // With no results the cleared list is still passed to the adapter so the grid
              // empties.
              if (houses.length() < 1) {
                Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
                houseAdapter.setHouses(this.houses);
              } else {
                for (int i = 0; i < houses.length(); i++) {
                  JSONObject houseJsonChild = houses.optJSONObject(i);
                  HouseResourceItem houseResourceItem = new HouseResourceItem();
                  houseResourceItem.id = houseJsonChild.optInt("id");
                  houseResourceItem.name = houseJsonChild.optString("h_name");
                  String type = houseJsonChild.optString("h_type");
                  houseJsonChild.optString("h_floor");
                  houseResourceItem.type = type;
                  // Rent labels here come from the screen's rentMode, not from each house's own
                  // r_mode as in requestHouses.
                  houseResourceItem.rentWay1 = rentWayTimes[getTimeIndex(rentMode)];
                  houseResourceItem.rentWay2 = rentWays[getWayIndex(rentMode)];
                  houseResourceItem.metroLine = houseJsonChild.optInt("h_metro", -1);

                  if (rentMode == 1) {
                    JSONArray prices = houseJsonChild.optJSONArray("h_s_p_m");
                    if (prices != null && prices.length() > 0) {
                      // Integer division drops the remainder, so a rent of 15050 becomes 150 and
                      // shows as 150元/天. Houses without a price array get no rent text.
                      int rent = prices.optJSONObject(0).optInt("rent") / 100;
                      houseResourceItem.rent = rent + "元/天";
                    }
                  }

                  houseResourceItem.location = houseJsonChild.optString("h_community");

                  this.houses.add(houseResourceItem);
                  houseAdapter.setHouses(this.houses);
                }
              }
            },
            error -> Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show());
  }

  /**
   * Builds the four drop-down panels in tabTitles order and hands them to DropDownMenu. initViews
   * must run first, since counties.get(0) and metroLines.get(0) would throw on empty lists.
   */
  private void setupDropMenu() {

    ArrayList<View> viewList = new ArrayList<>();

    ///////////////////////////////////////////////////////////////////////////
    // 创建出租方式下拉控件(整租/合租/...)
    ///////////////////////////////////////////////////////////////////////////
    View viewRentWay = View.inflate(this, R.layout.view_drop_menu_view_price_range, null);
    // The rent-way panel reuses the price-range layout and its list view id.
    ListView listViewRentWay = viewRentWay.findViewById(R.id.listViewPrice);
    DropDownPlainAdapter rentWayAdapter = new DropDownPlainAdapter(this, rentModeOptions);
    listViewRentWay.setAdapter(rentWayAdapter);
    listViewRentWay.setOnItemClickListener((parent, view, position, id) -> {
      rentWayAdapter.setSelectedIndex(position);
      Option option = rentWayAdapter.getItemAt(position);
      // Option ids are the mode values, 1 for 整租 and 0 for 合租, and the tab title changes to the
      // picked name.
      rentMode = option.id;
      mDropDownMenu.setTabText(option.name);
      mDropDownMenu.closeMenu();
      resetAndReload();
    });

    ///////////////////////////////////////////////////////////////////////////
    // 创建区域下拉控件
    ///////////////////////////////////////////////////////////////////////////

    View viewAreaMetro = View.inflate(this, R.layout.view_drop_menu_view_area_metro, null);

    // Get view references
    TabLayout tabLayout = viewAreaMetro.findViewById(R.id.tabLayout);
    areaLayout = viewAreaMetro.findViewById(R.id.layoutArea);
    ListView listViewArea = viewAreaMetro.findViewById(R.id.listViewCounty);
    ListView listViewLandmark = viewAreaMetro.findViewById(R.id.listViewLandmark);
    metroLayout = viewAreaMetro.findViewById(R.id.layoutMetro);
    ListView listViewMetro = viewAreaMetro.findViewById(R.id.listViewMetro);
    ListView listViewSubway = viewAreaMetro.findViewById(R.id.listViewSite);

    // Set config and listeners for location tabs.
    tabLayout.addTab(tabLayout.newTab().setText("商圈"), true);
    tabLayout.addTab(tabLayout.newTab().setText("地铁"), false);
    // Attached after both tabs are added, so selecting 商圈 on add does not run it. Until the user
    // switches tabs, both layouts keep their inflated visibility.
    tabLayout.addOnTabSelectedListener(tabSelectedListener);

    // Create adapters
    countyAdapter = new DropDownAdapter(this, counties);
    listViewArea.setAdapter(countyAdapter);
    // Starts on the "all" county's empty landmark list, and loadCounties swaps in real landmarks
    // when regions arrive.
    landmarkAdapter = new DropDownChildAdapter(this, counties.get(0).options);
    listViewLandmark.setAdapter(landmarkAdapter);

    // Config listeners
    listViewArea.setOnItemClickListener((parent, view, position, id) -> {
      // Choosing a county swaps in its landmarks and reloads at once but leaves the panel open so
      // a landmark can still be picked. A landmark pick closes it.
      countyAdapter.setSelectedPosition(position);
      landmarkAdapter.setItems(counties.get(position).options);
      resetAndReload();
    });
    listViewLandmark.setOnItemClickListener((parent, view, position, id) -> {
      landmarkAdapter.setSelectedIndex(position);
      mDropDownMenu.closeMenu();
      resetAndReload();
    });

    // 设置地铁DropDown控件的配置和监听.
    metroLineAdapter = new DropDownAdapter(this, metroLines);
    listViewMetro.setAdapter(metroLineAdapter);
    // Subway
    siteAdapter = new DropDownChildAdapter(this, metroLines.get(0).options);
    listViewSubway.setAdapter(siteAdapter);
    // 设置地铁线路选择事件监听.
    listViewMetro.setOnItemClickListener((parent, view, position, id) -> {
      metroLineAdapter.setSelectedPosition(position);
      siteAdapter.setItems(metroLines.get(position).options);
      resetAndReload();
    });
    // 站地铁选项的点击事件.
    listViewSubway.setOnItemClickListener((parent, view, position, id) -> {
      siteAdapter.setSelectedIndex(position);
      mDropDownMenu.closeMenu();
      resetAndReload();
    });

    ///////////////////////////////////////////////////////////////////////////
    // 单个价格范围控件
    ///////////////////////////////////////////////////////////////////////////

    View viewPrice = View.inflate(this, R.layout.view_drop_menu_view_price_range, null);
    ListView listViewPrice = viewPrice.findViewById(R.id.listViewPrice);
    // Price and house-type picks close the panel and reload. loadHouses sends the price option's
    // id but the house type's display name.
    priceAdapter = new DropDownHighlightAdapter(this, priceOptions);
    listViewPrice.setAdapter(priceAdapter);
    listViewPrice.setOnItemClickListener((parent, view, position, id) -> {
      priceAdapter.setSelectedIndex(position);
      mDropDownMenu.closeMenu();
      resetAndReload();
    });

    // 户型控件
    View viewHouseType = View.inflate(this, R.layout.view_drop_menu_view_house_type, null);
    ListView listViewHouseType = viewHouseType.findViewById(R.id.listViewHouseType);
    houseTypeAdapter = new DropDownHighlightAdapter(this, houseTypeOptions);
    listViewHouseType.setAdapter(houseTypeAdapter);
    listViewHouseType.setOnItemClickListener((parent, view, position, id) -> {
      houseTypeAdapter.setSelectedIndex(position);
      mDropDownMenu.closeMenu();
      resetAndReload();
    });

    viewList.add(viewRentWay);
    viewList.add(viewAreaMetro);
    viewList.add(viewPrice);
    viewList.add(viewHouseType);

    // An empty full-size TextView is given as the menu's content view; houses are shown in
    // mRecyclerHouse instead.
    TextView contentView = new TextView(this);
    contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    mDropDownMenu.setDropDownMenu(Arrays.asList(tabTitles), viewList, contentView);
  }

  /**
   * Prepares data before setupDropMenu. Each filter list gets its "all" entry, rent modes are 整租
   * (1) then 合租 (0), the grid and its click handling are wired, then the filter loads and the
   * first page start.
   */
  private void initViews() {
    city = getIntent().getStringExtra("city");

    // Price range.
    Option priceAll = new Option();
    priceAll.id = -1;
    priceAll.name = "全部";
    priceOptions.add(priceAll);

    // House type.
    Option houseTypeAll = new Option();
    houseTypeAll.id = -1;
    houseTypeAll.name = "全部";
    houseTypeOptions.add(houseTypeAll);

    // Counties, starting with an "all" entry without landmarks.
    OptionGroup countyAll = new OptionGroup();
    countyAll.id = -1;
    countyAll.name = "全部";
    countyAll.options = new ArrayList<Option>();
    counties.add(countyAll);

    // 地铁线路默认有一个“全城”信息.
    OptionGroup metroLineAll = new OptionGroup();
    metroLineAll.id = -1;
    metroLineAll.name = "全城";
    metroLineAll.options = new ArrayList<>();
    metroLines.add(metroLineAll);

    Option wholeRent = new Option();
    wholeRent.id = 1;
    wholeRent.name = "整租";
    Option sharedRent = new Option();
    sharedRent.id = 0;
    sharedRent.name = "合租";

    rentModeOptions.add(wholeRent);
    rentModeOptions.add(sharedRent);

    houseAdapter = new ShortHouseResourceAdapter(this, houses);
    mRecyclerHouse.setHasFixedSize(true);
    mRecyclerHouse.setLayoutManager(new StaggeredGridLayoutManager(
        2, StaggeredGridLayoutManager.VERTICAL));
    mRecyclerHouse.setItemAnimator(new DefaultItemAnimator());

    mRecyclerHouse.setAdapter(houseAdapter);
    // Opens the detail page of the bundled web app. zhengzu is (wayIndex + 1) % 2, so rentMode 1
    // gives wayIndex 1 and zhengzu=0, while rentMode 0 gives zhengzu=1.
    houseAdapter.setOnItemClickListener((itemView, position) -> {
      int houseId = houses.get(position).id;
      Intent intent = new Intent();
      intent.setClass(ShortRentSpecialHouseResourceActivity.this, WebHouseDetailActivity.class);
      int changzuFlag = (getTimeIndex(rentMode) + 1) % 2;
      int zhengzuFlag = (getWayIndex(rentMode) + 1) % 2;
      intent.setData(Uri.parse("file:///android_asset/webapp.html#houseDetail/" + houseId + "?changzu=1&zhengzu=" + zhengzuFlag));
      intent.putExtra(Intent.EXTRA_TITLE, "房源详情");
      intent.putExtra("id", houseId);
      intent.putExtra("rentValue1", getTimeIndex(rentMode));
      intent.putExtra("rentMode", rentMode);
      startActivity(intent);
    });

    loadFilters();
    // Every filter argument is null or -1, so only mode, city, paging and special=1 are sent.
    requestHouses(null, null, null, null, -1, -1, null, -1, null, 1);
  }

  private void loadFilters() {
    // Metro lines are not requested here: the counties response sets cityId and then calls
    // loadMetroLines.
    loadCounties();
    loadPrices();
    loadHouseTypes();
  }

  /**
   * 请求所有房源类型列表.
   */
  private void loadHouseTypes() {
    // The list is cut back to "all" at once. Fetched types are appended when the response arrives
    // and then pushed to houseTypeAdapter.
    houseTypeOptions.clear();
    Option houseTypeAll = new Option();
    houseTypeAll.id = -1;
    houseTypeAll.name = "全部";
    houseTypeOptions.add(houseTypeAll);

    ApiClient.getType(
        response -> {
          JSONArray typesJson = response.optJSONArray("data");
          for (int i = 0; i < typesJson.length(); i++) {
            JSONObject typeJson = typesJson.optJSONObject(i);
            Option houseType = new Option();
            houseType.id = typeJson.optInt("id");
            houseType.name = typeJson.optString("name");
            houseTypeOptions.add(houseType);
          }
          houseTypeAdapter.setItems(houseTypeOptions);
        },
        error -> Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_LONG).show());
  }

  private void loadMetroLines() {
    // Rebuilt for the current cityId. Each line gets an "all" station entry (id -1) ahead of its
    // stations.
    metroLines.clear();
    OptionGroup metroAll = new OptionGroup();
    metroAll.id = -1;
    metroAll.name = "全城";
    metroAll.options = new ArrayList<>();
    metroLines.add(metroAll);

    ApiClient.getMetroAll(
        cityId,
        response -> {
          JSONArray metrosJson = response.optJSONArray("data");
          for (int i = 0; i < metrosJson.length(); i++) {
            JSONObject metroJson = metrosJson.optJSONObject(i);
            OptionGroup metro = new OptionGroup();
            metro.id = metroJson.optInt("id");
            // The numeric name gets the 号线 suffix, so 2 becomes 2号线. A missing or non-numeric name
            // reads as 0 and shows as 0号线.
            metro.name = metroJson.optInt("name") + "号线";

            JSONArray sitesJson = metroJson.optJSONArray("site");
            ArrayList<Option> options = new ArrayList<>();
            Option all = new Option();
            all.id = -1;
            all.name = "全部";
            options.add(all);
            for (int j = 0; j < sitesJson.length(); j++) {
              JSONObject siteJson = sitesJson.optJSONObject(j);
              Option site = new Option();
              site.id = siteJson.optInt("id");
              site.name = siteJson.optString("name");
              options.add(site);
            }
            metro.options = options;
            metroLines.add(metro);
          }
          // metroLineAdapter holds metroLines itself, so a notify is enough. The station list
          // falls back to the "all" line's empty options.
          metroLineAdapter.notifyDataSetChanged();
          siteAdapter.setItems(metroLines.get(0).options);
        },
        error -> Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_LONG).show());
  }

  /**
   * Same pattern as the house types: reset to "all", then append each rent option's id and name.
   */
  private void loadPrices() {
    priceOptions.clear();
    Option priceAll = new Option();
    priceAll.id = -1;
    priceAll.name = "全部";
    priceOptions.add(priceAll);

    ApiClient.getRent(
        response -> {
          JSONArray rentsJson = response.optJSONArray("data");
          for (int i = 0; i < rentsJson.length(); i++) {
            JSONObject rentJson = rentsJson.optJSONObject(i);
            Option option = new Option();
            option.id = rentJson.optInt("id");
            option.name = rentJson.optString("name");
            priceOptions.add(option);
          }
          priceAdapter.setItems(priceOptions);
        },
        error -> Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_LONG).show());
  }

  /**
   * Reloads counties for the current city and rent mode from the msg array. cityId is taken from
   * the first region and drives loadMetroLines, so lines load only after a non-empty regions
   * response.
   */
  private void loadCounties() {
    counties.clear();
    OptionGroup countyAll = new OptionGroup();
    countyAll.id = -1;
    countyAll.name = "全部";
    countyAll.options = new ArrayList<>();
    counties.add(countyAll);

    ApiClient.getAllRegions(
        city,
        rentMode,
        response -> {
          JSONArray regionsJson = response.optJSONArray("msg");
          // With no regions only the "all" county remains, and cityId and the metro lines are left
          // as they were.
          if (regionsJson.length() < 1) {
            Toast.makeText(ShortRentSpecialHouseResourceActivity.this, "此城市暂无数据", Toast.LENGTH_SHORT).show();
          } else {
            cityId = regionsJson.optJSONObject(0).optInt("city_id");
            loadMetroLines();
            // Loop through counties.
            for (int i = 0; i < regionsJson.length(); i++) {
              JSONObject countyJson = regionsJson.optJSONObject(i);
              int id = countyJson.optInt("id");
              String name = countyJson.optString("name");
              OptionGroup county = new OptionGroup();
              county.id = id;
              county.name = name;
              // Process each county's landmarks.
              ArrayList<Option> options = new ArrayList<>();
              // To get all landmarks in a county, the landmark id is -1.
              Option landmarkAll = new Option();
              landmarkAll.id = -1;
              landmarkAll.name = "全部";
              options.add(landmarkAll);
              JSONArray landmarksJson = countyJson.optJSONArray("landmark");
              for (int j = 0; j < landmarksJson.length(); j++) {
                JSONObject landmarkJson = landmarksJson.optJSONObject(j);
                int landmarkId = landmarkJson.optInt("id");
                String landmarkName = landmarkJson.optString("name");
                Option landmark = new Option();
                landmark.id = landmarkId;
                landmark.name = landmarkName;
                options.add(landmark);
              }
              // Set landmarks for this county.
              county.options = options;
              counties.add(county);
            }
          }
          countyAdapter.notifyDataSetChanged();
          // Landmarks fall back to the "all" county's empty list, whatever county was selected
          // before.
          landmarkAdapter.setItems(counties.get(0).options);
        },
        error -> Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_LONG).show());
  }

  // Index into array_rent_way_time for a rent mode.
  private int getTimeIndex(int rentMode) {
    // Modes pair up: 0–1 give 0, 2–3 give 1, 4–5 give 2, and any other mode gives 0.
    // array_rent_way_time therefore needs at least three entries.
    int index = 0;
    switch (rentMode) {
      case 0:
      case 1:
        index = 0;
        break;
      case 2:
      case 3:
        index = 1;
        break;
      case 4:
      case 5:
        index = 2;
        break;
      default:
        break;
    }
    return index;
  }

  // Index into array_rent_way for a rent mode.
  private int getWayIndex(int rentMode) {
    // Modes 0, 3 and 4 give 0; modes 1, 2 and 5 give 1; any other mode gives 0. Mode 3, for
    // example, gives way index 0 but time index 1.
    int index = 0;
    switch (rentMode) {
      case 0:
      case 3:
      case 4:
        index = 0;
        break;
      case 1:
      case 2:
      case 5:
        index = 1;
        break;
      default:
        break;
    }
    return index;
  }

  /**
   * The list is emptied and the adapter notified at once, so old items vanish before the first
   * page arrives.
   */
  private void resetAndReload() {
    page = 1;
    houses.clear();
    houseAdapter.notifyDataSetChanged();
    loadHouses();
  }

  /**
   * Builds the filter parameters from the drop-down selections and loads houses.
   */
  private void loadHouses() {
    ///////////////////////////////////////////////////////////////////////////
    // Build request parameters.
    ///////////////////////////////////////////////////////////////////////////

    int areaIndex = countyAdapter.getSelectedPosition();
    // Names, not ids, are sent. County index 2 with landmark index 0 sends that county's name and
    // no landmark, because landmarks are read only under a real county.
    String county = null;
    String landmark = null;
    if (areaIndex != -1 && areaIndex != 0) {// Is not none or all.
      county = counties.get(areaIndex).name;
      int landmarkIndex = landmarkAdapter.getSelectedIndex();
      if (landmarkIndex != 0 && landmarkIndex != -1) {
        landmark = counties.get(areaIndex).options.get(landmarkIndex).name;
      }
    }

    int metroLineIndex = metroLineAdapter.getSelectedPosition();
    String metro = null;
    String site = null;
    if (metroLineIndex != -1 && metroLineIndex != 0) {
      // Line names were built as number plus 号线, so splitting on 号线 sends just the number: 2号线
      // becomes 2.
      metro = metroLines.get(metroLineIndex).name.split("号线")[0];
      int siteIndex = siteAdapter.getSelectedIndex();
      if (siteIndex != 0 && siteIndex != -1) {
        site = metroLines.get(metroLineIndex).options.get(siteIndex).name;
      }
    }

    int priceId = -1;
    int priceIndex = priceAdapter.getSelectedIndex();
    if (priceIndex != -1 && priceIndex != 0) {
      // The price goes out as the option's id, while the house type below goes out by name.
      priceId = priceOptions.get(priceIndex).id;
    }

    // area, community and communityId have no control on this screen and keep their unset values,
    // so requestHouses leaves them out.
    int area = -1;
    String community = null;
    int communityId = -1;
    String type = null;
    int houseTypeIndex = houseTypeAdapter.getSelectedIndex();
    if (houseTypeIndex != -1 && houseTypeIndex != 0) {// Index 0 is "all".
      type = houseTypeOptions.get(houseTypeIndex).name;
    }
    int special = 1;

    requestHouses(county, landmark, metro, site, priceId, area, community, communityId, type, special);
  }

  private void requestHouses(
      String county, String landmark, String metro, String site,
      int priceId, int area, String community, int communityId,
      String type, int special) {

    // params is what getHouseList sends, and jsonParams carries the same values only for the log
    // line. Optional filters are added only when non-empty or not -1.
    HashMap params = new HashMap<>();
    JSONObject jsonParams = new JSONObject();
    try {
      // params holds mode as a string, while currentPage, pageNumber and special go in as
      // integers.
      params.put("mode", String.valueOf(rentMode));
      params.put("city", city);
      jsonParams.put("mode", rentMode);
      jsonParams.put("city", city);
      if (!TextUtils.isEmpty(county)) {
        params.put("county", county);
        jsonParams.put("county", county);
      }
      if (!TextUtils.isEmpty(landmark)) {
        params.put("landmark", landmark);
        jsonParams.put("landmark", landmark);
      }
      if (!TextUtils.isEmpty(metro)) {
        params.put("metro", metro);
        jsonParams.put("metro", metro);
      }
      if (!TextUtils.isEmpty(site)) {
        params.put("site", site);
        jsonParams.put("site", site);
      }
      if (priceId != -1) {
        params.put("price", String.valueOf(priceId));
        jsonParams.put("price", String.valueOf(priceId));
      }
      if (area != -1) {
        params.put("area", String.valueOf(area));
        jsonParams.put("area", String.valueOf(area));
      }
      if (!TextUtils.isEmpty(community)) {
        params.put("community", community);
        jsonParams.put("community", community);
      }
      if (!TextUtils.isEmpty(type)) {
        params.put("type", type);
        jsonParams.put("type", type);
      }
      if (communityId != -1) {
        params.put("community_id", String.valueOf(communityId));
        jsonParams.put("community_id", String.valueOf(communityId));
      }
      params.put("currentPage", page);
      params.put("pageNumber", pageSize);
      params.put("special", special);
      jsonParams.put("currentPage", page);
      jsonParams.put("pageNumber", pageSize);
      jsonParams.put("special", special);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    com.orhanobut.logger.Logger.d("getHouseResourceScreen" + jsonParams);

    ApiClient.getHouseList(
        params,
        response -> {
          // The page advances on every successful response, even an empty one, so the next
          // load-more asks for the page after it.
          page++;
          // 处理数据.
          String[] rentWayTimes = getResources().getStringArray(R.array.array_rent_way_time);
          String[] rentWays = getResources().getStringArray(R.array.array_rent_way);
          JSONObject data = response.optJSONObject("data");
          JSONArray houses = data.optJSONArray("data");
          for (int i = 0; i < houses.length(); i++) {
            JSONObject houseJsonChild = houses.optJSONObject(i);
            HouseResourceItem houseResourceItem = new HouseResourceItem();
            houseResourceItem.id = houseJsonChild.optInt("id");
            houseResourceItem.name = houseJsonChild.optString("h_name");
            JSONArray images = houseJsonChild.optJSONArray("h_img");
            if (images != null && images.length() > 0) {
              houseResourceItem.imageUrl = images.optJSONObject(0).optString("path");
            }
            String houseType = houseJsonChild.optString("h_type");
            houseJsonChild.optString("h_floor");
            houseResourceItem.type = houseType;
            // Labels come from each house's own r_mode. A rent text is set only for mode 1, from
            // the first h_s_p_m entry divided by 100.
            int mode = houseJsonChild.optInt("r_mode");
            houseResourceItem.rentWay1 = rentWayTimes[getTimeIndex(mode)];
            houseResourceItem.rentWay2 = rentWays[getWayIndex(mode)];
            houseResourceItem.metroLine = houseJsonChild.optInt("h_metro", -1);
            /*整租价格*/
            if (mode == 1) {
              JSONArray prices = houseJsonChild.optJSONArray("h_s_p_m");
              if (prices != null && prices.length() > 0) {
                int rent = prices.optJSONObject(0).optInt("rent") / 100;
                houseResourceItem.rent = rent + "元/天";
              }
            }
            houseResourceItem.location = houseJsonChild.optString("h_community");

            // Appends to the shared list, so load-more pages accumulate until resetAndReload
            // clears it.
            this.houses.add(houseResourceItem);
          }

          // finishRefresh runs after the new items were added, so its empty check sees this page's
          // results.
          finishRefresh(true);
          houseAdapter.setHouses(this.houses);
        },
        error -> {
          Toast.makeText(
              ShortRentSpecialHouseResourceActivity.this,
              error.getLocalizedMessage(),
              Toast.LENGTH_LONG).show();
          // On failure the list and page counter stay as they were, so a retry asks for the same
          // page.
          finishRefresh(false);
        });
  }

  /**
   * Ends only the gesture in progress, pull-down or load-more, with the given success flag. It
   * then shows the no-data text when the list is empty.
   */
  private void finishRefresh(boolean successfully) {
    if (mSmartRefresh.isRefreshing()) {
      mSmartRefresh.finishRefresh(successfully);
    }
    if (mSmartRefresh.isLoading()) {
      mSmartRefresh.finishLoadMore(successfully);
    }

    if (houses.size() < 1) {
      mTextNoData.setVisibility(View.VISIBLE);
    } else {
      mTextNoData.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 48 is the request code onTextCityClicked uses to open the city screen.
    if (resultCode == RESULT_OK && data != null && requestCode == 48) {
      String result = data.getStringExtra("city");
      // Filters and the house list are reloaded only when a different city was picked.
      if (!TextUtils.equals(city, result)) {
        city = result;
        mTextCity.setText(city);
        loadCounties();
        // The new city's id comes with its regions, which load its lines; until then no city's.
        cityId = -1;
        loadMetroLines();
        // The old city's county and line picks would index the new city's lists.
        countyAdapter.setSelectedPosition(0);
        metroLineAdapter.setSelectedPosition(0);
        // Reloads page 1 with the new city and both pickers on their "all" entry.
        resetAndReload();
      }
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // Listeners.
  ///////////////////////////////////////////////////////////////////////////

  @OnClick
  public void onImageBackClicked() {
    finish();
  }

  @OnClick
  public void onTextCityClicked() {
    // The current city is passed as locationCity, and the picked one comes back in
    // onActivityResult under the city extra.
    Intent intent = new Intent();
    intent.setClass(ShortRentSpecialHouseResourceActivity.this, SelectCityActivity.class);
    intent.putExtra("locationCity", city);
    startActivityForResult(intent, 48);
  }
}
