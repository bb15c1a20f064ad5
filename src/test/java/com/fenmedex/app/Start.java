package com.fenmedex.app;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenmedex.app.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app as its host would: the backend stand-in on this machine, then MyApplication and the
 * manifest's launcher activity, following each screen the app moves on to by itself. Prints where
 * the app has arrived and what it shows, and saves a screenshot as target/start.png.
 * Run: mvn -q test-compile exec:java@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Host.backend();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.finishPageLoad((WebView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0));
        Activity screen = Host.follow(splash);
        Host.pass(2000);
        screen = Host.follow(screen);
        while (screen.isFinishing()) {
            screen = Host.follow(screen);
        }
        System.out.println("Activity: " + screen.getClass().getName());
        System.out.print(Host.texts(screen));
        File png = new File("target/start.png");
        Host.screenshot(screen, png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
