/*
 * Checks the lists and web pages reached from the Me tab: recommended entrusted houses,
 * favourites, messages, FAQ and about. Each test signs in with its own phone number through meTab
 * and seeds data straight through the API, by ApiClient.saveEntrust or by collect posting to
 * user/collect/save. Items are then opened with open, which clicks the row, follows the started
 * activity and checks its exact class. Paging goes through loadMore on the SmartRefreshLayout, the
 * refresh cases start a refresh with Host.refreshStarts and scroll before the reply, and the web
 * pages are checked against the bundled webapp.html asset.
 */
package com.fenmedex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.chaoshensu.user.R;
import com.fenmedex.app.activity.AboutUsActivity;
import com.fenmedex.app.activity.MyCollectionActivity;
import com.fenmedex.app.activity.RecommendActivity;
import com.fenmedex.app.activity.WebAppActivity;
import com.fenmedex.app.activity.WebHouseDetailActivity;
import com.fenmedex.app.api.ApiClient;
import com.fenmedex.app.api.net.AppRequest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** The Me tab's lists and pages: recommend (J29), favourites (J30), messages, FAQ and about (J31). */
@RunWith(RobolectricTestRunner.class)
public class MeListsTest extends AppTest {

    @Test
    public void recommendListsTheEntrustedHousesPageByPage() throws Exception {
        Activity main = meTab("13810029001");
        // Opened before any entrust exists, the recommend list shows its no-data text.
        Activity empty = open(main, R.id.layoutRecommend, RecommendActivity.class);
        Host.idleUntil("the no-data text", () -> empty.findViewById(R.id.textNoData).getVisibility() == View.VISIBLE);

        // Eleven entrusts make one full first page of ten plus one row on the second page.
        for (int i = 1; i <= 11; i++) {
            JSONObject entrust = new JSONObject().put("h_community", "委托小区" + i).put("h_city", "成都市").put("h_county", "武侯区")
                    .put("h_type", "两室一厅").put("h_area", 80.0).put("r_mode", 2).put("h_rent", 250000 + i)
                    .put("l_name", "房东").put("l_phone", "13810029001");
            boolean[] saved = {false};
            // Each save must finish before the next starts; the screen is opened afresh afterwards
            // so that it loads all eleven.
            ApiClient.saveEntrust(entrust, r -> saved[0] = true, e -> { throw new AssertionError(e); });
            Host.idleUntil("the entrust", () -> saved[0]);
        }
        Activity recommend = open(main, R.id.layoutRecommend, RecommendActivity.class);
        RecyclerView list = recommend.findViewById(R.id.recyclerView);
        // First page holds 10; the first load-more adds the 11th; a second load-more finds nothing
        // and the count stays at 11.
        Host.idleUntil("the first page", () -> list.getAdapter().getItemCount() == 10);
        loadMore(recommend);
        assertEquals(11, list.getAdapter().getItemCount());
        loadMore(recommend);
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals(View.GONE, recommend.findViewById(R.id.textNoData).getVisibility());
        String texts = Host.texts(recommend);
        // h_rent 250011 is shown as 2500.11, so the rent goes out in hundredths of a yuan; city
        // and county show joined, and a new entrust shows as 待审核.
        assertTrue(texts, texts.contains("委托小区11") && texts.contains("成都市武侯区") && texts.contains("2500.11") && texts.contains("待审核"));

        // A pull to refresh empties the list at once, so a scroll before the first page is back finds no old rows.
        Host.refreshStarts(recommend.findViewById(R.id.smartRefreshLayout), () -> list.getAdapter().getItemCount());
        list.scrollBy(0, 3000);
        // The refresh reply brings back only the first page of 10.
        Host.idleUntil("the first page again", () -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void favouritesShowTheirRentModesAndOpenTheHouse() {
        // The h1000dp screen height gives the list room to lay out all three rows as children, so
        // getChildCount can reach 3.
        Activity main = meTab("13810030001");
        // Houses 2, 1 and 5 are collected in that order; nothing below relies on the row order.
        for (int house : new int[]{2, 1, 5}) collect(house);
        Activity favourites = open(main, R.id.layoutMyCollection, MyCollectionActivity.class);
        ListView list = favourites.findViewById(R.id.listView);
        Host.idleUntil("the favourites", () -> list.getChildCount() == 3);
        String texts = Host.texts(favourites);
        // Each row shows its rent modes on two lines, such as 长短租 over 合租; all three pairs must
        // appear.
        assertTrue(texts, texts.contains("长短租\n合租") && texts.contains("长短租\n整租") && texts.contains("长租\n整租"));

        // Finds the row whose item id is 1, which is house 1, instead of relying on its position.
        int row = 0;
        while (list.getAdapter().getItemId(row) != 1) row++; // not the last row read
        list.performItemClick(list.getChildAt(row), row, 1);
        Intent detail = shadowOf(favourites).getNextStartedActivity();
        assertEquals(WebHouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // House 1 opens the detail page with changzu=0 and zhengzu=0 in the fragment, and rentMode
        // 5 and rentValue1 2 as extras.
        assertEquals("file:///android_asset/webapp.html#houseDetail/1?changzu=0&zhengzu=0", detail.getDataString());
        assertEquals(5, detail.getIntExtra("rentMode", -1));
        assertEquals(2, detail.getIntExtra("rentValue1", -1));
    }

    @Test
    public void favouritesScrolledWhileRefreshing() {
        Activity main = meTab("13810030002");
        // Twelve favourites; the list is counted with getCount, since not every row need be laid
        // out as a child.
        for (int house = 1; house <= 12; house++) collect(house);
        Activity favourites = open(main, R.id.layoutMyCollection, MyCollectionActivity.class);
        ListView list = favourites.findViewById(R.id.listView);
        Host.idleUntil("the favourites", () -> list.getCount() == 12);
        // Host.refreshStarts begins a pull-to-refresh and is given the adapter's count to watch.
        Host.refreshStarts(favourites.findViewById(R.id.smartRefreshLayout), () -> list.getAdapter().getCount());
        list.scrollListBy(1000); // the rows shown are scrolled before the reply
        // After the reply the list holds all 12 rows again.
        Host.idleUntil("the favourites again", () -> list.getCount() == 12);
    }

    @Test
    public void messagesFaqAndAboutPages() throws Exception {
        Activity main = meTab("13810031001");
        String asset;
        try (InputStream in = main.getAssets().open("webapp.html")) {
            // The \A delimiter makes Scanner return the whole asset as a single token.
            asset = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
        // Each pair is a page's fragment name and the title its screen must show.
        String[][] pages = {{"msg", "站内消息"}, {"faq", "常见问题"}};
        int[] items = {R.id.layoutMessage, R.id.layoutProblem};
        for (int i = 0; i < items.length; i++) {
            Activity page = open(main, items[i], WebAppActivity.class);
            assertEquals("file:///android_asset/webapp.html#" + pages[i][0], ((WebView) page.findViewById(R.id.webView)).getUrl());
            assertEquals(pages[i][1], page.getTitle());
            // The asset must define each page as name: ['title', ['…' with a non-empty quoted
            // string after the title; (?s) lets the match span lines.
            assertTrue(pages[i][0], asset.matches("(?s).*\\b" + pages[i][0] + ": \\['" + pages[i][1] + "', \\['[^']+'.*"));
        }
        Activity about = open(main, R.id.layoutAbout, AboutUsActivity.class);
        // Host.texts joins the screen's texts with newlines, so title, app name and version must
        // appear together in this order.
        assertTrue(Host.texts(about).contains("关于我们\n租房\n版本 1.0"));
    }

    /** Signs in and shows the Me tab. */
    private static Activity meTab(String phone) {
        Activity main = Host.signIn(phone);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_notifications);
        // Host.pass(0) lets the tab switch settle before the caller looks for the tab's items.
        Host.pass(0);
        return main;
    }

    private static Activity open(Activity main, int item, Class<? extends Activity> cls) {
        Host.click(main.findViewById(item));
        Activity next = Host.follow(main);
        // Exact class comparison: a subclass of the expected activity would fail here.
        assertEquals(cls, next.getClass());
        return next;
    }

    /** Marks a favourite as the house details page does. */
    private static void collect(int house) {
        boolean[] done = {false};
        try {
            // Posts the same JSON body as the house details page, through AppRequest's
            // default-timeout client.
            AppRequest.DEFAULT_TIMEOUT.postJsonObservable(System.getProperty("backend.url") + "user/collect/save",
                    new JSONObject().put("h_i_id", house), null).subscribe(r -> done[0] = true, e -> { throw new AssertionError(e); });
        } catch (org.json.JSONException e) {
            // JSONObject.put declares JSONException; it becomes a test failure.
            throw new AssertionError(e);
        }
        Host.idleUntil("the favourite", () -> done[0]);
    }

    /** Pulls up for the next page and waits until it is in. */
    private static void loadMore(Activity screen) {
        SmartRefreshLayout layout = screen.findViewById(R.id.smartRefreshLayout);
        // autoLoadMore returns true only if it started a load, so a refused start fails at once.
        assertTrue(layout.autoLoadMore());
        Host.pass(1000);
        Host.idleUntil("the next page", () -> !layout.isLoading());
        // The second pass lets the new page be laid out after loading has ended.
        Host.pass(1000);
    }
}
