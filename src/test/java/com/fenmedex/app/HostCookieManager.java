package com.fenmedex.app;

import android.webkit.RoboCookieManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's cookie manager keeps the file-scheme cookie setting, as a device's does; Robolectric's
 * own drops it, and MyWebView refuses to start without it.
 */
@Implements(value = RoboCookieManager.class, isInAndroidSdk = false)
public class HostCookieManager {
    private static boolean acceptFileSchemeCookies;

    @Implementation
    protected boolean allowFileSchemeCookiesImpl() {
        return acceptFileSchemeCookies;
    }

    @Implementation
    protected void setAcceptFileSchemeCookiesImpl(boolean accept) {
        acceptFileSchemeCookies = accept;
    }
}
