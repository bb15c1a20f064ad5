package com.fenmedex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.chaoshensu.user.R;
import com.fenmedex.app.activity.LivingPayRecordActivity;
import com.fenmedex.app.activity.LivingPaymentActivity;
import com.fenmedex.app.activity.MyRentActivity;
import com.fenmedex.app.activity.PaymentActivity;
import com.fenmedex.app.activity.RentCostActivity;
import com.fenmedex.app.activity.RentLivingPaymentActivity;
import com.fenmedex.app.activity.WebMyRentHouseActivity;
import com.fenmedex.app.api.ApiClient;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import wendu.dsbridge.DWebView;

/** Living bills (J27) and their records (J28), from the rented house's page. */
@RunWith(RobolectricTestRunner.class)
public class LivingBillTest extends AppTest {

    /** The pay manager is a static singleton: a new one for this test's application. */
    @After
    public void userCancelsAgain() {
        WXAPIFactory.setUserPays(false);
    }

    @Test
    public void waterBillPaidByWeChat() {
        Activity payment = paymentScreen("13810027001", "2030-10-27");
        EditText money = payment.findViewById(R.id.editMoney);
        money.setText("9");
        assertFalse(payment.findViewById(R.id.buttonRecharge).isEnabled());
        Activity bill = saveBill(payment, "50");
        assertTrue(Host.texts(bill).contains("缴费名:水费"));
        assertTrue(Host.texts(bill).contains("50.00元"));

        WXAPIFactory.setUserPays(true);
        payByWeChat(bill);
        Host.next(bill, RentCostActivity.class);

        // paying it again: the server's refusal is shown
        Host.click(bill.findViewById(R.id.buttonPay));
        Host.idleUntil("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("该账单已支付"));
    }

    @Test
    public void recordsListThePaidBills() {
        Activity payment = paymentScreen("13810028001", "2030-11-28");
        ((EditText) payment.findViewById(R.id.editMoney)).setText("99999999999"); // beyond an int
        assertFalse(payment.findViewById(R.id.buttonRecharge).isEnabled());
        saveBill(payment, "20"); // left unpaid
        Activity bill = saveBill(payment, "30");
        WXAPIFactory.setUserPays(true);
        payByWeChat(bill);
        Host.next(bill, RentCostActivity.class);

        Host.click(payment.findViewById(R.id.textRecord));
        Activity records = Host.next(payment, LivingPayRecordActivity.class);
        ListView list = records.findViewById(R.id.listView);
        Host.idleUntil("the records", () -> list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        String texts = Host.texts(records);
        assertTrue(texts, texts.contains("订单号:T") && texts.contains("30.00") && !texts.contains("20.00"));
        CookieManager.getInstance().setCookie(System.getProperty("backend.url"), "SESSION=expired");
        Host.pull(records.findViewById(R.id.smartRefreshLayout), true); // the refused page ends the pull too
    }

    /**
     * Signs in, rents a short stay, and opens from My rentals the house page's living payment and
     * its water bill, as the page's button does.
     */
    private static Activity paymentScreen(String phone, String day) {
        Activity main = Host.signIn(phone);
        boolean[] ordered = {false};
        ApiClient.shortOrder(14, -1, day + " 14:00:00", day + " 23:00:00", 1, 1, "110101199001011234", "张三", phone)
                .subscribe(o -> ordered[0] = true, e -> { throw new AssertionError(e); });
        Host.idleUntil("the order", () -> ordered[0]);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_notifications);
        Host.pass(0);
        Host.click(main.findViewById(R.id.layoutMyRent));
        Activity rents = Host.next(main, MyRentActivity.class);
        RecyclerView list = rents.findViewById(R.id.recyclerView);
        Host.idleUntil("the order list", () -> list.getChildCount() > 0);
        Host.click(list.getChildAt(0).findViewById(R.id.mLayout));
        Activity house = Host.next(rents, WebMyRentHouseActivity.class);

        DWebView page = house.findViewById(R.id.webView);
        ((DWebView.Bridge) shadowOf(page).getJavascriptInterface("_dsbridge")).call("livingPayment", "{}");
        Activity living = Host.next(house, LivingPaymentActivity.class);
        LinearLayout rows = living.findViewById(R.id.layoutFather);
        Host.idleUntil("the bill types", () -> rows.getChildCount() == 3);
        Button water = (Button) ((LinearLayout) rows.getChildAt(0)).getChildAt(0);
        assertEquals("水费", water.getText().toString());
        Host.click(water);
        return Host.next(living, PaymentActivity.class);
    }

    /** Enters the amount and saves the bill; returns the bill's pay screen. */
    private static Activity saveBill(Activity payment, String amount) {
        ((EditText) payment.findViewById(R.id.editMoney)).setText(amount);
        Host.click(payment.findViewById(R.id.buttonRecharge));
        return Host.next(payment, RentLivingPaymentActivity.class);
    }

    /**
     * Chooses WeChat and pays: runs the pay entry activity the app starts, delivers the messenger's
     * answer to it, and hands its result back to the bill screen.
     */
    private static void payByWeChat(Activity bill) {
        Host.click(bill.findViewById(R.id.textWeChatPay));
        Host.click(bill.findViewById(R.id.buttonPay));
        Host.weChat(bill);
    }
}
