/*
 * Walks the viewing and door-opening flows: booking a viewing from a house's details page through
 * its JavaScript bridge, finding property staff by estate, paying the viewing deposit by WeChat or
 * Alipay, and opening a door by room code or by a QR image given as a camera frame. Shared steps
 * chain together: lookHouse and viewAlone reach the staff and deposit screens, scanner and
 * typeRoomCode drive the QR door screen, and next waits for a started intent and launches it. In
 * each payment test the first attempt leaves the user unpaid so no screen opens; after
 * setUserPays(true) the door-password screen follows.
 */
package com.fenmedex.app;

import static com.fenmedex.app.Host.click;
import static com.fenmedex.app.Host.idleUntil;
import static com.fenmedex.app.Host.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.chaoshensu.user.R;
import com.fenmedex.app.activity.DepositPaymentActivity;
import com.fenmedex.app.activity.EndVisitHouseActivity;
import com.fenmedex.app.activity.LoginActivity;
import com.fenmedex.app.activity.MainActivity;
import com.fenmedex.app.activity.OpenDoorInputPasswordActivity;
import com.fenmedex.app.activity.PropertyOpenScanActivity;
import com.fenmedex.app.activity.PropertyOpenSelectPersonnelActivity;
import com.fenmedex.app.activity.PropertyOpenSelectVillageActivity;
import com.fenmedex.app.activity.PropertyPeopleInfoActivity;
import com.fenmedex.app.activity.QRCodeOpenDoorActivity;
import com.fenmedex.app.activity.WebHouseDetailActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import wendu.dsbridge.DWebView;

/** Booking a viewing, property staff, the viewing deposit, and opening doors by QR or room code. */
@RunWith(RobolectricTestRunner.class)
public class ViewingTest extends AppTest {

    /**
     * Clears the camera frame property after each test, so a QR image set by one test never
     * reaches another test's scanner.
     */
    @After
    public void noCameraFrame() {
        System.clearProperty("stub.camera.frame");
    }

    @Test
    public void bookingAViewingShowsTheStaffThenAsksForTheDeposit() {
        Host.signIn("13800007001");
        Activity people = lookHouse();
        String shown = texts(people);
        // The staff screen shows the estate's company, estate, floor, mobile and landline for
        // house 5.
        assertTrue(shown, shown.contains("公司 : 红牌楼物业") && shown.contains("小区 : 红牌楼佳园")
                && shown.contains("楼层 : 4/11层") && shown.contains("电话 : 13880000004") && shown.contains("座机 : 028-85550004"));
        click(people.findViewById(R.id.imageCall));
        // The call icon dials the staff member's mobile through a tel: intent.
        assertEquals("tel:13880000004", shadowOf(people).getNextStartedActivity().getDataString());

        click(people.findViewById(R.id.buttonFinish));
        // Finishing asks for confirmation, then returns to MainActivity.
        confirm();
        assertTrue(Host.follow(people) instanceof MainActivity);

        // The same staff screen's view-alone choice leads to the deposit, because this user has
        // not paid one.
        assertTrue(viewAlone(people) instanceof DepositPaymentActivity);
    }

    @Test
    public void propertyStaffAreFoundByEstate() {
        Activity main = Host.signIn("13800007002");
        click(main.findViewById(R.id.buttonPropertyOpen));
        Activity village = next(main);
        assertTrue(village instanceof PropertyOpenSelectVillageActivity);
        ListView estates = village.findViewById(R.id.listView);
        EditText search = village.findViewById(R.id.editSearch);
        search.setText("红牌楼");
        // A full estate name gives exactly one row.
        idleUntil("the estate", () -> estates.getCount() == 1);
        search.setText("红"); // the shown rows go at once, and a later key drops this answer
        // Rows are cleared as soon as the text changes.
        assertEquals(0, estates.getCount());
        search.setText("红牌");
        Host.idleFor(1000); // both answers
        // One row after both answers means the reply for 红 was dropped and the one for 红牌 kept.
        assertEquals(1, estates.getCount());
        village.findViewById(R.id.imageSearch).performClick();
        // The search icon clears the rows at once, then reloads them.
        assertEquals(0, estates.getCount());
        idleUntil("the estate again", () -> estates.getCount() == 1);
        assertTrue(texts(village).contains("红牌楼佳园"));
        // A null view and id are enough, since only the position is read.
        estates.performItemClick(null, 0, 0);

        Activity personnel = Host.follow(village);
        assertTrue(personnel instanceof PropertyOpenSelectPersonnelActivity);
        ListView staff = personnel.findViewById(R.id.listView);
        idleUntil("the staff", () -> staff.getCount() > 0);
        staff.performItemClick(null, 0, 0);
        Activity person = Host.follow(personnel);
        assertTrue(person instanceof PropertyPeopleInfoActivity);
        String shown = texts(person);
        assertTrue(shown, shown.contains("姓名 : 刘洋") && shown.contains("电话 : 13880000004") && shown.contains("座机 : 028-85550004"));

        // opened for a house with two staff: the details open once
        Activity house = Host.launch(new Intent(RuntimeEnvironment.getApplication(), PropertyOpenSelectPersonnelActivity.class).putExtra("id", 1));
        ListView houseStaff = house.findViewById(R.id.listView);
        idleUntil("the house's staff", () -> houseStaff.getCount() == 2);
        // House 1 lists two staff, yet only one PropertyPeopleInfoActivity is queued; the next
        // poll is null.
        assertEquals(PropertyPeopleInfoActivity.class.getName(), shadowOf(house).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(house).getNextStartedActivity());
    }

    @Test
    public void depositByWeChatOpensTheDoorOnceThePaymentIsMade() {
        Activity scanner = scanner(Host.signIn("13800007003"));
        // An unpaid user's room code leads to the deposit screen rather than the door.
        typeRoomCode(scanner, "CD0501");
        Activity deposit = next(scanner);
        assertTrue(deposit instanceof DepositPaymentActivity);

        click(deposit.findViewById(R.id.buttonPay));
        Host.weChat(deposit);
        // peek leaves the queue untouched; nothing was started because the WeChat payment was not
        // made.
        assertNull(shadowOf(deposit).peekNextStartedActivity());

        WXAPIFactory.setUserPays(true);
        click(deposit.findViewById(R.id.buttonPay));
        Host.weChat(deposit);
        assertTrue(next(deposit) instanceof OpenDoorInputPasswordActivity);
    }

    @Test
    public void depositByAlipayLetsTheViewerGoAlone() {
        Host.signIn("13800007004");
        Activity deposit = viewAlone(lookHouse());
        payByAlipay(deposit);
        // The unpaid Alipay attempt starts nothing.
        assertNull(shadowOf(deposit).peekNextStartedActivity());

        PayTask.setUserPays(true);
        payByAlipay(deposit);
        assertTrue(next(deposit) instanceof OpenDoorInputPasswordActivity);

        Activity scan = viewAlone(lookHouse());
        // Once the deposit is paid, view-alone leads to the scan screen instead of the deposit.
        assertTrue(scan instanceof PropertyOpenScanActivity);
        click(scan.findViewById(R.id.cardScan));
        assertTrue(Host.follow(scan) instanceof QRCodeOpenDoorActivity);
    }

    @Test
    public void qrCodeOpensTheDoorUntilTheVisitEnds() throws Exception {
        Activity main = Host.signIn("13800007005");
        Activity scanner = scanner(main);
        typeRoomCode(scanner, "CD0301");
        Activity deposit = next(scanner);
        PayTask.setUserPays(true);
        // The deposit for CD0301 is paid first, so a later scan of that code opens the door.
        payByAlipay(deposit);
        next(deposit);

        // Encodes CD0301 as a 240 by 240 QR matrix and paints each set module black (0) and the
        // rest white (0xffffff).
        BitMatrix code = new QRCodeWriter().encode("CD0301", BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage frame = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                frame.setRGB(x, y, code.get(x, y) ? 0 : 0xffffff);
            }
        }
        File file = File.createTempFile("frame", ".png");
        file.deleteOnExit();
        ImageIO.write(frame, "png", file);
        // The scanner reads its camera frame from the file named by this property.
        System.setProperty("stub.camera.frame", file.getPath());

        // A fresh scanner decodes the frame and goes straight to the door screen.
        Activity door = next(scanner(main));
        assertTrue(door instanceof OpenDoorInputPasswordActivity);
        Button rescan = door.findViewById(R.id.buttonRescan);
        assertFalse(rescan.isEnabled());
        Host.pass(60000);
        // Rescan stays disabled until 60 seconds have passed.
        assertTrue(rescan.isEnabled());
        click(door.findViewById(R.id.buttonEnd));
        Activity end = Host.follow(door);
        assertTrue(end instanceof EndVisitHouseActivity);
        click(end.findViewById(R.id.buttonComplete));
        // Completing the end-of-visit screen finishes it.
        assertTrue(end.isFinishing());
    }

    @Test
    public void unknownRoomCodeIsToldAndAnEndedSessionLogsOut() throws Exception {
        Activity main = Host.signIn("13800007006");
        Activity scanner = scanner(main);
        typeRoomCode(scanner, "XX9999");
        // An unknown code is told by a toast containing 房间码无效, and the scanner stays open.
        idleUntil("the answer", () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("房间码无效"));
        assertFalse(scanner.isFinishing());

        endSession();
        typeRoomCode(scanner, "CD0301");
        // With the session ended, even a valid room code leads to the login screen.
        assertTrue(next(scanner) instanceof LoginActivity);
    }

    // ------------------------------------------------------------------ steps

    /** The details page of house 5 (long-term, whole) asks for a viewing; returns the staff screen. */
    private static Activity lookHouse() {
        // Builds the intent a long-term list would send for house 5: the detail URL with
        // changzu=0&zhengzu=0, plus a title, id 5, rentValue1 1 and rentMode 2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebHouseDetailActivity.class)
                .setData(Uri.parse("file:///android_asset/webapp.html#houseDetail/5?changzu=0&zhengzu=0"))
                .putExtra(Intent.EXTRA_TITLE, "房源详情").putExtra("id", 5).putExtra("rentValue1", 1).putExtra("rentMode", 2);
        Activity detail = Host.launch(intent);
        WebView page = detail.findViewById(R.id.webView);
        ((DWebView.Bridge) shadowOf(page).getJavascriptInterface("_dsbridge")).call("onLookHouse", "{}");
        confirm();
        Activity people = next(detail);
        assertTrue(people instanceof PropertyPeopleInfoActivity);
        // Returns only once the staff member's name is shown.
        idleUntil("the staff member", () -> texts(people).contains("姓名 : 刘洋"));
        return people;
    }

    /**
     * Taps view-alone on the staff screen and confirms; the result is the deposit screen for an
     * unpaid user, or the scan screen once paid.
     */
    private static Activity viewAlone(Activity people) {
        click(people.findViewById(R.id.buttonIndependentLookHouse));
        confirm();
        return next(people);
    }

    private static Activity scanner(Activity main) {
        click(main.findViewById(R.id.imageButtonScan));
        Activity scanner = Host.follow(main);
        assertTrue(scanner instanceof QRCodeOpenDoorActivity);
        return scanner;
    }

    private static void typeRoomCode(Activity scanner, String code) {
        // The room code is typed into the dialog that tapping the code text opens, taken as the
        // latest dialog.
        click(scanner.findViewById(R.id.textInputCode));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editCode)).setText(code);
        click(dialog.findViewById(R.id.buttonOk));
    }

    /** Pays by Alipay and waits for the payment to end, which the progress HUD shows. */
    private static void payByAlipay(Activity deposit) {
        click(deposit.findViewById(R.id.textAlipay));
        click(deposit.findViewById(R.id.buttonPay));
        // Moves the clock 300 ms before taking the latest dialog as the progress HUD whose closing
        // ends the wait.
        Host.pass(300);
        Dialog hud = ShadowDialog.getLatestDialog();
        idleUntil("the payment's end", () -> !hud.isShowing());
    }

    private static void confirm() {
        // Every confirmation in these flows is answered by tapping OK on the most recent dialog.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.textOk));
    }

    private static Intent awaitStarted(Activity from) {
        // Waits with peek, which does not take the intent, then takes it with get, so the next
        // call sees only a later start.
        idleUntil("a started activity", () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Launches whatever from started next, after waiting for it.
     */
    private static Activity next(Activity from) {
        return Host.launch(awaitStarted(from));
    }

    /** The server no longer knows the session. */
    private static void endSession() {
        // Overwrites the SESSION cookie for the backend URL with a value the server does not know.
        CookieManager.getInstance().setCookie(System.getProperty("backend.url"), "SESSION=ended");
    }

}
