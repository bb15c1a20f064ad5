/*
 * Exercises the visited-history tab on the main screen; houses enter the history only because the
 * test requests their detail through the app's API, as the details page would. The tests check the
 * intent a row tap builds, the empty state, a refresh with scrolling during the reply, load-more
 * at the end, and a tab view destroyed before its reply arrives.
 */
package com.fenmedex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chaoshensu.user.R;
import com.fenmedex.app.activity.WebHouseDetailActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends AppTest {

    @Test
    public void aTapOpensTheTappedHouseWithItsRentMode() {
        Activity main = Host.signIn("13810220001");
        read(1); // long and short, whole
        read(8); // short, shared: the newest, so the first row
        RecyclerView list = historyTab(main);
        Host.idleUntil("two rows", () -> list.getChildCount() == 2);
        assertTrue(Host.texts(main).contains("短租\n合租"));

        Host.click(list.getChildAt(0));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The intent carries the tapped row's house, 8, with its rent-mode extra and a page URL
        // into the bundled web app.
        assertEquals(8, intent.getIntExtra("id", -1));
        assertEquals(0, intent.getIntExtra("rentMode", -1));
        assertEquals("file:///android_asset/webapp.html#houseDetail/8?changzu=1&zhengzu=1", intent.getDataString());
        assertTrue(Host.launch(intent) instanceof WebHouseDetailActivity);
    }

    @Test
    public void emptyHistoryShowsNoDataAndLoadingMoreStopsAtTheEnd() {
        Activity main = Host.signIn("13810220002");
        RecyclerView list = historyTab(main);
        View noData = main.findViewById(R.id.textNoData);
        Host.idleUntil("the no-data text", () -> noData.getVisibility() == View.VISIBLE);

        // Twenty reads, then a pull, make the list show all 20 and hide the no-data text.
        for (int id = 1; id <= 20; id++) {
            read(id);
        }
        SmartRefreshLayout layout = main.findViewById(R.id.smartRefreshLayout);
        Host.pull(layout, false);
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(View.GONE, noData.getVisibility());
        Host.refreshStarts(layout, () -> list.getAdapter().getItemCount());
        list.scrollBy(0, 1000); // the rows shown are scrolled before the reply
        Host.idleUntil("the refresh", () -> {
            Host.pass(100);
            // Waits until the refresh has ended with the same 20 rows, so the scroll during the
            // reply neither lost nor doubled rows.
            return list.getAdapter().getItemCount() == 20 && layout.getState() == RefreshState.None;
        });
        // Two load-more pulls past the end leave the count at 20, so nothing past the end is
        // fetched again as new rows.
        Host.pull(layout, true);
        Host.pull(layout, true);
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void historyViewGoneBeforeItsReplyLoadsAgainWhenBack() {
        FragmentActivity main = (FragmentActivity) Host.signIn("13810220003");
        Host.tabViewGoesWhileLoading(main, R.id.navigation_dashboard);
        View noData = main.findViewById(R.id.textNoData);
        // After the view is rebuilt the tab loads again and, with no history for this user, shows
        // the no-data text.
        Host.idleUntil("the no-data text", () -> noData.getVisibility() == View.VISIBLE);
    }

    /** Reads a house's details as the details page does, which puts it into the history. */
    private static void read(int houseId) {
        Host.request("user/house_info/detail?id=" + houseId, null);
    }

    private static RecyclerView historyTab(Activity main) {
        Host.click(main.findViewById(R.id.navigation_dashboard));
        return main.findViewById(R.id.recyclerView);
    }
}
