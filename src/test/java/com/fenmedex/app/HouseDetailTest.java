/*
 * Signs in, opens the house details screen for a house, takes the object the screen registered as
 * "_dsbridge" on its WebView, and calls its methods with JSON strings as the page's script would.
 * The page's reads go straight to the backend over HttpURLConnection with the cookies
 * CookieManager holds for the API address, so they run in the session that signIn set up. The test
 * then checks that the favourite shows on the collection screen and the house in the main screen's
 * dashboard tab. It also checks that openAppMap, rentHouse and onLookHouse start the expected
 * intents with the expected extras.
 */
package com.fenmedex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.chaoshensu.user.R;
import com.fenmedex.app.activity.LongRentSelectCycleAndWayActivity;
import com.fenmedex.app.activity.MyCollectionActivity;
import com.fenmedex.app.activity.PropertyPeopleInfoActivity;
import com.fenmedex.app.activity.ShortRentSelectCalendarV2;
import com.fenmedex.app.activity.WebHouseDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import wendu.dsbridge.DWebView;

/**
 * J14: the house details page. Robolectric runs no page, so the test makes the page's reads and
 * calls the screen's bridge methods as webapp.html does.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseDetailTest extends AppTest {

    @Test
    public void detailPageShowsTheHouseMarksItAndStartsTheBridgesJobs() throws Exception {
        // signIn starts the backend first, so backend.url is set before getApiUrlSync is compared
        // with it; main is the screen after login, used later for the dashboard tab.
        Activity main = Host.signIn("13800006301");
        Activity page = open(3, 0, 1); // as the short list opens it
        DWebView.Bridge bridge = bridge(page);
        // The empty JSON argument still has to be valid JSON text; the reply must equal
        // backend.url, so the page would talk to the same server the test reads from.
        String api = bridge.call("getApiUrlSync", "{}");
        assertEquals(System.getProperty("backend.url"), api);

        // The detail is read before the collect call, so collected 0 checks the starting state and
        // the next line checks the change to 1.
        JSONObject house = read(api, "user/house_info/detail?id=3", null).getJSONObject("data");
        assertEquals("领事馆路江景一居", house.getString("h_name"));
        assertEquals(0, house.getInt("collected"));
        assertEquals(1, read(api, "user/collect/save", "houseId=3&collect=1").getJSONObject("data").getInt("collected"));
        // A new collection screen loads its list when it starts, which is after the collect call
        // above.
        Activity favourites = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MyCollectionActivity.class));
        Host.idleUntil("the favourite", () -> Host.texts(favourites).contains("领事馆路江景一居"));
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_dashboard);
        Host.idleUntil("the viewing history", () -> Host.texts(main).contains("领事馆路江景一居"));

        bridge.call("openAppMap", new JSONObject().put("latitude", house.getString("latitude"))
                .put("longitude", house.getString("longitude")).put("name", house.getString("h_community")).toString());
        // No wait here: the map intent is already recorded when bridge.call returns, unlike the
        // calendar below, which needs the looper turned.
        Intent map = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The geo URI is built as latitude,longitude with the community name as the query, from
        // the three values passed in.
        assertEquals(Uri.parse("geo:30.6262,104.0731?q=领事馆路公寓"), map.getData());

        bridge.call("rentHouse", rentArgs(house).toString());
        Host.idleUntil("the calendar", () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent calendar = shadowOf(page).getNextStartedActivity();
        assertEquals(ShortRentSelectCalendarV2.class.getName(), calendar.getComponent().getClassName());
        assertEquals(3, calendar.getIntExtra("houseId", 0));
        // The roomId of -1 from rentArgs comes through as the intent extra.
        assertEquals(-1, calendar.getIntExtra("roomId", 0));
        assertEquals("领事馆路公寓", calendar.getStringExtra("villageName"));
        assertNotNull(calendar.getStringExtra("disableDate"));

        bridge.call("onLookHouse", "{}");
        // onLookHouse shows a dialog first; only the tap on its textOk leads to the property staff
        // screen.
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.textOk));
        Host.idleUntil("the property staff", () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent look = shadowOf(page).getNextStartedActivity();
        assertEquals(PropertyPeopleInfoActivity.class.getName(), look.getComponent().getClassName());
        assertEquals(3, look.getIntExtra("houseId", 0));
        // rentValue1 is the 0 that open(3, 0, 1) put on the screen's intent.
        assertEquals(0, look.getIntExtra("rentValue1", -1));
        assertEquals(2, look.getIntExtra("personId", 0));

        Activity longTerm = open(1, 1, 2); // as the map opens an entire long-term house
        JSONObject entire = read(api, "user/house_info/detail?id=1", null).getJSONObject("data");
        bridge(longTerm).call("rentHouse", rentArgs(entire).toString());
        // The long-term rent starts its activity without a wait, and rentMode 2 is the value given
        // to open.
        Intent cycle = shadowOf(longTerm).getNextStartedActivity();
        assertEquals(LongRentSelectCycleAndWayActivity.class.getName(), cycle.getComponent().getClassName());
        assertEquals("押一付三", cycle.getStringExtra("payWay"));
        assertEquals(1, cycle.getIntExtra("houseId", 0));
        assertEquals(2, cycle.getIntExtra("rentMode", 0));
        assertEquals("桐梓林精装两居", cycle.getStringExtra("name"));
        assertEquals("78", cycle.getStringExtra("area"));
    }

    /**
     * The fragment names the house id, while the query is the same for every call; id, rentValue1
     * and rentMode go in as extras. Host.launch runs setup, so the screen is resumed when it is
     * returned.
     */
    private static Activity open(int id, int rentValue, int rentMode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebHouseDetailActivity.class)
                .setData(Uri.parse("file:///android_asset/webapp.html#houseDetail/" + id + "?changzu=1&zhengzu=0"))
                .putExtra(Intent.EXTRA_TITLE, "房源详情").putExtra("id", id).putExtra("rentValue1", rentValue).putExtra("rentMode", rentMode);
        return Host.launch(intent);
    }

    private static DWebView.Bridge bridge(Activity page) {
        // The shadow keeps each object added with addJavascriptInterface, so this is the same
        // object the page's script would reach under that name.
        return (DWebView.Bridge) shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("_dsbridge");
    }

    /** What the page's rent button hands the bridge. */
    private static JSONObject rentArgs(JSONObject house) throws Exception {
        // roomId -1 plus six fields copied from the detail; JSONObject.get throws if a key is
        // missing, which fails the test.
        JSONObject args = new JSONObject().put("roomId", -1);
        for (String key : new String[]{"h_floor", "h_unit", "h_l_p_n", "h_name", "h_area", "h_community"}) args.put(key, house.get(key));
        return args;
    }

    /** A read (or, with a form, a POST) of the page, with the user's cookies. */
    private static JSONObject read(String api, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(api + path).openConnection();
        // Origin "null" is what a page loaded from a file URL sends.
        c.setRequestProperty("Origin", "null");
        // The cookie header comes from the one JVM-wide store that HostCookieStore keeps, where
        // the login's session cookie is.
        c.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(api));
        if (form != null) {
            // setDoOutput makes HttpURLConnection send a POST, with the form as a URL-encoded
            // body.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // A reply other than 200 fails here, before the body is read.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads until read returns -1, then decodes the whole body as UTF-8 and parses it as
            // one JSON object.
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            return new JSONObject(body.toString("UTF-8"));
        }
    }
}
