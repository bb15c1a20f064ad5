/*
 * Shows rentable housing on a Baidu map as labelled markers in three tiers (regions, their
 * landmarks and their communities) and lets the user narrow the results with drop-down filters, a
 * keyword search and a city picker. onCreate wires the map and location client, seeds each option
 * list with an id -1 entry at index 0, and builds the drop-down panels over those lists. The first
 * location fix sets cityName and starts loadFilters, which loads the region tree (and from it the
 * metro lines), prices, tags, facilities and house types. Filter changes go through refreshHouses,
 * which reads every adapter's selection and redraws community markers. Marker clicks drill down a
 * tier, and a community marker opens a bottom popup of houses from queryHouses; zoom changes
 * redraw whole tiers, with currentZoomLevel recording which tier's markers are on the map.
 */
package com.fenmedex.app.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.chaoshensu.user.R;
import com.orhanobut.logger.Logger;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.fenmedex.app.adapter.DropDownAdapter;
import com.fenmedex.app.adapter.DropDownChildAdapter;
import com.fenmedex.app.adapter.DropDownHighlightAdapter;
import com.fenmedex.app.adapter.FacilityAdapter;
import com.fenmedex.app.adapter.FacilityItem;
import com.fenmedex.app.adapter.HouseResourceAdapter;
import com.fenmedex.app.adapter.HouseResourceItem;
import com.fenmedex.app.adapter.Option;
import com.fenmedex.app.adapter.OptionGroup;
import com.fenmedex.app.api.ApiClient;
import com.fenmedex.app.api.net.AppRequest;
import com.fenmedex.app.application.BaseActivity;
import com.yyydjk.library.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaiDuMapHouseResourceActivity extends BaseActivity {

    /**
     * Bound by ButterKnife in onCreate. mTextureMapView is set to null in onDestroy, and the
     * location listener checks for that null before touching the map.
     */
    @BindView(R.id.dropDownMenu) DropDownMenu mDropDownMenu;
    @BindView(R.id.editSearch) EditText mEditSearch;
    @BindView(R.id.textCity) TextView mTextCity;
    @BindView(R.id.mapView) TextureMapView mTextureMapView;

    /**
     * Taken from the texture map view in initMap. Every marker, camera move and my-location update
     * goes through it.
     */
    private BaiduMap baiduMap;
    /**
     * Started in initMap and stopped in onDestroy. Its fixes arrive in locationListener, repeating
     * at the 10000 ms scan span.
     */
    private LocationClient locationClient;
    /**
     * Sends its results to geoCodeListener, which fills in region locations, and is destroyed in
     * onDestroy.
     */
    private GeoCoder geoCoder;

    /**
     * Group adapters track a selected position and child adapters a selected index; refreshHouses
     * reads all of these selections to build its request, so the adapters must exist before it
     * first runs.
     */
    private DropDownAdapter districtAdapter;
    private DropDownChildAdapter subDistrictAdapter;
    private DropDownAdapter metroAdapter;
    private DropDownChildAdapter siteAdapter;
    private DropDownHighlightAdapter houseTypeAdapter;
    private DropDownHighlightAdapter priceAdapter;
    private FacilityAdapter facilityAdapter;
    private FacilityAdapter tagAdapter;

    /**
     * Makes only the first location fix load the filters and centre the camera; later fixes just
     * move the location dot.
     */
    private boolean firstLocate = true;
    /**
     * Read from the "rentMode" intent extra (default 0). It is sent as "mode" and mapped through
     * rentTimeIndex and rentWayIndex for the detail page.
     */
    private int rentMode;
    /**
     * Stays null until the first fix, so refreshHouses(true) and the location button do nothing
     * location-based before then.
     */
    private LatLng currentLocation = null;

    /**
     * The tier values double as marker z-indexes. onMapStatusChangeFinish switches tiers at zoom
     * 13 and 15, so each tier value sits inside its own band: 12 below 13, 14 in [13, 15) and 16
     * at 15 or above.
     */
    private final int cityZoomLevel = 12;
    private final int districtZoomLevel = 14;
    private final int communityZoomLevel = 16;
    /**
     * Records which tier's markers are on the map, so a zoom change inside the same band does not
     * clear and redraw them.
     */
    private int currentZoomLevel = cityZoomLevel;

    /**
     * Stays -1 until the regions response supplies the first entry's city_id; loadMetros sends
     * whatever value it holds.
     */
    private int cityId = -1;
    /**
     * Set from the location fix or from the city picker. It is sent as "city" and used as the city
     * for geocoding region names.
     */
    private String cityName = "";

    /**
     * districts and communities hold the markers currently drawn for their tier. allDistricts and
     * allCommunities are the flattened lists built by loadDistricts, and cities is the top of that
     * tree.
     */
    private ArrayList<DistrictInfo> districts = new ArrayList<>();
    private ArrayList<CommunityInfo> communities = new ArrayList<>();
    private ArrayList<CityInfo> cities = new ArrayList<>();
    private ArrayList<DistrictInfo> allDistricts = new ArrayList<>();
    private ArrayList<CommunityInfo> allCommunities = new ArrayList<>();

    /**
     * Paired by position with the four panels that initDropMenu adds to its view list, so both
     * must stay in the same order.
     */
    private String[] dropMenuTitles = {"区域/地铁", "价格", "户型", "更多"};
    /**
     * Each option and group list keeps an id -1 entry at index 0. refreshHouses treats index 0
     * like no selection (-1), so that entry means "no filter".
     */
    private ArrayList<Option> priceOptions = new ArrayList<>();
    private ArrayList<Option> houseTypeOptions = new ArrayList<>();
    private ArrayList<FacilityItem> facilities = new ArrayList<>();
    private ArrayList<FacilityItem> areaTags = new ArrayList<>();
    private ArrayList<OptionGroup> metroGroups = new ArrayList<>();
    private ArrayList<OptionGroup> districtGroups = new ArrayList<>();
    /**
     * Toggled by tabListener so that only one of the area and metro panels is visible.
     */
    private LinearLayout areaLayout;
    private LinearLayout metroLayout;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_baidumap_house_resource);
        ButterKnife.bind(this);

        // initOptions must run before initDropMenu, which calls get(0) on districtGroups and
        // metroGroups and would throw on empty lists. initDropMenu must run before refreshHouses,
        // which reads the adapters.
        initMap();
        initOptions();
        initDropMenu();
        initSearch();

        // Runs before any location fix, with cityName still at its initial value. Passing true
        // asks the response handler to centre on currentLocation once it is known.
        refreshHouses(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTextureMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mTextureMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed and then nulled so that a location callback arriving
        // afterwards returns early instead of drawing on a dead map.
        baiduMap.setMyLocationEnabled(false);

        mTextureMapView.onDestroy();
        mTextureMapView = null;
        locationClient.stop();
        geoCoder.destroy();

        AppRequest.DEFAULT_TIMEOUT.cancelAll();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drop-down panel first; only when no panel is open does it leave the
        // activity.
        if (mDropDownMenu.isShowing()) {
            mDropDownMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    private void initSearch() {
        // Reacts only to the keyboard's search action. Blank input, after trimming, shows a toast
        // instead of a request. Returning false leaves the event unconsumed.
        mEditSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String searchInfo = mEditSearch.getText().toString().trim();
                if (!TextUtils.isEmpty(searchInfo)) {
                    searchHouses(searchInfo);
                } else {
                    Toast.makeText(this, "搜索内容未输入", Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        });
    }

    private void searchHouses(String keyword) {
        // Sends the keyword with the current rentMode and -1 as the third argument. The houses are
        // read from the "data" array nested inside the response's "data" object.
        ApiClient.searchHouses(keyword, rentMode, -1).subscribe(response -> {
            ArrayList<HouseResourceItem> items = new ArrayList<>();
            String[] rentTimeNames = getResources().getStringArray(R.array.array_rent_way_time);
            String[] rentWayNames = getResources().getStringArray(R.array.array_rent_way);
            JSONArray houseArray = response.optJSONObject("data").optJSONArray("data");

            // An empty result only shows a toast and opens no popup.
            if (houseArray.length() < 1) {
                Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
            } else {
                for (int i = 0; i < houseArray.length(); i++) {
                    JSONObject houseObject = houseArray.optJSONObject(i);
                    HouseResourceItem item = new HouseResourceItem();
                    item.id = houseObject.optInt("id");
                    item.name = houseObject.optString("h_name");
                    item.type = getString(R.string.format_string_space_string, houseObject.optString("h_type"), houseObject.optString("h_floor"));
                    int houseRentMode = houseObject.optInt("r_mode");
                    // r_mode picks the labels through the index helpers, for example mode 3 gives
                    // rent-time index 1 and rent-way index 0. The string arrays must therefore
                    // hold at least three and two entries.
                    item.rentWay1 = rentTimeNames[rentTimeIndex(houseRentMode)];
                    item.rentWay2 = rentWayNames[rentWayIndex(houseRentMode)];
                    item.metroLine = houseObject.optInt("h_metro", -1);
                    // Rent comes from a different field per mode: the first h_s_p_m entry with a
                    // per-day suffix for mode 1, h_l_rent for mode 2 and money for mode 3, each
                    // per month. Integer division by 100 drops the remainder, so 15050 gives 150.
                    // Any other mode leaves rent unset.
                    if (houseRentMode == 1) {
                        JSONArray priceArray = houseObject.optJSONArray("h_s_p_m");
                        if (priceArray != null && priceArray.length() > 0) {
                            item.rent = priceArray.optJSONObject(0).optInt("rent") / 100 + "元/天";
                        }
                    }
                    if (houseRentMode == 2) {
                        item.rent = houseObject.optInt("h_l_rent") / 100 + "元/月";
                    }
                    if (houseRentMode == 3) {
                        item.rent = houseObject.optInt("money") / 100 + "元/月";
                    }
                    item.location = houseObject.optString("h_community");
                    items.add(item);
                }

                // A null title leaves the popup header as the layout defines it.
                showHouseList(items, null);
            }
        }, error -> {
            Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        });
    }

    private void initDropMenu() {
        ArrayList<View> views = new ArrayList<>();

        // The area/metro panel holds two tab pages, and each pairs a group list (district or line)
        // with a child list (landmark or station).
        View areaMetroView = View.inflate(this, R.layout.view_drop_menu_view_area_metro, null);
        TabLayout tabLayout = areaMetroView.findViewById(R.id.tabLayout);
        areaLayout = areaMetroView.findViewById(R.id.layoutArea);
        ListView listViewCounty = areaMetroView.findViewById(R.id.listViewCounty);
        ListView listViewLandmark = areaMetroView.findViewById(R.id.listViewLandmark);
        metroLayout = areaMetroView.findViewById(R.id.layoutMetro);
        ListView listViewMetro = areaMetroView.findViewById(R.id.listViewMetro);
        ListView listViewSite = areaMetroView.findViewById(R.id.listViewSite);

        // The listener is attached after the tabs are added, so the initial selection does not
        // pass through it and the panels keep the visibility set in the layout.
        tabLayout.addTab(tabLayout.newTab().setText("商圈"), true);
        tabLayout.addTab(tabLayout.newTab().setText("地铁"), false);

        tabLayout.addOnTabSelectedListener(tabListener);

        // districtGroups is handed to the adapter here and later refilled in place by
        // loadDistricts, which then calls notifyDataSetChanged.
        districtAdapter = new DropDownAdapter(this, districtGroups);
        listViewCounty.setAdapter(districtAdapter);

        // Starts on the placeholder group's empty child list. This works only because initOptions
        // has already added that group.
        subDistrictAdapter = new DropDownChildAdapter(this, districtGroups.get(0).options);
        listViewLandmark.setAdapter(subDistrictAdapter);

        // Picking a group swaps in its children and refreshes the map but keeps the panel open;
        // picking a child closes it.
        listViewCounty.setOnItemClickListener((parent, view, position, id) -> {
            districtAdapter.setSelectedPosition(position);
            subDistrictAdapter.setItems(districtGroups.get(position).options);
            refreshHouses(false);
        });

        listViewLandmark.setOnItemClickListener((parent, view, position, id) -> {
            subDistrictAdapter.setSelectedIndex(position);
            mDropDownMenu.closeMenu();
            refreshHouses(false);
        });

        // The metro lists mirror the district ones: the line adapter holds metroGroups, and
        // station lists are swapped in on line selection.
        metroAdapter = new DropDownAdapter(this, metroGroups);
        listViewMetro.setAdapter(metroAdapter);

        siteAdapter = new DropDownChildAdapter(this, metroGroups.get(0).options);
        listViewSite.setAdapter(siteAdapter);

        listViewMetro.setOnItemClickListener((parent, view, position, id) -> {
            metroAdapter.setSelectedPosition(position);
            siteAdapter.setItems(metroGroups.get(position).options);
            refreshHouses(false);
        });

        listViewSite.setOnItemClickListener((parent, view, position, id) -> {
            siteAdapter.setSelectedIndex(position);
            mDropDownMenu.closeMenu();
            refreshHouses(false);
        });

        View priceRangeView = View.inflate(this, R.layout.view_drop_menu_view_price_range, null);
        ListView listViewPrice = priceRangeView.findViewById(R.id.listViewPrice);
        priceAdapter = new DropDownHighlightAdapter(this, priceOptions);
        listViewPrice.setAdapter(priceAdapter);
        // Price and house-type lists are single-level. A tap highlights the row, closes the menu
        // and refreshes.
        listViewPrice.setOnItemClickListener((parent, view, position, id) -> {
            priceAdapter.setSelectedIndex(position);
            mDropDownMenu.closeMenu();
            refreshHouses(false);
        });

        View houseTypeView = View.inflate(this, R.layout.view_drop_menu_view_house_type, null);
        ListView listViewHouseType = houseTypeView.findViewById(R.id.listViewHouseType);
        houseTypeAdapter = new DropDownHighlightAdapter(this, houseTypeOptions);
        listViewHouseType.setAdapter(houseTypeAdapter);
        listViewHouseType.setOnItemClickListener((parent, view, position, id) -> {
            houseTypeAdapter.setSelectedIndex(position);
            mDropDownMenu.closeMenu();
            refreshHouses(false);
        });

        View moreView = View.inflate(this, R.layout.view_drop_menu_view_more, null);
        RecyclerView recyclerArea = moreView.findViewById(R.id.recyclerArea);
        RecyclerView recyclerFacility = moreView.findViewById(R.id.recyclerFacility);

        // Area tags are laid out in wrapping rows and act as a single choice; refreshHouses sends
        // only the first selected tag.
        tagAdapter = new FacilityAdapter(areaTags);
        recyclerArea.setHasFixedSize(true);
        recyclerArea.setLayoutManager(new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP));
        recyclerArea.setAdapter(tagAdapter);
        tagAdapter.setOnItemClickListener((view, position) -> {
            // Selecting a new tag clears all others, for example with A selected, tapping C leaves
            // only C selected. Tapping the tag that is already selected changes nothing but still
            // refreshes.
            if (!areaTags.get(position).selected) {
                for (int i = 0; i < areaTags.size(); i++) {
                    FacilityItem item = areaTags.get(i);
                    if (i == position) {
                        item.selected = true;
                    } else {
                        item.selected = false;
                    }
                }
                tagAdapter.setItems(areaTags);
            }
            refreshHouses(false);
        });

        // Facilities are a multi-choice: each tap flips one item, and refreshHouses joins every
        // selected id with commas.
        facilityAdapter = new FacilityAdapter(facilities);
        recyclerFacility.setHasFixedSize(true);
        recyclerFacility.setLayoutManager(new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP));
        recyclerFacility.setAdapter(facilityAdapter);
        facilityAdapter.setOnItemClickListener((view, position) -> {
            facilities.get(position).selected = !facilities.get(position).selected;
            facilityAdapter.notifyDataSetChanged();
            refreshHouses(false);
        });

        views.add(areaMetroView);
        views.add(priceRangeView);
        views.add(houseTypeView);
        views.add(moreView);

        // An empty full-size TextView is passed as the menu's third argument, the content view.
        TextView popupView = new TextView(this);
        popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mDropDownMenu.setDropDownMenu(Arrays.asList(dropMenuTitles), views, popupView);
    }

    private void initMap() {
        // Zoom controls are hidden; the imageAdd and imageReduce buttons below change the zoom
        // instead.
        mTextureMapView.showZoomControls(false);
        baiduMap = mTextureMapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // The my-location layer must be on for setMyLocationData to show the user; onDestroy turns
        // it off again.
        baiduMap.setMyLocationEnabled(true);

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(geoCodeListener);

        baiduMap.setOnMarkerClickListener(markerClickListener);
        baiduMap.setOnMapStatusChangeListener(mapStatusListener);

        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        // GPS is allowed, coordinates come in Baidu's bd09ll lat/lng, fixes repeat every 10000 ms,
        // and an address is requested so that location.getAddress().city is available for
        // cityName.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(10000);
        option.setIgnoreKillProcess(false);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    private void initOptions() {
        // Adds the placeholders only, so the drop-down panels can be built before any network data
        // arrives; the loaders later clear each list and add its placeholder again.
        rentMode = getIntent().getIntExtra("rentMode", 0);

        Option emptyPriceOption = new Option();
        emptyPriceOption.id = -1;
        emptyPriceOption.name = "全部";
        priceOptions.add(emptyPriceOption);

        Option emptyHouseTypeOption = new Option();
        emptyHouseTypeOption.id = -1;
        emptyHouseTypeOption.name = "全部";
        houseTypeOptions.add(emptyHouseTypeOption);

        OptionGroup emptyAreaOptions = new OptionGroup();
        emptyAreaOptions.id = -1;
        emptyAreaOptions.name = "全部";
        emptyAreaOptions.options = new ArrayList<>();
        districtGroups.add(emptyAreaOptions);

        OptionGroup emptyMetroOptions = new OptionGroup();
        emptyMetroOptions.id = -1;
        emptyMetroOptions.name = "全城";
        emptyMetroOptions.options = new ArrayList<>();
        metroGroups.add(emptyMetroOptions);
    }

    /**
     * Position 0 shows the area panel and any other position shows the metro panel; unselect and
     * reselect need no action.
     */
    TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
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
     * Called once, from the first location fix, because loadDistricts needs cityName. The five
     * requests run independently; only the metro lines wait, because loadDistricts starts
     * loadMetros after it has a cityId.
     */
    private void loadFilters() {
        loadDistricts();
        loadPriceOptions();
        loadAreaTags();
        loadFacilities();
        loadHouseTypes();
    }

    private void loadHouseTypes() {
        // The list is cleared and its placeholder added again before the request, so index 0 stays
        // "no filter" even if the request fails.
        houseTypeOptions.clear();
        Option allOption = new Option();
        allOption.id = -1;
        allOption.name = "全部";
        houseTypeOptions.add(allOption);

        ApiClient.getType(response -> {
            JSONArray typeArray = response.optJSONArray("data");
            for (int i = 0; i < typeArray.length(); i++) {
                JSONObject typeObject = typeArray.optJSONObject(i);
                Option typeOption = new Option();
                typeOption.id = typeObject.optInt("id");
                typeOption.name = typeObject.optString("name");
                houseTypeOptions.add(typeOption);
            }

            // Type options keep their ids, but refreshHouses sends the selected option's name as
            // "type".
            houseTypeAdapter.setItems(houseTypeOptions);
        }, error -> {
            Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        });
    }

    private void loadMetros() {
        // Starts again from the placeholder line, whose station list is empty.
        metroGroups.clear();
        OptionGroup allMetroGroup = new OptionGroup();
        allMetroGroup.id = -1;
        allMetroGroup.name = "全城";
        allMetroGroup.options = new ArrayList<>();
        metroGroups.add(allMetroGroup);

        ApiClient.getMetroAll(cityId, response -> {
            JSONArray metroArray = response.optJSONArray("data");
            for (int i = 0; i < metroArray.length(); i++) {
                JSONObject metroObject = metroArray.optJSONObject(i);
                OptionGroup metroGroup = new OptionGroup();
                metroGroup.id = metroObject.optInt("id");
                // The line label is the integer name plus a line suffix; refreshHouses splits that
                // suffix off again, for example name 2 becomes "2号线" and is sent back as "2". A
                // missing or non-numeric name reads as 0.
                metroGroup.name = metroObject.optInt("name") + "号线";
                JSONArray sitesArray = metroObject.optJSONArray("site");

                ArrayList<Option> metroOptions = new ArrayList<>();
                // Each line's station list gets its own id -1 entry at index 0, matching the rule
                // refreshHouses uses for child selections.
                Option metroOption = new Option();
                metroOption.id = -1;
                metroOption.name = "全部";
                metroOptions.add(metroOption);
                for (int j = 0; j < sitesArray.length(); j++) {
                    JSONObject siteObject = sitesArray.optJSONObject(j);
                    Option siteOption = new Option();
                    siteOption.id = siteObject.optInt("id");
                    siteOption.name = siteObject.optString("name");
                    metroOptions.add(siteOption);
                }
                metroGroup.options = metroOptions;
                metroGroups.add(metroGroup);
            }
            // The adapter is notified because metroGroups was changed in place, and the station
            // list goes back to the placeholder line's empty list.
            metroAdapter.notifyDataSetChanged();
            siteAdapter.setItems(metroGroups.get(0).options);
        }, error -> {
            Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        });
    }

    private void loadFacilities() {
        // Facilities and area tags have no placeholder; having nothing selected is what means "no
        // filter" for them.
        facilities.clear();
        ApiClient.getFacilities(response -> {
            JSONArray facilityArray = response.optJSONArray("data");
            for (int i = 0; i < facilityArray.length(); i++) {
                JSONObject facilityObject = facilityArray.optJSONObject(i);
                FacilityItem item = new FacilityItem();
                item.id = facilityObject.optInt("id");
                item.name = facilityObject.optString("name");
                facilities.add(item);
            }
            facilityAdapter.setItems(facilities);
        }, error -> {
            Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        });
    }

    private void loadAreaTags() {
        areaTags.clear();
        ApiClient.getArea(response -> {
            JSONArray areaArray = response.optJSONArray("data");
            for (int i = 0; i < areaArray.length(); i++) {
                JSONObject areaObject= areaArray.optJSONObject(i);
                FacilityItem item = new FacilityItem();
                item.id = areaObject.optInt("id");
                item.name = areaObject.optString("name");
                areaTags.add(item);
            }
            tagAdapter.setItems(areaTags);
        }, error -> {
            Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        });
    }

    private void loadPriceOptions() {
        priceOptions.clear();
        Option allPrices = new Option();
        allPrices.id = -1;
        allPrices.name = "全部";
        priceOptions.add(allPrices);

        // Price ranges keep the server's id and name; refreshHouses sends the id.
        ApiClient.getRent(response -> {
            JSONArray rentArray = response.optJSONArray("data");
            for (int i = 0; i < rentArray.length(); i++) {
                JSONObject rentObject = rentArray.optJSONObject(i);
                Option priceRange = new Option();
                priceRange.id = rentObject.optInt("id");
                priceRange.name = rentObject.optString("name");
                priceOptions.add(priceRange);
            }

            priceAdapter.setItems(priceOptions);
        }, error -> {
            Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        });
    }

    private void addMarker(String title, String text, LatLng location, int level) {
        // The marker bitmap is rendered from an inflated button view with
        // BitmapDescriptorFactory.fromView, so the label text is drawn into the icon.
        View view = View.inflate(this, R.layout.view_baidumap_house_resource_marker, null);
        Button button = view.findViewById(R.id.button);
        button.setText(text);
        // Only community markers get this background and a 24 px bottom padding; other tiers keep
        // the layout's own background.
        if (level == communityZoomLevel) {
            button.setBackgroundResource(R.drawable.baidumap_house_resource_icon_county_marker);
            button.setPadding(0, 0, 0, 24);
        }
        // The title is the name the click handler searches for, and the z-index carries the tier,
        // so the two together identify what a clicked marker stands for.
        MarkerOptions markerOptions = new MarkerOptions()
                .position(location)
                .title(title)
                .zIndex(level)
                .alpha(0.8f)
                .perspective(true)
                .icon(BitmapDescriptorFactory.fromView(view));
        baiduMap.addOverlay(markerOptions);
    }

    /**
     * Returns the first region whose name matches, or null when none matches or its geocode result
     * has not arrived yet.
     */
    private LatLng findCityLocation(String cityName) {
        LatLng location = null;
        for (int i = 0; i < cities.size(); i++) {
            CityInfo city = cities.get(i);
            if (cityName.equals(city.name)) {
                location = city.location;
                break;
            }
        }
        return location;
    }

    /**
     * Searches only districts, the list currently drawn, so a name missing from it yields null.
     */
    private LatLng findDistrictLocation(String districtName) {
        LatLng location = null;
        for (int i = 0; i < districts.size(); i++) {
            DistrictInfo district = districts.get(i);
            if (districtName.equals(district.name)) {
                location = district.location;
                break;
            }
        }

        return location;
    }

    private void loadDistricts() {
        // Resets the region tree and its flat lists, then adds the placeholder group back so index
        // 0 stays "all regions" even if the request fails.
        districtGroups.clear();
        cities.clear();
        allDistricts.clear();
        allCommunities.clear();

        OptionGroup allOptionGroup = new OptionGroup();
        allOptionGroup.id = -1;
        allOptionGroup.name = "全部";
        allOptionGroup.options = new ArrayList<>();
        districtGroups.add(allOptionGroup);

        // The "msg" array lists regions, each with "landmark" entries that carry string
        // coordinates and a "community" array.
        ApiClient.getAllRegions(cityName, rentMode, response -> {
            JSONArray cityArray = response.optJSONArray("msg");
            if (cityArray.length() < 1) {
                Toast.makeText(this, "此城市暂无数据", Toast.LENGTH_SHORT).show();
            } else {
                // The first region's city_id becomes the field cityId, and only then can the metro
                // lines for that city be requested.
                cityId = cityArray.optJSONObject(0).optInt("city_id");
                loadMetros();

                for (int i = 0; i < cityArray.length(); i++) {
                    JSONObject cityObject = cityArray.optJSONObject(i);
                    // Inside this loop cityId and cityName are the region's own values and shadow
                    // the fields of the same names.
                    int cityId = cityObject.optInt("id");
                    String cityName = cityObject.optString("name");
                    OptionGroup districtGroup = new OptionGroup();
                    districtGroup.id = cityId;
                    districtGroup.name = cityName;
                    ArrayList<Option> options = new ArrayList<>();
                    Option emptyOption = new Option();
                    emptyOption.id = -1;
                    emptyOption.name = "全部";
                    options.add(emptyOption);

                    CityInfo city = new CityInfo();
                    city.id = cityId;
                    city.cityId = cityObject.optInt("city_id");
                    city.name = cityName;
                    city.houseNum = cityObject.optInt("house_num");
                    JSONArray districtArray = cityObject.optJSONArray("landmark");
                    ArrayList<DistrictInfo> regionDistricts = new ArrayList<>();
                    for (int j = 0; j < districtArray.length(); j++) {
                        JSONObject districtObject = districtArray.optJSONObject(j);
                        int districtId = districtObject.optInt("id");
                        String districtName = districtObject.optString("name");
                        Option districtOption = new Option();
                        districtOption.id = districtId;
                        districtOption.name = districtName;
                        options.add(districtOption);

                        DistrictInfo district = new DistrictInfo();
                        district.id = districtId;
                        district.name = districtName;
                        String latitudeStr = districtObject.optString("latitude");
                        String longitudeStr = districtObject.optString("longitude");
                        // Coordinates arrive as strings and are parsed as float, keeping about
                        // seven significant digits. An empty or non-numeric value throws
                        // NumberFormatException out of this callback.
                        float latitude = Float.valueOf(latitudeStr);
                        float longitude = Float.valueOf(longitudeStr);
                        district.location = new LatLng(latitude, longitude);
                        // cityId here holds the region's own id, not its city_id.
                        district.cityId = city.id;
                        district.houseNum = districtObject.optInt("house_num");
                        JSONArray communityArray = districtObject.optJSONArray("community");
                        ArrayList<CommunityInfo> districtCommunities = new ArrayList<>();
                        for (int k = 0; k < communityArray.length(); k++) {
                            JSONObject communityObject = communityArray.optJSONObject(k);
                            CommunityInfo community = new CommunityInfo();
                            community.id = communityObject.optInt("id");
                            community.name = communityObject.optString("name");
                            community.houseNum = communityObject.optInt("house_num");
                            String latStr = communityObject.optString("latitude");
                            String lngStr = communityObject.optString("longitude");
                            float lat = Float.valueOf(latStr);
                            float lng = Float.valueOf(lngStr);
                            community.location = new LatLng(lat, lng);
                            districtCommunities.add(community);
                            // Every community is also added to allCommunities, and every landmark
                            // to allDistricts, which is what the zoom-driven tier redraws use.
                            allCommunities.add(community);
                        }
                        district.communities = districtCommunities;
                        regionDistricts.add(district);
                        allDistricts.add(district);
                    }
                    districtGroup.options = options;
                    districtGroups.add(districtGroup);
                    city.districts = regionDistricts;
                    cities.add(city);
                }
            }

            // Runs whether or not the array had entries, resetting the landmark list to the
            // placeholder group's empty children.
            districtAdapter.notifyDataSetChanged();
            subDistrictAdapter.setItems(districtGroups.get(0).options);

            // Started only after cities is filled, so each geocode result can be matched back to a
            // region by name.
            geocodeCities();
        }, error -> {
            Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        });
    }

    private void geocodeCities() {
        // Sends one asynchronous geocode per region, with cityName as the city and the region name
        // as the address. Until its result arrives the region's location is null and the city tier
        // skips its marker.
        for (int i = 0; i < cities.size(); i++) {
            geoCoder.geocode(new GeoCodeOption().city(cityName).address(cities.get(i).name));
        }
    }

    /**
     * Maps a rent mode to an index into the rent-time label array: 0 and 1 give 0, 2 and 3 give 1,
     * 4 and 5 give 2, and anything else gives 0.
     */
    private int rentTimeIndex(int mode) {
        int index;
        switch (mode) {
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
                index = 0;
                break;
        }
        return index;
    }

    /**
     * Maps a rent mode to an index into the rent-way label array: 0, 3 and 4 give 0, 1, 2 and 5
     * give 1, and anything else gives 0.
     */
    private int rentWayIndex(int mode) {
        int index;
        switch (mode) {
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
                index = 0;
                break;
        }
        return index;
    }

    private void refreshHouses(boolean updateLocation) {
        // Builds the request from the current selections; the district and metro filters may both
        // be present at once.
        HashMap<String, String> params = new HashMap<>();
        params.put("city", cityName);
        params.put("mode", String.valueOf(rentMode));
        int districtPosition = districtAdapter.getSelectedPosition();
        // A county is sent by group name; a landmark is added only when a child other than the
        // placeholder is picked, and it is looked up in the selected group's options.
        if (districtPosition != -1 && districtPosition != 0) {
            params.put("county", districtGroups.get(districtPosition).name);
            int subDistrictIdx = subDistrictAdapter.getSelectedIndex();
            if (subDistrictIdx != 0 && subDistrictIdx != -1) {
                params.put("landmark", districtGroups.get(districtPosition).options.get(subDistrictIdx).name);
            }
        }
        int metroPosition = metroAdapter.getSelectedPosition();
        if (metroPosition != -1 && metroPosition != 0) {
            // For example "3号线" is sent as metro "3".
            params.put("metro", metroGroups.get(metroPosition).name.split("号线")[0]);
            int siteIndex = siteAdapter.getSelectedIndex();
            if (siteIndex != 0 && siteIndex != -1) {
                params.put("site", metroGroups.get(metroPosition).options.get(siteIndex).name);
            }
        }
        int priceIdx = priceAdapter.getSelectedIndex();
        if (priceIdx != -1 && priceIdx != 0) {
            params.put("price", String.valueOf(priceOptions.get(priceIdx).id));
        }
        int houseTypeIdx = houseTypeAdapter.getSelectedIndex();
        if (houseTypeIdx != -1 && houseTypeIdx!= 0) {
            params.put("type", houseTypeOptions.get(houseTypeIdx).name);
        }
        // Only the first selected area tag is sent; tags are single-choice anyway.
        ArrayList<FacilityItem> selectedArea = tagAdapter.getSelectedItems();
        if (selectedArea.size() > 0) {
            params.put("area", String.valueOf(selectedArea.get(0).id));
        }
        ArrayList<FacilityItem> selectedFacilities = facilityAdapter.getSelectedItems();
        if (selectedFacilities.size() > 0) {
            // Selected facility ids 3, 7 and 9 become "3,7,9".
            StringBuilder facilityIds = new StringBuilder();
            facilityIds.append(selectedFacilities.get(0).id);
            for (int i = 1; i < selectedFacilities.size(); i++) {
                facilityIds.append(",").append(selectedFacilities.get(i).id);
            }
            params.put("facility", facilityIds.toString());
        }
        ApiClient.filterHouses(params).subscribe(response -> {
            JSONArray communityArray = response.optJSONObject("data").optJSONArray("data");

            // The map is cleared before the empty check, so an empty result also removes the
            // previous markers.
            baiduMap.clear();

            if (communityArray.length() < 1) {
                Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
            } else {
                ArrayList<CommunityInfo> foundCommunities = new ArrayList<>();
                for (int i = 0; i < communityArray.length(); i++) {
                    JSONObject communityObject = communityArray.optJSONObject(i);
                    CommunityInfo community = new CommunityInfo();
                    community.id = communityObject.optInt("id");
                    community.name = communityObject.optString("name");
                    community.location = new LatLng(Float.valueOf(communityObject.optString("latitude")), Float.valueOf(communityObject.optString("longitude")));
                    community.houseNum = communityObject.optInt("house_num");
                    foundCommunities.add(community);
                }

                MapStatus status = new MapStatus.Builder()
                        .target(foundCommunities.get(0).location)
                        .zoom(communityZoomLevel)
                        .build();

                // With updateLocation set and a known fix the camera centres on the user;
                // otherwise it centres on the first returned community, always at community zoom.
                if (updateLocation) {
                    if (currentLocation != null) {
                        status = new MapStatus.Builder()
                                .target(currentLocation)
                                .zoom(communityZoomLevel)
                                .build();
                    }
                } else {
                    status = new MapStatus.Builder()
                            .target(foundCommunities.get(0).location)
                            .zoom(communityZoomLevel)
                            .build();
                }

                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(status));

                // currentZoomLevel is set to the community tier before the camera settles, so the
                // finish callback at zoom 16 sees no tier change and keeps these filtered markers
                // instead of drawing all communities.
                communities = foundCommunities;
                currentZoomLevel = communityZoomLevel;
                for (int i = 0; i < communities.size(); i++) {
                    CommunityInfo community = communities.get(i);
                    String text = community.name + " " + community.houseNum;
                    addMarker(community.name, text, community.location, communityZoomLevel);
                }
            }
        }, error -> {
            Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Each argument goes out under the request key it is named for, and an empty one or -1 is left
     * out; communityId is always sent as "community_id". "mode" and "city" come from the fields.
     */
    private void queryHouses(String villageName, String countyName, String landmarkName, String metroName, String siteName, int priceId, int areaId, String communityName, int communityId, String houseType) {
        final HashMap<String, String> params = new HashMap<String, String>();
        // object mirrors the request only for the log line below. A JSONException from put is
        // caught, and the request is still sent with whatever params holds.
        JSONObject object = new JSONObject();
        try {
            params.put("mode", String.valueOf(this.rentMode));
            params.put("city", this.cityName);
            object.put("mode", this.rentMode);
            object.put("city", this.cityName);
            if (!TextUtils.isEmpty(countyName)) {
                params.put("county", countyName);
                object.put("county", countyName);
            }
            if (!TextUtils.isEmpty(landmarkName)) {
                params.put("landmark", landmarkName);
                object.put("county", countyName);
            }
            if (!TextUtils.isEmpty(metroName)) {
                params.put("metro", metroName);
                object.put("metro", metroName);
            }
            if (!TextUtils.isEmpty(siteName)) {
                params.put("site", siteName);
                object.put("site", siteName);
            }
            if (priceId != -1) {
                params.put("price", String.valueOf(priceId));
                object.put("price", String.valueOf(priceId));
            }
            if (areaId != -1) {
                params.put("area", String.valueOf(areaId));
                object.put("area", String.valueOf(areaId));
            }
            if (!TextUtils.isEmpty(communityName)) {
                params.put("community", communityName);
                object.put("community", communityName);
            }
            if (!TextUtils.isEmpty(houseType)) {
                params.put("type", houseType);
                object.put("type", houseType);
            }
            params.put("community_id", String.valueOf(communityId));
            object.put("community_id", String.valueOf(communityId));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Logger.d("getHouseResourceScreen" + object);
        ApiClient.getHouseList(params, response -> {
            ArrayList<HouseResourceItem> items = new ArrayList<>();
            String[] rentTimeNames = getResources().getStringArray(R.array.array_rent_way_time);
            String[] rentWayNames = getResources().getStringArray(R.array.array_rent_way);
            JSONArray houseArray = response.optJSONObject("data").optJSONArray("data");

            for (int i = 0; i < houseArray.length(); i++) {
                JSONObject houseObject = houseArray.optJSONObject(i);
                HouseResourceItem item = new HouseResourceItem();
                item.id = houseObject.optInt("id");
                item.name = houseObject.optString("h_name");
                // Unlike searchHouses, this parse also takes the first image path from h_img when
                // there is one.
                JSONArray imagesArray = houseObject.optJSONArray("h_img");
                if (imagesArray != null && imagesArray.length() > 0) {
                    item.imageUrl = imagesArray.optJSONObject(0).optString("path");
                }
                item.type = getString(R.string.format_string_space_string, houseObject.optString("h_type"), houseObject.optString("h_floor"));
                int houseRentMode = houseObject.optInt("r_mode");
                item.rentWay1 = rentTimeNames[rentTimeIndex(houseRentMode)];
                item.rentWay2 = rentWayNames[rentWayIndex(houseRentMode)];
                item.metroLine = houseObject.optInt("h_metro", -1);
                if (houseRentMode == 1) {
                    JSONArray priceArray = houseObject.optJSONArray("h_s_p_m");
                    if (priceArray != null && priceArray.length() > 0) {
                        item.rent = priceArray.optJSONObject(0).optInt("rent") / 100 + "元/天";
                    }
                }
                if (houseRentMode == 2) {
                    item.rent = houseObject.optInt("h_l_rent") / 100 + "元/月";
                }
                if (houseRentMode == 3) {
                    item.rent = houseObject.optInt("money") / 100 + "元/月";
                }
                item.location = houseObject.optString("h_community");
                items.add(item);
            }

            // villageName is used only as the popup header.
            showHouseList(items, villageName);
        }, error -> {
            Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        });
    }

    private void showHouseList(ArrayList<HouseResourceItem> items, String communityName) {
        View contentView = View.inflate(this, R.layout.view_pop_house_resource, null);
        TextView textVillageName = contentView.findViewById(R.id.textVillageName);
        RecyclerView recycler = contentView.findViewById(R.id.recycler);
        ImageView imageCancel = contentView.findViewById(R.id.imageCancel);
        // Each call creates a new focusable popup. A background drawable is set so it can be
        // dismissed by touching outside or pressing back, and it opens at the bottom of the map
        // view.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.BottomSheetAnimation);
        popupWindow.showAtLocation(mTextureMapView, Gravity.BOTTOM, 0, 0);

        if (communityName != null) {
            textVillageName.setText(communityName);
        }
        imageCancel.setOnClickListener(v -> {
            popupWindow.dismiss();
        });

        HouseResourceAdapter adapter = new HouseResourceAdapter(this, items);
        recycler.setHasFixedSize(true);
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        adapter.setOnHouseClickListener((view, position) -> {
            int houseId = items.get(position).id;

            Intent intent = new Intent();
            intent.setClass(this, WebHouseDetailActivity.class);
            // The flags come from the activity's rentMode, not from the house's own mode. For
            // example rentMode 2 gives changzu (1+1)%2 = 0 and zhengzu (1+1)%2 = 0, while rentMode
            // 0 gives 1 and 1.
            intent.setData(Uri.parse("file:///android_asset/webapp.html#houseDetail/" + houseId + "?changzu=" + (rentTimeIndex(rentMode) + 1) % 2 + "&zhengzu=" + (rentWayIndex(rentMode) + 1) % 2));
            intent.putExtra(Intent.EXTRA_TITLE, "房源详情");
            intent.putExtra("id", houseId);
            intent.putExtra("rentValue1", rentTimeIndex(rentMode));
            intent.putExtra("rentMode", rentMode);
            startActivity(intent);
        });
    }

    BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Returns after onDestroy has nulled the map view, so a late fix does not touch a
            // destroyed map.
            if (location == null || mTextureMapView == null) {
                return;
            }
            Logger.d("location city:" + location.getAddrStr());
            // cityName changes only when the fix carries a non-empty city.
            if (!TextUtils.isEmpty(location.getAddress().city)) {
                cityName = location.getAddress().city;
            }
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            currentLocation = new LatLng(latitude, longitude);
            Logger.d("定位 经度：" + latitude + " 纬度：" + longitude);
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100)
                    .latitude(latitude)
                    .longitude(longitude)
                    .build();
            baiduMap.setMyLocationData(locData);

            // On the first fix the filters are loaded for the now-known city and the camera moves
            // to the user at community zoom; firstLocate then stops this from repeating every 10
            // s.
            if (firstLocate && currentLocation != null) {
                loadFilters();
                firstLocate = false;

                MapStatus status = new MapStatus.Builder()
                        .target(currentLocation)
                        .zoom(communityZoomLevel)
                        .build();
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(status));
            }
        }
    };

    OnGetGeoCoderResultListener geoCodeListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // Failed or empty geocodes are ignored, and that region keeps a null location.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                return;
            }
            String address = result.getAddress();
            // The returned address is compared with region names, and only the first exact match
            // gets the location; an address that differs from every name updates nothing.
            for (int i = 0; i < cities.size(); i++) {
                CityInfo city = cities.get(i);
                if (address.equals(city.name)) {
                    city.location = result.getLocation();
                    break;
                }
            }
            Logger.d("search 纬度：" + result.getLocation().latitude + " 经度：" + result.getLocation().longitude + " address:" + address);
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            Logger.d("reverse address :" + result.getAddress());
        }
    };

    BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // A marker's z-index is the zoom level it was added for
            int zIndex = marker.getZIndex();

            // A region click centres on the region at district zoom and replaces the drawn
            // districts with a copy of that region's landmarks, labelled by name only. Setting
            // currentZoomLevel first keeps the zoom-finish callback at 14 from redrawing all
            // districts.
            if (zIndex == cityZoomLevel) {
                String cityName = marker.getTitle();
                LatLng location = findCityLocation(cityName);
                if (location != null) {
                    MapStatus status = new MapStatus.Builder()
                            .target(location)
                            .zoom(districtZoomLevel)
                            .build();
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(status));

                    for (int i = 0; i < cities.size(); i++) {
                        CityInfo city = cities.get(i);
                        if (cityName.equals(city.name)) {
                            currentZoomLevel = districtZoomLevel;
                            baiduMap.clear();
                            districts = new ArrayList<>(cities.get(i).districts);
                            for (int j = 0; j < districts.size(); j++) {
                                DistrictInfo district = districts.get(j);
                                addMarker(district.name, district.name, district.location, districtZoomLevel);
                            }
                            break;
                        }
                    }
                }
            }
            // zIndex is not reassigned above, so at most one tier branch runs per click. A
            // district click centres at community zoom and draws that district's communities with
            // their house counts.
            if (zIndex == districtZoomLevel) {
                String districtName = marker.getTitle();
                LatLng location = findDistrictLocation(districtName);
                if (location != null) {
                    MapStatus status = new MapStatus.Builder()
                            .target(location)
                            .zoom(communityZoomLevel)
                            .build();
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(status));

                    for (int i = 0; i < districts.size(); i++) {
                        DistrictInfo district = districts.get(i);
                        if (districtName.equals(district.name)) {
                            currentZoomLevel = communityZoomLevel;
                            baiduMap.clear();
                            communities = new ArrayList<>(districts.get(i).communities);
                            for (int j = 0; j < communities.size(); j++) {
                                CommunityInfo community = communities.get(j);
                                String text = community.name + " " + community.houseNum;
                                addMarker(community.name, text, community.location, communityZoomLevel);
                            }
                            break;
                        }
                    }
                }
            }
            // The community id is found by name in the drawn list; with no match nothing is
            // queried. The marker's name serves as both popup header and "community" parameter.
            if (zIndex == communityZoomLevel) {
                String communityName = marker.getTitle();
                int id = -1;
                for (int i = 0; i < communities.size(); i++) {
                    if (communityName.equals(communities.get(i).name)) {
                        id = communities.get(i).id;
                        break;
                    }
                }

                if (id != -1) {
                    queryHouses(communityName, null, null, null, null, -1, -1, communityName, id, null);
                }
                return false;
            }
            return false;
        }
    };

    BaiduMap.OnMapStatusChangeListener mapStatusListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        // Only the finished camera position matters. For example zoom 14.2 falls in the district
        // band: if that tier is not already drawn, the map is cleared and every landmark from
        // every region is drawn; if it is, nothing changes.
        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            Logger.d("map onMapStatusChangeFinish zoom:" + mapStatus.zoom);

            // The region tier draws only regions whose geocoded location has arrived, labelled
            // with name and house count.
            if (mapStatus.zoom < 13 && currentZoomLevel != cityZoomLevel) {
                currentZoomLevel = cityZoomLevel;
                baiduMap.clear();
                for (int i = 0; i < cities.size(); i++) {
                    CityInfo city = cities.get(i);
                    if (city.location != null) {
                        String addressText = city.name + " " + city.houseNum;
                        addMarker(city.name, addressText, city.location, cityZoomLevel);
                    }
                }
            } else if (mapStatus.zoom >= 13 && mapStatus.zoom < 15 && currentZoomLevel != districtZoomLevel) {
                currentZoomLevel = districtZoomLevel;
                baiduMap.clear();
                districts.clear();
                districts.addAll(allDistricts);

                for (int i = 0; i < districts.size(); i++) {
                    DistrictInfo district = districts.get(i);
                    String addressText = district.name + " " + district.houseNum;
                    addMarker(district.name, addressText, district.location, districtZoomLevel);
                }
            } else if (mapStatus.zoom >= 15 && currentZoomLevel != communityZoomLevel) {
                currentZoomLevel = communityZoomLevel;
                baiduMap.clear();
                communities.clear();
                communities.addAll(allCommunities);

                for (int i = 0; i < communities.size(); i++) {
                    CommunityInfo community = communities.get(i);
                    String addressText = community.name + " " + community.houseNum;
                    addMarker(community.name, addressText, community.location, communityZoomLevel);
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                // 48 is the request code used by onTextCityClicked; the city is reloaded only when
                // the picked name differs from the current one.
                case 48:
                    String selectedCityName = data.getStringExtra("city");
                    if (!cityName.equals(selectedCityName)) {
                        cityName = selectedCityName;
                        mTextCity.setText(cityName);

                        // The map and drawn lists are emptied before the region tree for the new
                        // city is requested.
                        baiduMap.clear();
                        districts.clear();
                        communities.clear();
                        loadDistricts();
                        // The new city's id comes with its regions, which load its lines; until then no city's.
                        cityId = -1;
                        loadMetros();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick(R.id.imageBack)
    public void onImageBackClicked() {
        finish();
    }

    @OnClick(R.id.textCity)
    public void onTextCityClicked() {
        Intent intent = new Intent();
        intent.setClass(this, SelectCityActivity.class);
        intent.putExtra("locationCity", cityName);
        startActivityForResult(intent, 48);
    }

    @OnClick(R.id.imageAdd)
    public void onImageAddClicked() {
        // The current zoom is cut to an integer before stepping, so 15.7 becomes 16, and the
        // result is kept at or below 22.
        int level = (int) baiduMap.getMapStatus().zoom;
        int newLevel = level + 1;
        if (newLevel > 22) {
            newLevel = 22;
        }
        MapStatus status = new MapStatus.Builder()
                .target(baiduMap.getMapStatus().target)
                .zoom(newLevel)
                .build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(status));
    }

    @OnClick(R.id.imageReduce)
    public void onImageReduceClicked() {
        // Steps down from the truncated zoom, so 15.7 becomes 14, and the result is kept at or
        // above 3.
        int level = (int) baiduMap.getMapStatus().zoom;
        int newLevel = level - 1;
        if (newLevel < 3) {
            newLevel = 3;
        }
        MapStatus status = new MapStatus.Builder()
                .target(baiduMap.getMapStatus().target)
                .zoom(newLevel)
                .build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(status));
    }

    @OnClick(R.id.imageLocation)
    public void onImageLocationClicked() {
        // Recentres on the last fix at the current zoom and does nothing before the first fix.
        if (currentLocation != null) {
            MapStatus status = new MapStatus.Builder()
                    .target(currentLocation)
                    .zoom(baiduMap.getMapStatus().zoom)
                    .build();
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(status));
        }
    }

    /**
     * One entry of the regions response. id is the region's id and cityId its city_id; location
     * stays null until geocoded.
     */
    private class CityInfo {
        private int id;
        private int cityId;
        private String name;
        private LatLng location;
        private ArrayList<DistrictInfo> districts;
        private int houseNum;
    }

    /**
     * A landmark under a region, positioned from the response's own coordinates; cityId holds the
     * parent region's id.
     */
    private class DistrictInfo {
        private int id;
        private int cityId;
        private String name;
        private LatLng location;
        private ArrayList<CommunityInfo> communities;
        private int houseNum;
    }

    /**
     * A community with its house count, used for both drilled-down and filtered markers.
     */
    private class CommunityInfo {
        private int id;
        private String name;
        private LatLng location;
        private int houseNum;
    }
}
