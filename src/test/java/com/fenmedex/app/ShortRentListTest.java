/*
 * Drives the short-term rental lists reached from Home under Robolectric. Most tests sign in with
 * their own phone number, tap the short-rent button and wait until the RecyclerView adapter holds
 * houses. Assertions read rows through the adapter (count, houses), not through bound views, so
 * rows that are not laid out still count. Filters are picked with Host.menuPick by popup tab, list
 * id and position, and narrows requires each pick to shrink a non-empty list, returning the new
 * size for the next step. City changes answer the SelectCityActivity request with a "city" extra,
 * and taps on a house are checked against the intent for WebHouseDetailActivity.
 */
package com.fenmedex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.chaoshensu.user.R;
import com.fenmedex.app.activity.SelectCityActivity;
import com.fenmedex.app.activity.ShortRentHouseResourceActivity;
import com.fenmedex.app.activity.ShortRentSpecialHouseResourceActivity;
import com.fenmedex.app.activity.WebHouseDetailActivity;
import com.fenmedex.app.adapter.ShortHouseResourceAdapter;
import com.fenmedex.app.adapter.HouseResourceItem;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J12 and J13: the short-term lists from Home, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ShortRentListTest extends AppTest {

    @Test
    public void shortRentListOpensAHousesDetails() {
        // The first page holds 20 houses, the same figure pagingLoadsTheRestThenNothingMore
        // returns to after a refresh.
        Activity list = openList("13800006101");
        assertEquals(20, count(list));
        // The expected id comes from the adapter's own item, so the check holds whatever ids the
        // backend serves.
        assertDetailOpens(list, 0, houses(list).get(0).id);
    }

    @Test
    public void specialListShowsOnlySpecialHouses() {
        Activity list = openList("13800006102");
        // The special button opens a separate activity; follow picks up the activity that list
        // started.
        Host.click(list.findViewById(R.id.buttonSpecial));
        Activity special = Host.follow(list);
        assertTrue(special instanceof ShortRentSpecialHouseResourceActivity);
        Host.idleUntil("the special houses", () -> count(special) > 0);
        List<String> names = new ArrayList<>();
        for (HouseResourceItem h : houses(special)) names.add(h.name);
        // Exactly these two houses, in this order, make up the special list.
        assertEquals(Arrays.asList("领事馆路特价民宿", "软件园特价短租"), names);
        // Position 1 shows that the id in the intent follows the tapped row, not the first row.
        assertDetailOpens(special, 1, houses(special).get(1).id);

        // The row view is taken before the reload, so the click below lands on a row whose data is
        // being replaced.
        View cell = ((RecyclerView) special.findViewById(R.id.recyclerHouse)).getChildAt(0).findViewById(R.id.layoutItem);
        Host.menuPick(special, 0, R.id.listViewPrice, 1); // 合租: the list reloads
        Host.click(cell); // a house tapped before the reload is answered
        // Nothing may be started: a tap during a pending reload is ignored rather than opening a
        // house from the old page.
        assertNull(shadowOf(special).getNextStartedActivity());
        // The shared-rental choice may match no house, so either rows or the no-data view end the
        // wait.
        Host.idleUntil("the shared houses", () -> count(special) > 0 || special.findViewById(R.id.textNoData).getVisibility() == View.VISIBLE);
        Host.menuPick(special, 0, R.id.listViewPrice, 0);
        // Choosing position 0 again brings back exactly the two special houses.
        Host.idleUntil("the special houses again", () -> count(special) == 2);
        // With before set to 2, the district pick must leave exactly one house, since narrows
        // needs a count above 0 and below 2.
        narrows(special, 1, R.id.listViewCounty, 1, 2);
        changeCity(special, "北京市"); // none there: neither the old city's houses nor its district stay
        // Only the no-data view shows that the reply for the new city has arrived; the count of 0
        // then proves no rows from the previous city remain.
        Host.idleUntil("the new city's empty list", () -> special.findViewById(R.id.textNoData).getVisibility() == View.VISIBLE);
        assertEquals(0, count(special));
    }

    @Test
    public void eachFilterNarrowsTheList() {
        Activity list = openList("13800006103");
        // The filter menus fill in asynchronously; each needs more than one entry before position
        // 1 or later can be picked.
        Host.idleUntil("the filters", () -> Host.menuList(list, 2, R.id.listViewPrice).getCount() > 1
                && Host.menuList(list, 3, R.id.listViewHouseType).getCount() > 1 && Host.menuList(list, 1, R.id.listViewMetro).getCount() > 1);
        // shown carries the count forward, so each narrows step must go strictly below the result
        // of the step before.
        int shown = count(list);
        shown = narrows(list, 3, R.id.listViewHouseType, 1, shown);   // 一室
        // Every remaining house's type must begin with 一室; the type is also the failure message.
        for (HouseResourceItem h : houses(list)) assertTrue(h.type, h.type.startsWith("一室"));
        shown = narrows(list, 1, R.id.listViewCounty, 1, shown);      // 武侯区
        shown = narrows(list, 1, R.id.listViewLandmark, 1, shown);    // 桐梓林
        ((TabLayout) Host.menuPopup(list, 1).findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Selecting the second tab of the location popup switches it to metro lines; this pick
        // only has to leave houses, not shrink the list, so narrows is not used.
        Host.menuPick(list, 1, R.id.listViewMetro, 1);                         // 1号线
        Host.idleUntil("the line's houses", () -> count(list) > 0);
        shown = narrows(list, 1, R.id.listViewSite, 5, shown);        // 倪家桥
        shown = narrows(list, 2, R.id.listViewPrice, 3, shown);       // 2500-4000元
        Host.menuPick(list, 0, R.id.listViewPrice, 1);                         // 合租: none left with these filters
        // The rental-mode pick under the other filters leaves nothing, so the wait ends on the
        // no-data view.
        Host.idleUntil("the empty list", () -> list.findViewById(R.id.textNoData).getVisibility() == View.VISIBLE);
        assertEquals(0, count(list));
    }

    @Test
    public void pagingLoadsTheRestThenNothingMore() {
        Activity list = openList("13800006104");
        SmartRefreshLayout refresh = list.findViewById(R.id.smartRefresh);
        // A load-more pull adds a second page: 20 plus 3 gives 23.
        Host.pull(refresh, true);
        assertEquals(23, count(list));
        // A further load-more adds nothing, so 23 is every house.
        Host.pull(refresh, true);
        assertEquals(23, count(list));
        // A refresh pull drops back to the first page of 20.
        Host.pull(refresh, false);
        assertEquals(20, count(list));
    }

    @Test
    public void searchAndCityChange() {
        Activity list = openList("13800006105");
        EditText search = list.findViewById(R.id.editSearch);
        search.setText("春熙路");
        // The search runs on the IME search action, not while the text changes.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The wait ends once the first full page of 20 has been replaced; all 4 results are at
        // 春熙花园.
        Host.idleUntil("the results", () -> count(list) < 20);
        assertEquals(4, count(list));
        for (HouseResourceItem h : houses(list)) assertEquals("春熙花园", h.location);

        search.setText("火星");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView grid = list.findViewById(R.id.recyclerHouse);
        // A query with no match must empty both the adapter and the grid's child views, and is
        // reported with the 暂无数据 toast.
        Host.idleUntil("an empty grid", () -> count(list) == 0 && grid.getChildCount() == 0);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());

        changeCity(list, "重庆市");
        // A city without houses gives its own toast and the no-data view.
        Host.idleUntil("the no-data message", () -> "此城市暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        Host.idleUntil("the empty list", () -> list.findViewById(R.id.textNoData).getVisibility() == View.VISIBLE);
        changeCity(list, "北京市");
        assertBeijing(list);
    }

    @Test
    public void listOpenedWithoutACityTakesThePickedOne() {
        // This test does not go through signIn, so Host.backend() is called here before the
        // launch.
        Host.backend();
        // The intent carries no city extra; the first page comes back empty until a city is
        // picked.
        Activity list = Host.launch(new Intent(RuntimeEnvironment.getApplication(), ShortRentHouseResourceActivity.class));
        Host.idleUntil("the empty first page", () -> list.findViewById(R.id.textNoData).getVisibility() == View.VISIBLE);
        changeCity(list, "北京市");
        assertBeijing(list);
    }

    /**
     * Beijing has exactly two houses, in this order of locations.
     */
    private static void assertBeijing(Activity list) {
        Host.idleUntil("the new city's houses", () -> count(list) == 2);
        List<String> places = new ArrayList<>();
        for (HouseResourceItem h : houses(list)) places.add(h.location);
        assertEquals(Arrays.asList("建外SOHO", "中关村新苑"), places);
    }

    private static Activity openList(String phone) {
        Activity home = Host.signIn(phone);
        Host.click(home.findViewById(R.id.buttonShortRent));
        Activity list = Host.follow(home);
        assertTrue(list instanceof ShortRentHouseResourceActivity);
        // Returns only once the first page is in the adapter, so callers can count right away.
        Host.idleUntil("the houses", () -> count(list) > 0);
        return list;
    }

    private static void changeCity(Activity list, String city) {
        Host.click(list.findViewById(R.id.textCity));
        // Tapping the city text must start SelectCityActivity for a result; the picked city is
        // then delivered as if that screen had returned it.
        ShadowActivity.IntentForResult pick = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(SelectCityActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(list).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("city", city));
    }

    /**
     * Counts adapter items rather than grid children, so rows off screen are included.
     */
    private static int count(Activity list) {
        return ((RecyclerView) list.findViewById(R.id.recyclerHouse)).getAdapter().getItemCount();
    }

    /**
     * Copies items out of the adapter so callers can loop over them while the list reloads.
     */
    private static List<HouseResourceItem> houses(Activity list) {
        ShortHouseResourceAdapter adapter = (ShortHouseResourceAdapter) ((RecyclerView) list.findViewById(R.id.recyclerHouse)).getAdapter();
        List<HouseResourceItem> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) out.add(adapter.getItem(i));
        return out;
    }


    private static int narrows(Activity activity, int tab, int listId, int position, int before) {
        Host.menuPick(activity, tab, listId, position);
        // The wait is met only when the count is above 0 and below before, so a pick that empties
        // the list or leaves it unchanged never satisfies it.
        Host.idleUntil("a narrower list", () -> count(activity) > 0 && count(activity) < before);
        return count(activity);
    }

    private static void assertDetailOpens(Activity list, int position, int id) {
        RecyclerView grid = list.findViewById(R.id.recyclerHouse);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out; positions
        // 0 and 1 are always on screen here.
        Host.click(grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layoutItem));
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(WebHouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // From a short-term list the detail URL carries the house id with changzu=1&zhengzu=0, and
        // the extras below give rentValue1 0 and rentMode 1.
        assertEquals("file:///android_asset/webapp.html#houseDetail/" + id + "?changzu=1&zhengzu=0", detail.getDataString());
        assertEquals(id, detail.getIntExtra("id", -1));
        assertEquals(0, detail.getIntExtra("rentValue1", -1));
        assertEquals(1, detail.getIntExtra("rentMode", -1));
    }
}
