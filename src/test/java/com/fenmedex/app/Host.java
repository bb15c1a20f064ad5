package com.fenmedex.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chaoshensu.user.R;
import com.fenmedex.app.account.GuestAccount;
import com.fenmedex.app.account.ServerAccount;
import com.fenmedex.app.account.WechatAccount;
import com.fenmedex.app.api.AlipayManager;
import com.fenmedex.app.api.WechatPayManager;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenmedex.app.activity.LoginActivity;
import com.fenmedex.app.api.net.AppRequest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import io.reactivex.Single;

import backend.BackendServer;
import com.yyydjk.library.DropDownMenu;

/**
 * What the app's host does for the start and the tests: runs the backend stand-in on this machine,
 * turns the main looper, finishes a page load (Robolectric's WebView runs no page), follows the
 * activities the app starts, and reads or pictures the screen.
 */
public final class Host {

    private Host() {
    }

    /** Starts the backend stand-in once per JVM and points the app at it. */
    public static synchronized void backend() {
        if (System.getProperty("backend.url") == null) {
            System.setProperty("backend.url", BackendServer.start(0).url());
        }
    }

    /**
     * Forgets the account and payment singletons, as a new process does, and sets the payment
     * stand-ins back to unpaid. Each test has a new application, and a singleton made in an earlier
     * test would still hold that application.
     */
    public static void freshProcess() {
        forget(GuestAccount.class, "instance");
        forget(ServerAccount.class, "instance");
        forget(WechatAccount.class, "instance");
        forget(WechatPayManager.class, "instance");
        forget(AlipayManager.class, "instance");
        WXAPIFactory.setUserPays(false);
        PayTask.setUserPays(false);
    }

    private static void forget(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Turns the main looper until the condition holds, for at most 20 s of real time. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the given span of the app's clock pass on the main looper. */
    public static void pass(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The one part of the WebView engine that SplashActivity waits on: the page-finished call. */
    public static void finishPageLoad(WebView webView) {
        shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());
    }

    /** Launches the next activity that the given one started, as the host would. */
    public static Activity follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(from.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        return launch(intent);
    }

    /** Waits until the newest activity the given one started is of the given class, and launches it. */
    public static Activity next(Activity from, Class<? extends Activity> cls) {
        idleUntil(cls.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null
                && cls.getName().equals(shadowOf(from).peekNextStartedActivity().getComponent().getClassName()));
        return follow(from);
    }

    public static Activity launch(Intent intent) {
        return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Logs a user in through the login screen, as a person would (phone, the code sent to it,
     * agreement, log in), and returns the screen the app opens next.
     */
    public static Activity signIn(String phone) {
        backend();
        Activity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.editPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.editCode)).setText(smsCode(login, phone));
        click(login.findViewById(R.id.textCheckProtocol));
        click(login.findViewById(R.id.buttonLogin));
        idleUntil("the login", login::isFinishing);
        return follow(login);
    }

    /**
     * Taps the screen's code button and returns the code that the stand-in sent to the phone once
     * the countdown has started (the app's reply does not carry it).
     */
    public static String smsCode(Activity screen, String phone) {
        View button = screen.findViewById(R.id.buttonCode);
        click(button);
        idleUntil("the SMS code", () -> !button.isEnabled());
        return System.getProperty("backend.sms." + phone);
    }

    /**
     * Taps a view and turns the main looper, which also lets ButterKnife's debouncing take the next
     * tap, as it would between a person's taps.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The WeChat entry activity that the caller started for a result sends its request, the
     * messenger stand-in answers it by starting the entry again, and the entry's result goes back
     * to the caller, as the device would deliver each.
     */
    public static void weChat(Activity caller) {
        idleUntil("the WeChat entry", () -> shadowOf(caller).peekNextStartedActivity() != null);
        Intent start = shadowOf(caller).getNextStartedActivity(); // the newest start
        ShadowActivity.IntentForResult request;
        do { // the oldest first: earlier starts of the test are passed over
            request = shadowOf(caller).getNextStartedActivityForResult();
        } while (!request.intent.filterEquals(start));
        ActivityController<? extends Activity> entry = Robolectric.buildActivity(activityClass(start), start).setup();
        idleUntil("the messenger's answer", () -> shadowOf(caller).peekNextStartedActivity() != null);
        entry.newIntent(shadowOf(caller).getNextStartedActivity());
        assertTrue(entry.get().isFinishing());
        shadowOf(caller).callOnActivityResult(request.requestCode, shadowOf(entry.get()).getResultCode(), shadowOf(entry.get()).getResultIntent());
    }

    /** The texts the screen shows, one a line. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Pulls a list down to refresh it, or up to load more, and waits until it has settled again. */
    public static void pull(SmartRefreshLayout layout, boolean more) {
        assertTrue(more ? layout.autoLoadMore() : layout.autoRefresh());
        idleUntil(more ? "the next page" : "the refresh", () -> {
            pass(100);
            return layout.getState() == RefreshState.None;
        });
    }

    /** Turns the main looper for the given real time, as long as replies over the network take to come. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        idleUntil("the replies", () -> System.currentTimeMillis() > end);
    }

    /** Pulls a list down to refresh it and turns the looper until the list is emptied for the reload, before its reply. */
    public static void refreshStarts(SmartRefreshLayout layout, IntSupplier rows) {
        assertTrue(layout.autoRefresh());
        for (int task = 0; rows.getAsInt() > 0; task++) { // the reply comes in a later task
            assertTrue("the refresh", task < 10000);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /**
     * Opens a tab of the main screen and takes its fragment's view away at once, before any reply
     * (as a replace onto the back stack does); lets the replies come for a second, then gives the
     * view back.
     */
    public static void tabViewGoesWhileLoading(FragmentActivity main, int tab) {
        main.findViewById(tab).performClick();
        FragmentManager fragments = main.getSupportFragmentManager();
        fragments.executePendingTransactions();
        Fragment shown = null;
        for (Fragment fragment : fragments.getFragments()) {
            if (!fragment.isHidden()) shown = fragment;
        }
        fragments.beginTransaction().detach(shown).commitNow();
        idleFor(1000);
        fragments.beginTransaction().attach(shown).commitNow();
    }

    /** The drop-down menu's popup under the given tab. */
    public static View menuPopup(Activity activity, int tab) {
        DropDownMenu menu = activity.findViewById(R.id.dropDownMenu);
        return ((ViewGroup) ((ViewGroup) menu.getChildAt(1)).getChildAt(2)).getChildAt(tab);
    }

    public static ListView menuList(Activity activity, int tab, int listId) {
        return menuPopup(activity, tab).findViewById(listId);
    }

    /** Opens the drop-down tab (unless its popup is open) and taps the option, as a person would. */
    public static void menuPick(Activity activity, int tab, int listId, int position) {
        DropDownMenu menu = activity.findViewById(R.id.dropDownMenu);
        if (!menu.isShowing()) click(((ViewGroup) menu.getChildAt(0)).getChildAt(tab));
        ListView options = menuList(activity, tab, listId);
        options.performItemClick(options.getAdapter().getView(position, null, options), position, position);
    }

    /**
     * A request to the backend stand-in with the app's session (a GET without a body, else a POST
     * of it), as a bundled page or another service would send it; returns the reply.
     */
    public static JSONObject request(String path, JSONObject body) {
        String url = System.getProperty("backend.url") + path;
        Single<JSONObject> call = body == null ? AppRequest.DEFAULT_TIMEOUT.getJsonObservable(url, null, null)
                : AppRequest.DEFAULT_TIMEOUT.postJsonObservable(url, body, null);
        AtomicReference<Object> reply = new AtomicReference<>();
        call.subscribe(reply::set, reply::set);
        idleUntil(path, () -> reply.get() != null);
        if (reply.get() instanceof Throwable) {
            throw new AssertionError(path, (Throwable) reply.get());
        }
        return (JSONObject) reply.get();
    }

    /** Draws the screen into a PNG file (needs Robolectric's native graphics). */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
