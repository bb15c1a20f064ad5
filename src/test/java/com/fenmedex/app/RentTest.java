/*
 * Runs the renting flows against the backend. Long-term leases go through the lease-length screen,
 * the contract and payment. Short stays go through the month calendars and the guest form. Further
 * tests cover the booking-deposit hold, the minimum stay, booked days and the required ID number.
 * rentHouse plays the house detail page by calling its JavaScript bridge with house data fetched
 * from the server; contract opens the contract screen directly; tapDay taps a date on a Caldroid
 * month grid; payByWeChat pays and returns the cost screen that follows. Two calendar tests run
 * without signing in.
 */
package com.fenmedex.app;

import static com.fenmedex.app.Host.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chaoshensu.user.R;
import com.chaoshensu.user.wxapi.WXPayEntryActivity;
import com.fenmedex.app.activity.LongRentSelectCycleAndWayActivity;
import com.fenmedex.app.activity.MyRentActivity;
import com.fenmedex.app.activity.NoticeOfStay;
import com.fenmedex.app.activity.ReadContractInformationActivity;
import com.fenmedex.app.activity.RentCostActivity;
import com.fenmedex.app.activity.RentHousePaymentActivity;
import com.fenmedex.app.activity.ShortRentRegisterMessage;
import com.fenmedex.app.activity.ShortRentSelectCalendar;
import com.fenmedex.app.activity.ShortRentSelectCalendarV2;
import com.fenmedex.app.activity.ShortRentSelectTimeActivity;
import com.fenmedex.app.activity.WebHouseDetailActivity;
import com.fenmedex.app.api.ApiClient;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CalendarHelper;
import com.roomorama.caldroid.DateGridFragment;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.TimeZone;

import wendu.dsbridge.DWebView;

@RunWith(RobolectricTestRunner.class)
public class RentTest extends AppTest {


    @Test
    public void longTermLeaseIsSignedAndPaid() {
        Host.signIn("13800000801");
        // House 17 with rentValue1 1 and rentMode 2 leads to the lease-length screen.
        Activity cycle = rentHouse(17, 1, 2, LongRentSelectCycleAndWayActivity.class);
        RecyclerView months = cycle.findViewById(R.id.recycler);
        Host.idleUntil("the lease lengths", () -> months.getAdapter() != null && months.getAdapter().getItemCount() == 4);
        // Gives the list time to lay out, since getChildAt only returns rows that exist as views.
        Host.pass(100);
        click(months.getChildAt(3).findViewById(R.id.textName)); // 一年
        View ok = cycle.findViewById(R.id.buttonOk);
        // Tapping the agreement text alone leaves confirm disabled; tapping the agreement link
        // enables it.
        click(cycle.findViewById(R.id.textProtocol));
        assertFalse(ok.isEnabled());
        click(cycle.findViewById(R.id.textProtocolInfo));
        assertTrue(ok.isEnabled());
        click(cycle.findViewById(R.id.textContractParticulars));
        // The contract details open as the bundled web app at the contract route for house 17.
        assertEquals("file:///android_asset/webapp.html#contract/17", shadowOf(cycle).getNextStartedActivity().getDataString());
        click(ok);
        // Peeked, not popped, so the same start is then followed into the contract screen.
        assertEquals(3, shadowOf(cycle).peekNextStartedActivity().getIntExtra("payWayId", -1)); // the house's 押二付三

        Activity contract = Host.follow(cycle);
        Host.idleUntil("the contract terms", () -> ((ListView) contract.findViewById(R.id.listPayTime)).getAdapter() != null);
        // Paying every three months at 15800, the first payment is three months' rent plus two
        // months' deposit, 47400 + 31600 = 79000; the other three quarters of the year are 47400
        // each.
        assertEquals(Arrays.asList("79000元", "47400元", "47400元", "47400元"), schedule(contract)); // 15800 a month, two months' deposit
        fillContract(contract, "510104199001018011");
        click(contract.findViewById(R.id.buttonSubmitOrder));

        Activity payment = Host.next(contract, RentHousePaymentActivity.class);
        // The payment screen shows a 500 booking deposit and a total equal to the first payment.
        Host.idleUntil("the booking deposit", () -> text(payment, R.id.textBeforehandDeposit).equals("500"));
        assertEquals("合计：79000元", text(payment, R.id.textTotal));
        assertTrue(payByWeChat(payment) instanceof RentCostActivity);

        // Opened fresh after paying; the lease must be listed under the house's name.
        Activity rents = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MyRentActivity.class));
        Host.idleUntil("the lease listed", () -> Host.texts(rents).contains("陆家嘴江景大平层"));
        assertTrue(Host.texts(rents), Host.texts(rents).contains("长租\n整租\n")); // the house's own mode
    }

    @Test
    public void shortStayIsBookedAndPaid() {
        Host.signIn("13800000802");
        // House 18 with rentValue1 0 and rentMode 1 leads to the short-stay calendar; taps land on
        // calendar1, next month's grid.
        Activity calendar = rentHouse(18, 0, 1, ShortRentSelectCalendarV2.class);
        click(calendar.findViewById(R.id.textProtocol));
        tapDay(calendar, R.id.calendar1, 17);
        View order = calendar.findViewById(R.id.orderButton);
        // One tap only sets the start, so ordering stays off; the 17th to the 19th counts three
        // days with both ends, the least allowed.
        assertFalse(order.isEnabled());
        tapDay(calendar, R.id.calendar1, 19);
        assertTrue(order.isEnabled());
        click(order);

        Activity register = Host.follow(calendar);
        // The form shows the day count passed on from the calendar.
        assertEquals("3", text(register, R.id.rentDays));
        ((EditText) register.findViewById(R.id.editName)).setText("张短租");
        ((EditText) register.findViewById(R.id.editPhone)).setText("13800000802");
        ((EditText) register.findViewById(R.id.editIDCard)).setText("510104199001018021");
        click(register.findViewById(R.id.imageAdd));
        click(register.findViewById(R.id.textProtocol));
        click(register.findViewById(R.id.buttonSubmitOrder));
        assertFalse(register.findViewById(R.id.buttonSubmitOrder).isEnabled()); // no second order while one is sent

        Activity payment = Host.next(register, RentHousePaymentActivity.class);
        // The form closes once payment opens, and short stays hide the booking-deposit option.
        assertTrue(register.isFinishing());
        assertEquals(View.GONE, payment.findViewById(R.id.layoutOrder).getVisibility());
        assertTrue(payByWeChat(payment) instanceof RentCostActivity);
    }

    @Test
    public void leaseIsReservedWithTheBookingDeposit() {
        Host.signIn("13800000807");
        // House 11 over ten months; the payment screen spells the term in Chinese numerals.
        Activity contract = contract(11, 10);
        fillContract(contract, "510104199001018071");
        click(contract.findViewById(R.id.buttonSubmitOrder));
        Activity payment = Host.next(contract, RentHousePaymentActivity.class);
        assertEquals("一十个月", text(payment, R.id.textRentTime));
        // Choosing the booking deposit raises a tip dialog, whose confirm must be pressed before
        // paying.
        click(payment.findViewById(R.id.layoutOrder));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk)); // the two-day hold tip
        assertTrue(payByWeChat(payment) instanceof RentCostActivity);
    }

    @Test
    public void contractSchedulesTheLeaseAndWantsAnIdNumber() {
        Host.signIn("13800000803");
        // 1800 a month, one month's deposit, paid every three months: a one-month lease is paid at once
        Activity contract = contract(20, 1);
        // A lease shorter than one payment period is a single entry: one month's rent plus one
        // month's deposit, 1800 + 1800 = 3600.
        assertEquals(Arrays.asList("3600元"), schedule(contract));
        fillContract(contract, "");
        click(contract.findViewById(R.id.buttonSubmitOrder));
        assertEquals("租房人身份证号码未填写", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(contract).getNextStartedActivity());
        // Six months at 4200, paid every three months: 3 × 4200 + 2 × 4200 = 21000 first, then 3 ×
        // 4200 = 12600.
        assertEquals(Arrays.asList("21000元", "12600元"), schedule(contract(5, 6))); // 4200 a month, two months' deposit
    }

    @Test
    public void shortStayTakesAtLeastThreeDays() {
        // All taps here are on calendar2, two months ahead.
        Activity calendar = Host.launch(new Intent(RuntimeEnvironment.getApplication(), ShortRentSelectCalendarV2.class)
                .putExtra("houseId", 4).putExtra("rentMode", 1));
        click(calendar.findViewById(R.id.textProtocol));
        tapDay(calendar, R.id.calendar2, 10);
        tapDay(calendar, R.id.calendar2, 11);
        // The 10th and 11th make two days, so the second tap raises the toast; the reset means the
        // next check proves the order button raised it again.
        assertEquals("亲，短租3天起租哦", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(calendar.findViewById(R.id.orderButton));
        assertEquals("亲，短租3天起租哦", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(calendar).getNextStartedActivity());

        tapDay(calendar, R.id.calendar2, 11); // the third tap clears
        assertFalse(calendar.findViewById(R.id.orderButton).isEnabled());
        // The 10th to the 12th is three days counting both ends; the plain start carries that
        // count as day.
        tapDay(calendar, R.id.calendar2, 10);
        tapDay(calendar, R.id.calendar2, 12);
        click(calendar.findViewById(R.id.orderButton));
        assertEquals(3, shadowOf(calendar).getNextStartedActivity().getIntExtra("day", 0));
        // The guest form started for result uses request code 1; its answer is merged with the
        // picked dates and returned to the calendar's caller as the calendar finishes.
        ShadowActivity.IntentForResult form = shadowOf(calendar).getNextStartedActivityForResult();
        assertEquals(1, form.requestCode); // the form's details come back, and go on with the dates
        shadowOf(calendar).receiveResult(form.intent, Activity.RESULT_OK, new Intent().putExtra("count", 2).putExtra("name", "张短租"));
        assertTrue(calendar.isFinishing());
        Intent back = shadowOf(calendar).getResultIntent();
        assertEquals("张短租", back.getStringExtra("name"));
        // The end time handed back is the midnight that begins the 12th.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(day(2, 12).getTime()), back.getStringExtra("endTime"));
    }

    @Test
    public void bookedDaysCannotBePicked() {
        // The default zone is swapped and restored in finally so later tests keep their zone;
        // Shanghai midnight is 16:00 of the day before in UTC, so a date handled in UTC would land
        // on the wrong day.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai")); // ahead of UTC
        try {
            Host.signIn("13800000804");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            boolean[] booked = {false};
            // Books house 14 straight through the API for the 20th to the 22nd of next month; the
            // subscriber only sets the flag the wait checks.
            ApiClient.shortOrder(14, -1, format.format(day(1, 20).getTime()) + " 14:00:00", format.format(day(1, 22).getTime()) + " 12:00:00", 1, 1,
                    "510104199001018041", "王订房", "13800000804").subscribe(json -> booked[0] = true);
            Host.idleUntil("a booking of the 20th to the 22nd", () -> booked[0]);

            Activity calendar = rentHouse(14, 0, 1, ShortRentSelectCalendarV2.class);
            click(calendar.findViewById(R.id.textProtocol));
            // The 21st is inside the booking, so the tap is ignored and the 24th becomes the
            // start; the 26th closes the range.
            tapDay(calendar, R.id.calendar1, 21); // booked: not taken
            tapDay(calendar, R.id.calendar1, 24);
            tapDay(calendar, R.id.calendar1, 26);
            click(calendar.findViewById(R.id.orderButton));
            // The start handed on is the 24th's local midnight in milliseconds.
            assertEquals(day(1, 24).getTimeInMillis(), shadowOf(calendar).getNextStartedActivity().getLongExtra("startTime", 0));

            tapDay(calendar, R.id.calendar1, 26); // clears
            tapDay(calendar, R.id.calendar1, 18);
            tapDay(calendar, R.id.calendar1, 24); // six free days on from the 18th skip the booked 20th to 22nd
            CaldroidFragment month = (CaldroidFragment) ((FragmentActivity) calendar).getSupportFragmentManager().findFragmentById(R.id.calendar1);
            // The booked 20th stays unselected while the 23rd, past the booking, is selected.
            assertFalse(month.isSelectedDate(day(1, 20).getTime()));
            assertTrue(month.isSelectedDate(day(1, 23).getTime()));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void durationListOrdersWhatTheCalendarHandsBack() throws Exception {
        Host.signIn("13800000806");
        Activity time = Host.launch(new Intent(RuntimeEnvironment.getApplication(), ShortRentSelectTimeActivity.class)
                .putExtra("houseId", 12).putExtra("rentMode", 1).putExtra("villageName", "软件园"));
        ListView plans = time.findViewById(R.id.listView);
        // Once plans exist the first one is clicked on each poll until the calendar's start
        // appears; peeking leaves that start queued for the checks below.
        Host.idleUntil("the rent plans and booked days", () -> {
            if (plans.getAdapter().getCount() > 0) {
                plans.performItemClick(null, 0, 0);
            }
            return started(time, ShortRentSelectCalendarV2.class);
        });
        // The first row is built fresh from the adapter to read its description.
        assertEquals("1天88元，押200元", ((TextView) plans.getAdapter().getView(0, null, plans).findViewById(R.id.textMsg)).getText().toString());
        ShadowActivity.IntentForResult pick = shadowOf(time).getNextStartedActivityForResult();
        assertEquals(1, pick.intent.getIntExtra("day", 0));
        // The calendar gets the booked days exactly as the server's calendar endpoint returns
        // them, as a JSON array string.
        assertEquals(Host.request("user/user_order/calendar?id=12", null).getJSONArray("data").toString(),
                pick.intent.getStringExtra("disableDate"));

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // Answered as the calendar would: the 23rd to the 26th at midnight, which the payment
        // screen shows as 3 days, the gap between the dates.
        shadowOf(time).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().putExtra("count", 2)
                .putExtra("idCard", "510104199001018061").putExtra("name", "赵时长").putExtra("phone", "13800000806")
                .putExtra("startTime", format.format(day(2, 23).getTime())).putExtra("endTime", format.format(day(2, 26).getTime())));
        Activity payment = Host.next(time, RentHousePaymentActivity.class);
        assertTrue(time.isFinishing());
        assertEquals("3天", text(payment, R.id.textRentTime));
    }

    @Test
    public void firstCalendarPicksADayAndOpensTheForm() {
        Activity calendar = Host.launch(new Intent(RuntimeEnvironment.getApplication(), ShortRentSelectCalendar.class)
                .putExtra("houseId", 12).putExtra("rentMode", 1).putExtra("villageName", "软件园"));
        // This older calendar has one grid, R.id.calendar, on the current month, so today is on
        // it.
        CaldroidFragment month = (CaldroidFragment) ((FragmentActivity) calendar).getSupportFragmentManager().findFragmentById(R.id.calendar);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        tapDay(calendar, R.id.calendar, today);
        assertTrue(month.isSelectedDate(day(0, today).getTime()));
        click(calendar.findViewById(R.id.textCheckInKnowledge));
        assertEquals(NoticeOfStay.class.getName(), shadowOf(calendar).getNextStartedActivity().getComponent().getClassName());
        // One tapped day is enough here to open the guest form, with houseId and villageName
        // passed through.
        click(calendar.findViewById(R.id.orderButton));
        Intent form = shadowOf(calendar).getNextStartedActivity();
        assertEquals(ShortRentRegisterMessage.class.getName(), form.getComponent().getClassName());
        assertEquals(12, form.getIntExtra("houseId", -1));
        assertEquals("软件园", form.getStringExtra("villageName"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Midnight of the given day of the month that lies the given number of months ahead. */
    private static Calendar day(int monthsAhead, int dayOfMonth) {
        // Starting from the 1st keeps the month step apart from today's day; clearing the time
        // fields makes the value equal the midnight dates the grid and startTime use.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, monthsAhead);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** The house's details as the details page reads them from the backend. */
    private static JSONObject house(int id) {
        // The base URL comes from the backend.url property; the \A delimiter makes Scanner return
        // the whole body as one token, and any failure becomes an AssertionError.
        try (InputStream in = new URL(System.getProperty("backend.url") + "user/house_info/detail?id=" + id).openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the house page as the lists do; the page calls rentHouse with the house's details; opens the next screen. */
    private static Activity rentHouse(int id, int rentValue, int rentMode, Class<? extends Activity> next) {
        // Launched as the house lists launch it: the web app's house route plus id, rentValue1 and
        // rentMode extras.
        Activity page = Host.launch(new Intent(RuntimeEnvironment.getApplication(), WebHouseDetailActivity.class)
                .setData(Uri.parse("file:///android_asset/webapp.html#houseDetail/" + id))
                .putExtra("id", id).putExtra("rentValue1", rentValue).putExtra("rentMode", rentMode));
        // The object the page registered as _dsbridge is called with rentHouse and the house JSON,
        // as the page's script would.
        DWebView.Bridge bridge = (DWebView.Bridge) shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("_dsbridge");
        bridge.call("rentHouse", house(id).toString());
        return Host.next(page, next);
    }

    /** The contract screen as the lease screen opens it, once its terms have arrived. */
    private static Activity contract(int houseId, int months) {
        // Launched with roomId -1, rentMode 2 and the lease length in months; the terms count as
        // arrived once the payment list has an adapter.
        Activity contract = Host.launch(new Intent(RuntimeEnvironment.getApplication(), ReadContractInformationActivity.class)
                .putExtra("houseId", houseId).putExtra("roomId", -1).putExtra("rentMode", 2).putExtra("month", months));
        Host.idleUntil("the contract terms", () -> ((ListView) contract.findViewById(R.id.listPayTime)).getAdapter() != null);
        return contract;
    }

    private static List<String> schedule(Activity contract) {
        ListView list = contract.findViewById(R.id.listPayTime);
        ListAdapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built with no recycled view, so rows off screen are read too, in list
            // order.
            out.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.textRent)).getText().toString());
        }
        return out;
    }

    /**
     * Fixed name, phone and two people whoever is signed in; only the ID number varies, and the
     * extra-fees popup is confirmed before the agreement is ticked.
     */
    private static void fillContract(Activity contract, String idNumber) {
        ((EditText) contract.findViewById(R.id.editName)).setText("李长租");
        ((EditText) contract.findViewById(R.id.editPhone)).setText("13800000801");
        ((EditText) contract.findViewById(R.id.editIDCard)).setText(idNumber);
        ((EditText) contract.findViewById(R.id.editPeopleCount)).setText("2");
        click(contract.findViewById(R.id.layoutIsPayOtherMoney));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.textOk));
        click(contract.findViewById(R.id.textProtocol));
    }

    /** Taps a day on the month grid in the container: calendar is this month, calendar1 the next, calendar2 the one after. */
    private static void tapDay(Activity screen, int containerId, int dayOfMonth) {
        // Any container other than calendar or calendar1 counts as two months ahead.
        int monthsAhead = containerId == R.id.calendar ? 0 : containerId == R.id.calendar1 ? 1 : 2;
        CaldroidFragment month = (CaldroidFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(containerId);
        // Caldroid cycles a fixed set of page fragments behind its pager, so the current item
        // modulo NUMBER_OF_PAGES names the grid on screen.
        DateGridFragment page = month.getFragments().get(month.getDateViewPager().getCurrentItem() % CaldroidFragment.NUMBER_OF_PAGES);
        // The grid lists DateTime values, so the midnight Calendar is converted before the lookup.
        int position = page.getGridAdapter().getDatetimeList().indexOf(CalendarHelper.convertDateToDateTime(day(monthsAhead, dayOfMonth).getTime()));
        page.getGridView().performItemClick(null, position, position);
        Host.pass(0);
    }

    private static boolean started(Activity from, Class<? extends Activity> screen) {
        // Peeks, so the start stays queued for later steps.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        return intent != null && intent.getComponent().getClassName().equals(screen.getName());
    }


    /**
     * Pays with WeChat as a user who completes the payment: the pay screen sends the request, the
     * messenger's answer comes back to it, and its result goes to the payment screen.
     */
    private static Activity payByWeChat(Activity payment) {
        WXAPIFactory.setUserPays(true);
        click(payment.findViewById(R.id.textWeChatPay));
        click(payment.findViewById(R.id.buttonPay));
        // Waits by peeking, so the pay screen's start is still queued when Host.weChat runs.
        Host.idleUntil("the WeChat pay screen", () -> started(payment, WXPayEntryActivity.class));
        Host.weChat(payment);
        return Host.next(payment, RentCostActivity.class);
    }
}
