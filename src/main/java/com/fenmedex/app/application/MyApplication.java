/*
 * Keeps a static application context, starts utility, crash, stats and map libraries in onCreate,
 * and holds a static key-value map. As its own lifecycle listener it counts started activities. It
 * logs a foreground switch when the count leaves zero and a background switch when it falls to
 * zero or below, and it passes resume and pause to the stats service. Crash uploads are limited to
 * the main process, found by the name in /proc.
 */
package com.fenmedex.app.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.baidu.mapapi.SDKInitializer;
import com.blankj.utilcode.util.Utils;
import com.chaoshensu.user.R;
import com.fenmedex.app.api.SignatureUtils;
import com.fenmedex.app.api.UiUtils;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

public final class MyApplication extends android.app.Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Set at the start of onCreate and cleared in onTerminate; getAppContext returns null outside
     * that window.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    /**
     * Created in onCreate, so putExtra throws NullPointerException if called before the
     * application's onCreate has run.
     */
    private static HashMap<String, Object> extras;

    private static int activityCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before any initializer runs, since later code can reach getAppContext.
        appContext = getApplicationContext();
        initBase();
        initCrashAndStats();
        registerActivityLifecycleCallbacks(this);
        initExtras();
        SDKInitializer.initialize(appContext);
        Logger.i("APP签名为:" + SignatureUtils.getSignatureInfo(this));
    }

    @Override
    public void onTerminate() {
        appContext = null;
        super.onTerminate();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Fires only when the count goes from 0 to 1: starting a second activity while one is
        // showing moves the count from 1 to 2 without a foreground event.
        if (activityCount == 0) {
            onAppForeground();
        }
        activityCount += 1;
        Logger.i("showingActivityNum = %d", activityCount);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        StatService.onResume(activity);

    }

    @Override
    public void onActivityPaused(Activity activity) {
        StatService.onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount -= 1;
        Logger.i("showingActivityNum = %d", activityCount);
        // Uses <= 0 rather than == 0, so a count driven below zero still reports background.
        if (activityCount <= 0) {
            onAppBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 初始化崩溃统计平台以及设备登录统计平台
     * 注意：部分情况下需要判断是否主进程，只对主进程上报
     */
    private void initCrashAndStats() {
        // LogLevel.NONE turns off output, so the Logger.i calls in this class print nothing.
        Logger.init("SampleApp").methodCount(1).hideThreadInfo().logLevel(LogLevel.NONE);

        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(this);
        userStrategy.setAppChannel("SampleApp");
        // Passes the main-process check so other processes of the app do not upload crash reports.
        userStrategy.setUploadProcess(isMainProcess());
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false, userStrategy);

        // Stats setup failures are printed and swallowed so they cannot stop application startup.
        try {
            StatConfig.setDebugEnable(false);
            StatConfig.setInstallChannel("SampleApp");
            StatConfig.setAutoExceptionCaught(false);
            StatConfig.setEnableSmartReporting(true);
            StatConfig.setEnableStatService(true);

            StatService.startStatService(this, getString(R.string.mta_key), "3.1.4");
        } catch (Exception mtaException) {
            mtaException.printStackTrace();
        }
    }

    private void initBase() {
        Utils.init(this);

        CookieManager.setAcceptFileSchemeCookies(true);
        UiUtils.disablePermanentMenuKey(this);
    }

    private void initExtras() {
        extras = new HashMap<>();
    }

    /**
     * 临时存放的全局K-V
     */
    public static void putExtra(@Nullable String key, @Nullable Object value) {
        extras.put(key, value);
    }

    private void onAppForeground() {
        Logger.i("切换到前台");
    }

    private void onAppBackground() {
        Logger.i("切换到后台");
    }

    private String readProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // /proc/pid/cmdline holds the process name as the first NUL-terminated argument;
            // readLine returns it with trailing NULs, which trim removes.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    private boolean isMainProcess() {
        int pid = android.os.Process.myPid();
        String processName = readProcessName(pid);
        // An unreadable name counts as the main process; otherwise the name must equal the package
        // string exactly, so a process whose name adds a colon suffix is not main.
        return processName == null || processName.equals("com.chaoshensu.user");
    }
}
