/*
 * Drives the login screen under Robolectric against the test backend: phone and SMS code, the done
 * key, WeChat, guest entry, the agreement page, quitting and an expired session. Most tests open
 * LoginActivity through loginScreen, or sign in fully through Host.signIn, then act on views by id
 * and take the activity each step starts with Host.follow. Outcomes are read from toasts, whether
 * the login screen is finishing, SessionUtils.isLogin and the next started activity. The two
 * logout paths end in the same check, assertStaysOnLogin.
 */
package com.fenmedex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.chaoshensu.user.R;
import com.fenmedex.app.account.BaseAccount;
import com.fenmedex.app.activity.LoginActivity;
import com.fenmedex.app.activity.MainActivity;
import com.fenmedex.app.activity.WebAppActivity;
import com.fenmedex.app.api.SessionUtils;
import com.tencent.mid.api.MidService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    @Test
    public void phoneAndSmsCodeLogIn() {
        // The activity Host.signIn hands back must be MainActivity for the phone login to count as
        // done.
        assertTrue(Host.signIn("13800000001") instanceof MainActivity);
    }

    @Test
    public void wrongSmsCodeShowsTheServerMessage() {
        Activity login = loginScreen();
        ((EditText) login.findViewById(R.id.editPhone)).setText("13800000402");
        // Host.smsCode requests a code for this number and returns the code that was sent, which
        // the test keeps instead of typing it.
        String sent = Host.smsCode(login, "13800000402");
        EditText code = login.findViewById(R.id.editCode);
        assertEquals("", code.getText().toString()); // the reply carries no code
        // Picks a code sure to differ from the one sent: 111111 if the sent one is 000000,
        // otherwise 000000, so the server must refuse it.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        // Ticks the agreement so that the refusal comes from the server's code check and not from
        // the local agreement rule.
        Host.click(login.findViewById(R.id.textCheckProtocol));
        Host.click(login.findViewById(R.id.buttonLogin));
        Host.idleUntil("the server's message", () -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the login screen open and stores no session.
        assertFalse(login.isFinishing());
        assertFalse(SessionUtils.isLogin(login));
    }

    @Test
    public void doneKeyLogsInOnlyWithTheAgreement() {
        Activity login = loginScreen();
        ((EditText) login.findViewById(R.id.editPhone)).setText("13800000405");
        EditText code = login.findViewById(R.id.editCode);
        code.setText(Host.smsCode(login, "13800000405"));
        code.onEditorAction(EditorInfo.IME_ACTION_DONE); // the agreement is not ticked
        // Gives any login a second to start before checking that no progress dialog is shown.
        Host.pass(1000);
        assertNull(ShadowDialog.getLatestDialog()); // no login is under way
        assertFalse(login.isFinishing());
        Host.click(login.findViewById(R.id.textCheckProtocol));
        // The same key press after ticking the agreement now logs in, and the screen finishes.
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Host.idleUntil("the login", login::isFinishing);
    }

    @Test
    public void weChatLogIn() throws Exception {
        Activity login = loginScreen();
        View weChat = login.findViewById(R.id.imageButtonWeChart);
        // The WeChat button stays disabled until the agreement is ticked.
        assertFalse(weChat.isEnabled());
        Host.click(login.findViewById(R.id.textCheckProtocol));
        assertTrue(weChat.isEnabled());
        Host.click(weChat);
        // Host.weChat delivers the messenger's answer to the login request the button sent.
        Host.weChat(login);
        Host.idleUntil("the WeChat login", login::isFinishing);
        assertTrue(Host.follow(login) instanceof MainActivity);
    }

    @Test
    public void guestEntersWithTheDeviceId() throws Exception {
        Activity login = loginScreen();
        // What LoginActivity runs when R.bool.is_no_login is true: in the guest build (-Dno.login=true).
        Method noLogin = LoginActivity.class.getDeclaredMethod("loginAsGuest");
        noLogin.setAccessible(true);
        noLogin.invoke(login);
        Host.idleUntil("the guest login", login::isFinishing);
        assertTrue(Host.follow(login) instanceof MainActivity);
        // A guest's session id is the device's MidService id.
        assertEquals(MidService.getMid(login), BaseAccount.getSessionId(login));
    }

    @Test
    public void agreementOpensInTheAppPage() {
        Activity login = loginScreen();
        Host.click(login.findViewById(R.id.textProtocol));
        // The agreement text opens WebAppActivity on the bundled webapp.html at its agreement
        // anchor, titled 平台协议.
        Activity page = Host.follow(login);
        assertTrue(page instanceof WebAppActivity);
        assertEquals("平台协议", page.getTitle().toString());
        assertEquals("file:///android_asset/webapp.html#agreement", ((WebView) page.findViewById(R.id.webView)).getUrl());
    }

    @Test
    public void quitInTheMeTabReturnsToLogin() {
        Activity main = Host.signIn("13800000403");
        openMeTab(main);
        // The name shown, 用户0403, matches the last four digits of the phone number signed in with.
        Host.idleUntil("the user's name", () -> Host.texts(main).contains("用户0403"));
        Host.click(main.findViewById(R.id.buttonQuit));
        assertStaysOnLogin(Host.follow(main));
    }

    @Test
    public void expiredSessionIsLoggedOut() {
        Activity main = Host.signIn("13800000404");
        // Overwrites the session cookie for the backend URL, so the Me tab's requests go out with
        // a session the server does not know and the app must fall back to login.
        CookieManager.getInstance().setCookie(System.getProperty("backend.url"), "SESSION=expired");
        openMeTab(main);
        // Only waits until some activity is queued; assertStaysOnLogin then checks that it is a
        // live login screen.
        Host.idleUntil("the forced logout", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertStaysOnLogin(Host.follow(main));
    }

    private static Activity loginScreen() {
        // The backend is set up by Host.backend before the login activity is launched from the
        // application context.
        Host.backend();
        return Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    private static void openMeTab(Activity main) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_notifications);
        // Host.pass(0) lets the tab switch take effect before the caller reads the Me tab's views.
        Host.pass(0);
    }

    private static void assertStaysOnLogin(Activity login) {
        // After a logout the next activity must be a LoginActivity that is not finishing, with no
        // session left.
        assertTrue(login instanceof LoginActivity);
        assertFalse(login.isFinishing());
        assertFalse(SessionUtils.isLogin(login));
    }
}
