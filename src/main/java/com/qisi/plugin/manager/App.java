/*
 * Keeps the application and a main-looper Handler in statics for code without a context.
 */
package com.qisi.plugin.manager;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class App extends Application {
    private static App instance;
    private static Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both stay null until onCreate, so the getters need the application created first; posts
        // to the handler run on the UI thread.
        instance = this;
        handler = new Handler(Looper.getMainLooper());
    }

    public static Context getContext() {
        return instance;
    }

    public static Handler getHandler() {
        return handler;
    }
}
