package com.gardaria.core.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppDemoObservableDeviceKt{
    /**
     * The single worker thread runs demo tasks one at a time in order. demoHandler posts onto the
     * main looper.
     */
    static final ExecutorService demoExecutor = Executors.newSingleThreadExecutor();
    static final Handler demoHandler = new Handler(Looper.getMainLooper());
}
