/*
 * Checks start-up: the launcher intent resolves to the splash screen, whose WebView must finish
 * loading before the app moves on to the ad, then after the ad's delay to a four-page intro, and
 * from its last page to login. A second test shows the intro runs only on the first start: that
 * launch stores an AppVersion preference, and a later launch finishes at once and hands over to
 * login.
 */
package com.fenmedex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.chaoshensu.user.R;
import com.fenmedex.app.activity.AdActivity;
import com.fenmedex.app.activity.LoginActivity;
import com.fenmedex.app.activity.SplashActivity;
import com.fenmedex.app.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void launcherGoesThroughAdAndIntroPagesToLogin() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.chaoshensu.user");
        Activity splash = Host.launch(launcher);
        assertTrue(splash instanceof SplashActivity);
        Host.finishPageLoad((WebView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0));

        Activity ad = Host.follow(splash);
        assertTrue(ad instanceof AdActivity);
        // Moves the clock two seconds so the ad screen moves on by itself.
        Host.pass(2000);

        Activity welcome = Host.follow(ad);
        ViewPager pager = welcome.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        View done = welcome.findViewById(R.id.buttonDone);
        // The done button becomes visible on page index 3, the last of four, once 100 ms have
        // passed after the page change.
        pager.setCurrentItem(3);
        Host.pass(100);
        assertEquals(View.VISIBLE, done.getVisibility());
        done.performClick();
        assertTrue(Host.follow(welcome) instanceof LoginActivity);
    }

    @Test
    public void introPagesShowOnTheFirstStartOnly() {
        Activity first = Host.launch(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        assertTrue(!first.isFinishing());
        // The first launch stores 11 under AppVersion in the default preferences; the second
        // launch finds it, finishes and goes to login.
        assertEquals(11, PreferenceManager.getDefaultSharedPreferences(first).getInt("AppVersion", 0));

        Activity second = Host.launch(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        assertTrue(second.isFinishing());
        assertTrue(Host.follow(second) instanceof LoginActivity);
    }
}
