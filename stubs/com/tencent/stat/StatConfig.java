// Stand-in for MTA's StatConfig (com.tencent.stat), a usage-statistics service that cannot be
// reached here. The settings are accepted and have no effect.
package com.tencent.stat;

public class StatConfig {

    public static void setDebugEnable(boolean enable) {
    }

    public static void setInstallChannel(String channel) {
    }

    public static void setAutoExceptionCaught(boolean enable) {
    }

    public static void setEnableSmartReporting(boolean enable) {
    }

    public static void setEnableStatService(boolean enable) {
    }
}
