/*
 * Drives the long-term map screen, reached from home through the rent choice screen's entire-rent
 * button, by tapping markers, picking filters, zooming, searching and changing city. Each test
 * signs in with its own phone number and waits in openMap until the markers and every filter list
 * have loaded. Most checks count or list the map's marker titles after an action. tap, zoom,
 * markersAfter and popupAfter each turn the main looper, so the app's replies arrive before the
 * next step. A fixed location in a system property is set before each test and cleared after it.
 */
package com.fenmedex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.chaoshensu.user.R;
import com.fenmedex.app.activity.BaiDuMapHouseResourceActivity;
import com.fenmedex.app.activity.RentHouseActivity;
import com.fenmedex.app.activity.SelectCityActivity;
import com.fenmedex.app.activity.WebHouseDetailActivity;
import com.yyydjk.library.DropDownMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J11: long-term houses on the map, from Home's long-rent button. */
@RunWith(RobolectricTestRunner.class)
public class HouseMapTest extends AppTest {

    @Before
    public void locate() {
        // Its coordinates are the ones the location button recentres to at the end of the zoom
        // test.
        System.setProperty("stub.location", "30.6241,104.0705,成都市,四川省成都市武侯区桐梓林小区");
    }

    @After
    public void forget() {
        // System properties are JVM-wide, so the location would otherwise stay set for the test
        // classes run after this one.
        System.clearProperty("stub.location");
    }

    @Test
    public void longRentMapOpensACommunitysHouses() {
        Activity map = openMap("13800006201");
        tap(map, "桐梓林小区");
        // Passing null accepts any popup that is showing.
        PopupWindow popup = popupAfter(null);
        assertEquals("桐梓林小区", ((TextView) popup.getContentView().findViewById(R.id.textVillageName)).getText().toString());
        RecyclerView houses = popup.getContentView().findViewById(R.id.recycler);
        assertEquals(1, houses.getAdapter().getItemCount());
        Host.click(houses.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layoutItem));

        Intent detail = shadowOf(map).getNextStartedActivity();
        assertEquals(WebHouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The map sends changzu=0&zhengzu=0, unlike the URL HouseDetailTest builds for the short
        // list.
        assertEquals("file:///android_asset/webapp.html#houseDetail/1?changzu=0&zhengzu=0", detail.getDataString());
        assertEquals(1, detail.getIntExtra("id", -1));
        assertEquals(1, detail.getIntExtra("rentValue1", -1));
        assertEquals(2, detail.getIntExtra("rentMode", -1));
    }

    @Test
    public void eachFilterNarrowsTheMarkers() {
        // Every pick is followed by the pick at position 0, which brings the count back to 5, so
        // each count is for that filter alone.
        Activity map = openMap("13800006202");
        // every community of the city with entire long-term houses: 5
        markersAfter(map, 4, () -> Host.menuPick(map, 1, R.id.listViewPrice, 3));     // 2500-4000元
        markersAfter(map, 5, () -> Host.menuPick(map, 1, R.id.listViewPrice, 0));     // 全部
        markersAfter(map, 3, () -> Host.menuPick(map, 2, R.id.listViewHouseType, 2)); // 两室
        markersAfter(map, 5, () -> Host.menuPick(map, 2, R.id.listViewHouseType, 0));
        markersAfter(map, 2, () -> Host.menuPick(map, 0, R.id.listViewCounty, 1));    // 武侯区
        markersAfter(map, 5, () -> Host.menuPick(map, 0, R.id.listViewCounty, 0));
        ((TabLayout) Host.menuPopup(map, 0).findViewById(R.id.tabLayout)).getTabAt(1).select();
        markersAfter(map, 2, () -> Host.menuPick(map, 0, R.id.listViewMetro, 2));     // 2号线
        markersAfter(map, 1, () -> Host.menuPick(map, 0, R.id.listViewSite, 2));      // 人民公园
        markersAfter(map, 5, () -> Host.menuPick(map, 0, R.id.listViewMetro, 0));     // 全城
        // The fourth filter's options are RecyclerViews, not a ListView, so its tab header is
        // clicked directly instead of through menuPick.
        Host.click(((ViewGroup) ((DropDownMenu) map.findViewById(R.id.dropDownMenu)).getChildAt(0)).getChildAt(3));
        RecyclerView facilities = Host.menuPopup(map, 3).findViewById(R.id.recyclerFacility);
        RecyclerView areas = Host.menuPopup(map, 3).findViewById(R.id.recyclerArea);
        // Lets the two RecyclerViews lay out, as findViewHolderForAdapterPosition returns null for
        // rows not yet laid out.
        Host.pass(100);
        markersAfter(map, 3, () -> Host.click(facilities.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.textName))); // 燃气灶
        // The facility pick is not cleared, so the count of 1 is with both the facility and the
        // area picks.
        markersAfter(map, 1, () -> Host.click(areas.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.textName)));      // 90㎡以上
    }

    @Test
    public void zoomShowsRegionsLandmarksAndCommunitiesAndRecentres() {
        Activity map = openMap("13800006203");
        BaiduMap baiduMap = baiduMap(map);
        // Two steps out give the five landmarks and two more the four regions at zoom 12, so the
        // marker kind follows the zoom band.
        zoom(map, R.id.imageReduce, 2);
        assertEquals(Arrays.asList("桐梓林", "红牌楼", "春熙路", "宽窄巷子", "天府软件园"), titles(map));
        zoom(map, R.id.imageReduce, 2);
        assertEquals(12f, baiduMap.getMapStatus().zoom, 0f);
        assertEquals(Arrays.asList("武侯区", "锦江区", "青羊区", "高新区"), titles(map));

        // a region's landmarks, also after the landmark band has shown every landmark
        for (int round = 0; round < 2; round++) {
            tap(map, "武侯区");
            assertEquals(Arrays.asList("桐梓林", "红牌楼"), titles(map));
            zoom(map, R.id.imageReduce, 2);
            zoom(map, R.id.imageAdd, 1);
            assertEquals(5, titles(map).size());
            zoom(map, R.id.imageReduce, 1);
        }
        // a landmark's communities, also after the community band has shown every community
        tap(map, "武侯区");
        // The same check one level down: a landmark's two communities, then all six communities
        // after leaving and re-entering the community band.
        for (int round = 0; round < 2; round++) {
            tap(map, "桐梓林");
            assertEquals(Arrays.asList("桐梓林小区", "领事馆路公寓"), titles(map));
            zoom(map, R.id.imageReduce, 2);
            zoom(map, R.id.imageAdd, 1);
            assertEquals(6, titles(map).size());
            zoom(map, R.id.imageReduce, 1);
        }

        tap(map, "桐梓林");
        // Tapping a landmark centres the map on it; the location button then moves to the fixed
        // location at zoom 16.
        assertEquals(30.6253, baiduMap.getMapStatus().target.latitude, 1e-4);
        Host.click(map.findViewById(R.id.imageLocation));
        assertEquals(30.6241, baiduMap.getMapStatus().target.latitude, 1e-4);
        assertEquals(104.0705, baiduMap.getMapStatus().target.longitude, 1e-4);
        assertEquals(16f, baiduMap.getMapStatus().zoom, 0f);
    }

    @Test
    public void searchAndCityChange() {
        Activity map = openMap("13800006204");
        EditText search = map.findViewById(R.id.editSearch);
        search.setText("红牌楼");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // onEditorAction with the search action runs the search as the keyboard's key would; one
        // community matches.
        RecyclerView found = popupAfter(null).getContentView().findViewById(R.id.recycler);
        assertEquals(1, found.getAdapter().getItemCount());
        search.setText("火星");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A term with no match shows the toast instead of a popup.
        Host.idleUntil("no results", () -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));

        changeCity(map, "重庆市");
        Host.idleUntil("the no-data message", () -> "此城市暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        changeCity(map, "北京市");
        assertEquals("北京市", ((TextView) map.findViewById(R.id.textCity)).getText().toString());
        // Waits until the region list for the new city has three rows, then lets the map settle
        // before zooming out four steps to the region band.
        Host.idleUntil("the city's regions", () -> Host.menuList(map, 0, R.id.listViewCounty).getCount() == 3);
        Host.pass(100);
        zoom(map, R.id.imageReduce, 4);
        assertEquals(Arrays.asList("朝阳区", "海淀区"), titles(map));
    }

    private static Activity openMap(String phone) {
        Activity home = Host.signIn(phone);
        Host.click(home.findViewById(R.id.buttonLongRent));
        // follow launches the next started activity itself, so each screen is checked by type
        // before it is used.
        Activity choice = Host.follow(home);
        assertTrue(choice instanceof RentHouseActivity);
        Host.click(choice.findViewById(R.id.imageEntireRent));
        Activity map = Host.follow(choice);
        assertTrue(map instanceof BaiDuMapHouseResourceActivity);
        // More than one row in a list means it holds options beyond its first row; the two
        // RecyclerViews only need rows.
        Host.idleUntil("the filters and the community markers", () -> baiduMap(map).getMarkers().size() > 0
                && Host.menuList(map, 1, R.id.listViewPrice).getCount() > 1 && Host.menuList(map, 2, R.id.listViewHouseType).getCount() > 1
                && Host.menuList(map, 0, R.id.listViewCounty).getCount() > 1 && Host.menuList(map, 0, R.id.listViewMetro).getCount() > 1
                && ((RecyclerView) Host.menuPopup(map, 3).findViewById(R.id.recyclerFacility)).getAdapter().getItemCount() > 0
                && ((RecyclerView) Host.menuPopup(map, 3).findViewById(R.id.recyclerArea)).getAdapter().getItemCount() > 0);
        Host.pass(100); // the geocoder's answers
        return map;
    }

    private static BaiduMap baiduMap(Activity map) {
        return ((TextureMapView) map.findViewById(R.id.textureMapView)).getMap();
    }

    private static List<String> titles(Activity map) {
        List<String> out = new ArrayList<>();
        // The order of getMarkers is kept, and the tests compare ordered lists.
        for (Marker m : baiduMap(map).getMarkers()) out.add(m.getTitle());
        return out;
    }

    /** A tap on the marker with that title. */
    private static void tap(Activity map, String title) {
        for (Marker m : baiduMap(map).getMarkers()) {
            if (m.getTitle().equals(title)) {
                // clickMarker sends the tap to the map's marker listener; the looper is then
                // turned once so the work it posts runs.
                baiduMap(map).clickMarker(m);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The failure lists the titles that were on the map.
        throw new AssertionError("no marker " + title + " in " + titles(map));
    }

    private static void zoom(Activity map, int button, int times) {
        // Each click goes through Host.click, so the looper turns between steps, as between a
        // person's taps.
        for (int i = 0; i < times; i++) Host.click(map.findViewById(button));
    }

    private static void markersAfter(Activity map, int expected, Runnable action) {
        action.run();
        // The count must match exactly, so a count that stays different fails the test after 20 s.
        Host.idleUntil(expected + " markers", () -> baiduMap(map).getMarkers().size() == expected);
    }

    private static PopupWindow popupAfter(PopupWindow previous) {
        Host.idleUntil("the house list", () -> {
            // The latest popup must be showing and differ from the previous one, so an older popup
            // that is still open does not count.
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p != previous && p.isShowing();
        });
        // Lets the popup's contents load, then reads the latest popup again.
        Host.pass(100);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void changeCity(Activity map, String city) {
        Host.click(map.findViewById(R.id.textCity));
        // The city button starts the city screen for a result; the request code must be 48.
        ShadowActivity.IntentForResult pick = shadowOf(map).getNextStartedActivityForResult();
        assertEquals(SelectCityActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(48, pick.requestCode);
        // The result is handed straight back with a city extra, without launching the city screen.
        shadowOf(map).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("city", city));
    }

}
