/*
 * Covers the main screen and the city picker: tab switching and back, banner images, replies that
 * arrive after their view is gone, the located and chosen city, and the pinyin-sorted city list
 * with its letter index and search. Helpers read the visible tab fragment, wait for the city list
 * to load, list city names from the wrapped adapter, and touch the side bar at the middle of an
 * entry.
 */
package com.fenmedex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.chaoshensu.user.R;
import com.fenmedex.app.activity.SelectCityActivity;
import com.fenmedex.app.activity.ShortRentHouseResourceActivity;
import com.fenmedex.app.adapter.CitySectionAdapter;
import com.fenmedex.app.api.PinyinUtils;
import com.fenmedex.app.fragment.DashboardFragment;
import com.fenmedex.app.fragment.HomeFragment;
import com.fenmedex.app.fragment.NotificationFragment;
import com.fenmedex.app.fragment.VisitedHistoryFragment;
import com.fenmedex.app.widget.SideBar;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends AppTest {

    @Test
    public void mainScreenSwitchesTabsAndBackGoesToBackground() {
        FragmentActivity main = (FragmentActivity) Host.signIn("13800005001");
        Fragment home = shown(main);
        assertTrue(home instanceof HomeFragment);

        Host.click(main.findViewById(R.id.navigation_dashboard));
        assertTrue(shown(main) instanceof VisitedHistoryFragment);
        Host.click(main.findViewById(R.id.navigation_notifications));
        assertTrue(shown(main) instanceof NotificationFragment);
        Host.click(main.findViewById(R.id.navigation_home));
        // The same Home instance comes back, so tabs are kept as hidden fragments rather than
        // recreated.
        assertSame(home, shown(main));

        main.onBackPressed();
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertTrue(!main.isFinishing());
    }

    @Test
    public void homeShowsTheBannerImagesTheServerNames() {
        Activity main = Host.signIn("13800005002");
        ViewPager pager = (ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0);
        // Three pages from the server's banner list; the images load through Glide, whose drawable
        // type is awaited next.
        Host.idleUntil("the banners", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        ImageView first = (ImageView) pager.getChildAt(0);
        Host.idleUntil("the first banner image", () -> first.getDrawable() instanceof GlideBitmapDrawable);
        // The backend draws banner-1 in 4a90e2; Glide decodes it in RGB 565.
        Bitmap bitmap = ((GlideBitmapDrawable) first.getDrawable()).getBitmap();
        // The mask keeps the bits RGB 565 keeps, five for red and blue and six for green, and
        // drops alpha: 0x4a90e2 becomes 0x4890e0 on both sides.
        assertEquals(0x4a90e2 & 0xf8fcf8, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xf8fcf8);

        // A page's cookie for the API host, with a comma in its value, goes along with the app's requests.
        String api = System.getProperty("backend.url");
        CookieManager.getInstance().setCookie(api, "recent=3,5");
        try {
            Host.request("user/config/banner", null);
        } finally {
            CookieManager.getInstance().setCookie(api, "recent="); // the host's store keeps it for the JVM
        }
    }

    @Test
    public void repliesAndStateAfterAViewIsGoneCrashNothing() {
        Host.backend();
        List<Throwable> crashes = new ArrayList<>(); // what would end the app on a device
        // Errors RxJava cannot deliver go to this list instead of the thread's uncaught-exception
        // handler.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            FragmentManager fragments = host.get().getSupportFragmentManager();
            // Home, and the dashboard with its HTTP test out, each left before the reply comes.
            HomeFragment home = new HomeFragment();
            fragments.beginTransaction().add(android.R.id.content, home).commitNow();
            // Removed at once, before its requests can reply.
            fragments.beginTransaction().remove(home).commitNow();
            DashboardFragment dashboard = new DashboardFragment();
            fragments.beginTransaction().add(android.R.id.content, dashboard).commitNow();
            dashboard.getView().findViewById(R.id.buttonTestHttp).performClick();
            // The dashboard with the pending test request is replaced by a fresh one.
            fragments.beginTransaction().replace(android.R.id.content, new DashboardFragment()).commitNow();
            Host.idleFor(1000); // the test's host is not found here
            // State saved with a dashboard on the back stack.
            fragments.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
            fragments.executePendingTransactions();
            // Saving state must not throw with a dashboard held on the back stack.
            host.pause().stop().saveInstanceState(new Bundle());
        } finally {
            // Restores the default handler so the collecting one does not reach later tests.
            RxJavaPlugins.reset();
        }
        // Compared with an empty list, so a failure prints the errors caught.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Test
    public void homeTakesTheLocatedCityThenTheChosenOne() {
        // Set before sign-in so the stub is in place when Home starts; cleared in finally since
        // system properties outlive the test.
        System.setProperty("stub.location", "31.2304,121.4737,上海市,上海市黄浦区人民大道");
        try {
            Activity main = Host.signIn("13800005003");
            Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.textOk));
            TextView location = main.findViewById(R.id.textLocation);
            assertEquals("上海市", location.getText().toString());

            Host.click(location);
            SelectCityActivity select = (SelectCityActivity) Host.follow(main);
            // The located city sits in the list's header row, which holds its own textLocation
            // view.
            TextView located = ((ListView) select.findViewById(R.id.listView)).findViewById(R.id.textLocation);
            assertEquals("上海市", located.getText().toString());
            ListView list = loaded(select);
            int hangzhou = names(list).indexOf("杭州市");
            // Position counts the header rows, while the id is the city's index in the wrapped
            // adapter.
            list.performItemClick(null, hangzhou + list.getHeaderViewsCount(), hangzhou);
            assertTrue(select.isFinishing());
            // Hands the picker's result back to the main screen as the system would.
            shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                    shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
            Host.idleUntil("the chosen city", () -> "杭州市".equals(location.getText().toString()));

            // The screens Home opens next get the chosen city too.
            Host.click(main.findViewById(R.id.buttonShortRent));
            Intent next = shadowOf(main).getNextStartedActivity();
            // Short rent is started with the chosen city, not the located one.
            assertEquals(ShortRentHouseResourceActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("杭州市", next.getStringExtra("city"));
        } finally {
            System.clearProperty("stub.location");
        }
    }

    @Test
    public void cityListSortsByPinyinJumpsByLetterAndSearchesPinyinOrChinese() {
        Host.backend();
        SelectCityActivity select = (SelectCityActivity) Host.launch(
                new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class).putExtra("locationCity", "成都市"));
        ListView list = loaded(select);

        // Sorted by the first letter of the pinyin, server order kept within a letter. 重庆市 is left
        // out here: it takes the first reading of 重 (zhong).
        List<String> sorted = names(list);
        sorted.remove("重庆市");
        assertEquals(Arrays.asList("北京市", "成都市", "广州市", "杭州市", "绵阳市", "南京市", "上海市", "深圳市", "武汉市", "西安市"), sorted);

        // The letter index jumps to the letter's first city, past the header row; 热门 to the header.
        SideBar sideBar = select.findViewById(R.id.sideBar);
        touch(sideBar, "H");
        // Plus one because the header row sits before the first city.
        assertEquals(names(list).indexOf("杭州市") + 1, list.getFirstVisiblePosition());
        assertEquals("H", ((TextView) select.findViewById(R.id.textShow)).getText().toString());
        touch(sideBar, "热门");
        assertEquals(0, list.getFirstVisiblePosition());

        EditText search = select.findViewById(R.id.editSearch);
        search.setText("sh");
        // Latin input matches the start of the pinyin in any case, so hangzhoushi does not match
        // sh; Chinese input matches anywhere in the name, as 州 finds two cities.
        assertEquals(Arrays.asList("上海市", "深圳市"), names(list));
        search.setText("Hangzhou");
        assertEquals(Arrays.asList("杭州市"), names(list));
        search.setText("州");
        assertEquals(Arrays.asList("广州市", "杭州市"), names(list));
        search.setText(" ");
        // Blank input counts as no search: all 11 cities come back, 重庆市 included.
        assertEquals(11, names(list).size());
        // A character without a reading, such as full-width punctuation or an accented letter, is left out of the pinyin.
        assertEquals("HANGZHOUSHI", PinyinUtils.toPinyin("杭州市（é）"));
    }

    private static Fragment shown(FragmentActivity main) {
        Fragment shown = null;
        // At most one fragment in content may be visible; null comes back if all are hidden.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.content && !fragment.isHidden()) {
                assertTrue("one tab shown", shown == null);
                shown = fragment;
            }
        }
        return shown;
    }

    private static ListView loaded(SelectCityActivity select) {
        ListView list = select.findViewById(R.id.listView);
        // Ready once the list holds a row beyond its header rows.
        Host.idleUntil("the cities", () -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        return list;
    }

    private static List<String> names(ListView list) {
        // Unwraps the header adapter so indices count cities only, without the header row.
        CitySectionAdapter adapter = (CitySectionAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(adapter.getCity(i).name);
        }
        return names;
    }

    /** Touches the side bar on the given entry and lifts, then lets the list lay out. */
    private static void touch(SideBar sideBar, String entry) {
        // Aims at the middle of the entry's slot: with 20 entries on a 400 px bar, entry 3 gets (3
        // + 0.5) * 400 / 20 = 70. The float keeps the division from truncating.
        float y = (Arrays.asList(SideBar.indexItems).indexOf(entry) + 0.5f) * sideBar.getHeight() / SideBar.indexItems.length;
        long now = SystemClock.uptimeMillis();
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        // A pause between down and up lets the list scroll and the letter overlay update.
        Host.pass(100);
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
        Host.pass(100);
    }
}
