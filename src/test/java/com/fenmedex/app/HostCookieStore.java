package com.fenmedex.app;

import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host keeps one cookie store for the JVM, as a device keeps one for the process. The app's
 * HTTP clients are static and keep the store they were made with, while Robolectric's own would
 * make a new one for each test, which the app's other code and the tests would then see instead.
 */
@Implements(CookieManager.class)
public class HostCookieStore {
    private static RoboCookieManager store;

    @Implementation
    protected static CookieManager getInstance() {
        if (store == null) {
            store = new RoboCookieManager();
        }
        return store;
    }
}
