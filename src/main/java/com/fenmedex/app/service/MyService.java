/*
 * A bindable Android service that, when created, starts a background HandlerThread, attaches a
 * handler to that thread's looper and builds the binder that onBind returns. onDestroy takes these
 * apart in the reverse order. The handler passes every message straight to the base Handler, and
 * the binder adds nothing to Binder, so for now the service only logs its lifecycle calls and owns
 * the worker thread.
 */
package com.fenmedex.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.orhanobut.logger.Logger;

public class MyService extends Service {
    private MyService.ServiceHandler handler = null;

    private HandlerThread handlerThread = null;

    /**
     * Null until onCreate and again after onDestroy, so onBind returns null outside that window.
     */
    private MyService.LocalBinder binder = null;

    @Override
    public IBinder onBind(final Intent intent) {
        Logger.d("onBind");
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("onCreate");
        this.handlerThread = new HandlerThread(this.getClass().getSimpleName());
        this.handlerThread.start();
        // The handler has to be created after start(), because getLooper() returns null for a
        // thread that has not started.
        this.handler = new MyService.ServiceHandler(this.handlerThread.getLooper());
        this.binder = new MyService.LocalBinder();
    }

    @Override
    public void onDestroy() {
        Logger.d("onDestroy");
        this.binder = null;
        if (this.handler != null) {
            // Passing null removes every pending message and callback, so none of them run after
            // the service is destroyed.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }

        if (this.handlerThread != null) {
            // quit() stops the looper and discards anything still queued, which lets the thread
            // finish.
            this.handlerThread.quit();
            this.handlerThread = null;
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        Logger.d("onStartCommand");
        // Returns the base result, which decides whether the system restarts the service after
        // killing it.
        return super.onStartCommand(intent, flags, startId);
    }

    public class LocalBinder extends Binder {
        public LocalBinder() {
        }
    }

    private static class ServiceHandler extends Handler {
        ServiceHandler(final Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
        }
    }
}
