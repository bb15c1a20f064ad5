/*
 * Covers the Me tab against the test backend: the user summary for phone, WeChat and guest
 * accounts, the wallet's withdrawals and their records, and the rentals list with its order page.
 * Data is seeded directly: pay starts a top-up or short-stay payment with Host.request and then
 * calls pay/notify with the returned prepayid, and order books a short stay and returns its id.
 * Screens are then reached by clicks, with Host.follow giving the activity each step starts, and
 * values are read back through text, avatar and listView. withdrawalScreen and complete split a
 * withdrawal into opening the form and finishing it.
 */
package com.fenmedex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chaoshensu.user.R;
import com.fenmedex.app.account.GuestAccount;
import com.fenmedex.app.activity.LoginActivity;
import com.fenmedex.app.activity.MainActivity;
import com.fenmedex.app.activity.MyRentActivity;
import com.fenmedex.app.activity.MyWalletActivity;
import com.fenmedex.app.activity.WebMyRentHouseActivity;
import com.fenmedex.app.activity.WithdrawalsCompleteActivity;
import com.fenmedex.app.activity.WithdrawalsRecordActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import wendu.dsbridge.DWebView;

/** The Me tab: the user's summary for each kind of account, the wallet and the rentals. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends AppTest {

    @Test
    public void summaryOfAPhoneUserFollowsWhatTheyPaid() throws Exception {
        Activity main = Host.signIn("13810230001");
        pay("user/user_topup/save", new JSONObject().put("type", 1).put("mode", 0)); // the door deposit
        int order = order(12, -1, "2031-03-01 14:00:00", "2031-03-03 14:00:00"); // 2 days of 88 yuan
        // Pays that order with payment_method 0 and is_d_deposit 0, then confirms it through
        // pay/notify like the deposit.
        pay("user/user_order/shortPay", new JSONObject().put("id", order).put("payment_method", 0).put("is_d_deposit", 0));

        meTab(main);
        TextView deposit = main.findViewById(R.id.textDeposit);
        // Waits until both the deposit text and a bitmap avatar are in before reading the summary.
        Host.idleUntil("the summary", () -> deposit.length() > 0 && avatar(main) instanceof BitmapDrawable);
        // Reads the user straight from the server to get last_time for the login time check.
        JSONObject user = Host.request("user/user", null).getJSONObject("data");
        assertEquals("用户0001", text(main, R.id.textUserName));
        // last_time is in seconds, hence the factor of 1000; it is shown in the device's medium
        // date and short time format.
        assertEquals(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                .format(new Date(user.getLong("last_time") * 1000)), text(main, R.id.textLoginTime));
        // One order of 2 days at 88 yuan: count 1, days 2 and rent 176, that is 2 × 88.
        assertEquals("1", text(main, R.id.textRentCount));
        assertEquals("2", text(main, R.id.textRentDay));
        assertEquals("176", text(main, R.id.textRentRent));
        // The deposit is the 200.00元 door deposit from the first top-up.
        assertEquals("200.00元", deposit.getText().toString());
    }

    @Test
    public void summaryViewGoneBeforeItsRepliesLoadsAgainWhenBack() {
        FragmentActivity main = (FragmentActivity) Host.signIn("13810230003");
        // Host.tabViewGoesWhileLoading opens the Me tab and lets its view go while requests are
        // pending; the summary must still fill in once the tab is back.
        Host.tabViewGoesWhileLoading(main, R.id.navigation_notifications);
        Host.idleUntil("the summary", () -> "用户0003".equals(text(main, R.id.textUserName)) && text(main, R.id.textDeposit).length() > 0);
    }

    @Test
    public void summaryOfAWechatUserShowsTheirWechatNameAndPicture() {
        Host.backend();
        // This user signs in by WeChat from the login screen, with no phone number.
        Activity login = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Host.click(login.findViewById(R.id.textCheckProtocol));
        Host.click(login.findViewById(R.id.imageButtonWeChart));
        Host.weChat(login);
        Host.idleUntil("the WeChat sign-in", login::isFinishing);
        Activity main = Host.follow(login);

        meTab(main);
        TextView name = main.findViewById(R.id.textUserName);
        Host.idleUntil("the WeChat profile", () -> name.length() > 0 && avatar(main) instanceof BitmapDrawable);
        assertTrue(name.getText().toString().startsWith("微信用户"));
        // The WeChat picture is shown as a bitmap 128 pixels wide.
        assertEquals(128, ((BitmapDrawable) avatar(main)).getBitmap().getWidth());
        // A fresh WeChat account has no deposit, so the summary shows 0.00元.
        Host.idleUntil("the deposit of the WeChat session", () -> "0.00元".equals(text(main, R.id.textDeposit)));
    }

    @Test
    public void summaryOfAGuestShowsTheGuestLabelAndTheDefaultPicture() throws Exception {
        Host.backend();
        // Clears cookies so the guest login starts without any earlier session.
        CookieManager.getInstance().removeAllCookies(null);
        Activity login = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        boolean[] in = {false};
        // Signs in through GuestAccount.loginByMid directly, not through a button on the login
        // screen.
        GuestAccount.getInstance(login).loginByMid(login).subscribe(json -> in[0] = true);
        Host.idleUntil("the guest sign-in", () -> in[0]);
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));

        meTab(main);
        Host.idleUntil("the guest summary", () -> "游客".equals(text(main, R.id.textUserName)));
        // A guest gets the launcher icon as avatar, compared by intrinsic width.
        assertEquals(main.getDrawable(R.mipmap.ic_launcher).getIntrinsicWidth(), avatar(main).getIntrinsicWidth());
        // the server knows no guest: its refusals end on the login screen
        Host.idleUntil("the server's refusals", () -> shadowOf(main.getApplication()).getShownToasts().size() == 2);
        // Exactly two toasts are shown, the latest being the auth-failure message, and the login
        // screen is queued next.
        assertEquals(main.getString(R.string.msg_error_http_auth_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void walletWithdrawsBalanceAndDepositAndListsTheWithdrawals() throws Exception {
        Activity main = Host.signIn("13810250001");
        pay("user/user_topup/save", new JSONObject().put("type", 1).put("mode", 0)); // 200 yuan deposit
        pay("user/user_topup/save", new JSONObject().put("type", 0).put("mode", 0)); // 100 yuan balance
        meTab(main);
        Host.click(main.findViewById(R.id.layoutMyWallet));
        Activity wallet = Host.follow(main);
        // The wallet shows the 200.00元 deposit and the 100.00元 balance.
        Host.idleUntil("the wallet", () -> Host.texts(wallet).contains("200.00元") && Host.texts(wallet).contains("100.00元"));

        // The balance row leads to a form showing 100.00 before withdraw is tapped.
        Activity withdraw = withdrawalScreen(wallet, R.id.linearLayoutMyBalance, "100.00");
        ((EditText) withdraw.findViewById(R.id.editMoney)).setText("30");
        // Withdraws 30 of the 100 balance, which leaves 70.
        complete(withdraw);
        withdraw = withdrawalScreen(wallet, R.id.linearLayoutMyDeposit, "200.00");
        // The deposit form is filled with the whole deposit, 200.00, and is sent as it is.
        assertEquals("200.00", text(withdraw, R.id.editMoney));
        complete(withdraw);

        Host.click(withdraw.findViewById(R.id.textRecord));
        Activity records = Host.follow(withdraw);
        Host.idleUntil("the records", () -> listView(records).getCount() == 2);
        // Records list the latest first: the deposit withdrawal of 200.00 above the balance
        // withdrawal of 30.00.
        assertTrue(Host.texts(records).matches("(?s).*押金提现\n.*\n200.00\n.*余额提现\n.*\n30.00\n.*"));
        Activity again = Host.launch(new Intent(main, MyWalletActivity.class));
        // A freshly launched wallet loads the amounts again: 100 − 30 leaves 70.00元 of balance,
        // and the deposit is back to 0.00元.
        Host.idleUntil("the wallet after the withdrawals", () -> Host.texts(again).contains("0.00元") && Host.texts(again).contains("70.00元"));
    }

    @Test
    public void refusedWithdrawalsShowTheServersMessageAndNoRecordsShowNoData() {
        Activity main = Host.signIn("13810250002");
        meTab(main);
        Host.click(main.findViewById(R.id.layoutMyWallet));
        Activity wallet = Host.follow(main);
        // A new account has a 0.00 balance, so withdrawing 5 is refused with 余额不足.
        Activity withdraw = withdrawalScreen(wallet, R.id.linearLayoutMyBalance, "0.00");
        ((EditText) withdraw.findViewById(R.id.editMoney)).setText("5");
        Host.click(withdraw.findViewById(R.id.buttonOk));
        Host.idleUntil("the refusal", () -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        withdraw = withdrawalScreen(wallet, R.id.linearLayoutMyDeposit, "0.00");
        // Sending the deposit form with no deposit is refused with 没有可退还的押金.
        Host.click(withdraw.findViewById(R.id.buttonOk));
        Host.idleUntil("the refusal", () -> "没有可退还的押金".equals(ShadowToast.getTextOfLatestToast()));

        Host.click(withdraw.findViewById(R.id.textRecord));
        Activity records = Host.follow(withdraw);
        // With no withdrawal done, the records screen shows its no-data text.
        Host.idleUntil("the no-data text", () -> records.findViewById(R.id.textNoData).getVisibility() == View.VISIBLE);
    }

    @Test
    public void withdrawalRecordsPageToTheEnd() throws Exception {
        Host.signIn("13810250003");
        // A balance top-up (type 0) comes first, before the twelve withdrawals.
        pay("user/user_topup/save", new JSONObject().put("type", 0).put("mode", 0));
        for (int i = 0; i < 12; i++) {
            // Twelve withdrawals of sum 100 are saved straight through user/funds/save.
            Host.request("user/funds/save", new JSONObject().put("sum", 100));
        }
        Activity records = Host.launch(new Intent(RuntimeEnvironment.getApplication(), WithdrawalsRecordActivity.class));
        // Pages hold 10: the first pull-up adds the last 2, the second finds none and the count
        // stays at 12.
        Host.idleUntil("the first page", () -> listView(records).getCount() == 10);
        SmartRefreshLayout layout = records.findViewById(R.id.smartRefreshLayout);
        Host.pull(layout, true);
        assertEquals(12, listView(records).getCount());
        Host.pull(layout, true);
        assertEquals(12, listView(records).getCount());
        ListView list = listView(records);
        // A refresh is started and the list scrolled before the reply; afterwards only the first
        // page of 10 is shown.
        Host.refreshStarts(layout, () -> list.getAdapter().getCount());
        list.scrollListBy(1000); // the rows shown are scrolled before the reply
        Host.idleUntil("the first page again", () -> list.getCount() == 10);
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void rentalsShowTheirStageAndATapOpensTheOrderPage() throws Exception {
        // The h1600dp screen height gives the rentals list room to lay out all three orders as
        // children.
        Activity main = Host.signIn("13810260001");
        meTab(main);
        Host.click(main.findViewById(R.id.layoutMyRent));
        Activity rents = Host.follow(main);
        assertTrue(rents instanceof MyRentActivity);
        // Before any order exists the list shows the no-data text.
        Host.idleUntil("the no-data text", () -> rents.findViewById(R.id.textNoData).getVisibility() == View.VISIBLE);

        // Orders are timed around now: one long past, one from a day ago to a day ahead, one far
        // in the future.
        long now = System.currentTimeMillis();
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        order(18, -1, "2001-05-01 14:00:00", "2001-05-03 12:00:00");
        // The current stay books room 1902 of house 19; the others pass -1, so order sends no r_id
        // for them.
        order(19, 1902, time.format(new Date(now - 86400000)), time.format(new Date(now + 86400000)));
        int future = order(16, -1, "2090-05-01 14:00:00", "2090-05-03 12:00:00");
        // pull with false is the pull-down refresh; true is the pull-up used elsewhere for the
        // next page.
        Host.pull(rents.findViewById(R.id.smartRefreshLayout), false);
        RecyclerView list = rents.findViewById(R.id.recyclerView);
        Host.idleUntil("three orders", () -> list.getChildCount() == 3);
        SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd");
        String texts = Host.texts(rents);
        // The texts must hold today's date with 下单, yesterday's with 入住, and the past stay's
        // check-out with 退房 plus its date range.
        assertTrue(texts, texts.contains(day.format(new Date(now)) + " 下单"));
        assertTrue(texts, texts.contains(day.format(new Date(now - 86400000)) + " 入住"));
        assertTrue(texts, texts.contains("2001.05.03 退房"));
        assertTrue(texts, texts.contains("2001.05.01~2001.05.03"));

        // The first card is the future order: its page URL ends in that order's id and houseId is
        // 16.
        Host.click(list.getChildAt(0).findViewById(R.id.mLayout));
        Host.idleUntil("the order page", () -> shadowOf(rents).peekNextStartedActivity() != null);
        Intent page = shadowOf(rents).peekNextStartedActivity();
        assertEquals("file:///android_asset/webapp.html#myHouse/" + future, page.getDataString());
        assertEquals(16, page.getIntExtra("houseId", 0));
        Activity web = Host.follow(rents);
        assertTrue(web instanceof WebMyRentHouseActivity);
        // The page's scripts reach the app through the _dsbridge interface; getApiUrlSync must
        // answer with the backend URL.
        DWebView.Bridge bridge = (DWebView.Bridge) shadowOf((WebView) web.findViewById(R.id.webView)).getJavascriptInterface("_dsbridge");
        assertEquals(System.getProperty("backend.url"), bridge.call("getApiUrlSync", "{}")); // where the page reads the order

        // checkActivities(true) makes startActivity fail when no activity resolves the intent, so
        // a tel: link finds no dialer.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no dialer on this device
        WebView view = web.findViewById(R.id.webView);
        // The web client handles tel: itself, returning true, and shows the no-app toast.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:13000000000"));
        assertEquals("没有可以打开此链接的应用", ShadowToast.getTextOfLatestToast());
    }

    /**
     * As on a fresh install, the app's HTTP client holds no session cookie. (It lives as long as
     * the JVM and keeps the cookie store of the test that made it, which later tests' resets miss.)
     */
    private static void meTab(Activity main) {
        Host.click(main.findViewById(R.id.navigation_notifications));
    }

    private static Drawable avatar(Activity main) {
        return ((ImageView) main.findViewById(R.id.imageAvatar)).getDrawable();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ListView listView(Activity activity) {
        return activity.findViewById(R.id.listView);
    }

    /** Opens the balance or deposit screen from the wallet, waits for the amount and taps withdraw. */
    private static Activity withdrawalScreen(Activity wallet, int row, String amount) {
        Host.click(wallet.findViewById(row));
        Activity screen = Host.follow(wallet);
        // Waits until the form's textDeposit shows the expected amount, so the withdraw screen
        // opens with the amount loaded.
        Host.idleUntil("the amount", () -> amount.equals(text(screen, R.id.textDeposit)));
        Host.click(screen.findViewById(R.id.buttonWithdrawals));
        return Host.follow(screen);
    }

    private static void complete(Activity withdraw) {
        Host.click(withdraw.findViewById(R.id.buttonOk));
        // Success shows as a queued next activity, which must be WithdrawalsCompleteActivity.
        Host.idleUntil("the withdrawal", () -> shadowOf(withdraw).peekNextStartedActivity() != null);
        Activity done = Host.follow(withdraw);
        assertTrue(done instanceof WithdrawalsCompleteActivity);
        Host.click(done.findViewById(R.id.buttonComplete));
        // The complete button closes the success screen.
        assertTrue(done.isFinishing());
    }

    /** Books a short stay as the booking screen does; returns the order id. */
    private static int order(int house, int room, String in, String out) throws Exception {
        // Apart from house, times and room, the booking details are fixed, with people_num 1.
        JSONObject body = new JSONObject().put("h_i_id", house).put("into_time", in).put("out_time", out).put("people_num", 1)
                .put("license_number", "510104199001011234").put("name", "张三").put("phone", "13800000000");
        // Only a room above 0 adds r_id; -1 books the house without a room.
        if (room > 0) {
            body.put("r_id", room);
        }
        // The new order's id is read from data.id in the reply.
        return Host.request("user/user_order/short", body).getJSONObject("data").getInt("id");
    }

    /** Starts a payment as the app does, then pays it as the pay service would (its notification). */
    private static void pay(String path, JSONObject body) {
        // The prepayid of the started payment is the trade number that pay/notify then marks as
        // paid.
        String trade = Host.request(path, body).optJSONObject("data").optString("prepayid");
        Host.request("pay/notify?out_trade_no=" + trade, null);
    }
}
