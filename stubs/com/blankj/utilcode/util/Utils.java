// Stand-in for utilcode's Utils (com.blankj:utilcode 1.x), which no registry serves in a
// support-library build. Keeps the application the utilities work with.
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {

    private static Application sApplication;

    private Utils() {
    }

    public static void init(Application app) {
        sApplication = app;
    }
}
