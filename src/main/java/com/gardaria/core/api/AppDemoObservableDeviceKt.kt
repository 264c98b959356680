@file:JvmName("AppDemoObservableDeviceKt")

package com.gardaria.core.api

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The single worker thread runs demo tasks one at a time in order. demoHandler posts onto the
 * main looper.
 */
internal val demoExecutor: ExecutorService = Executors.newSingleThreadExecutor()
internal val demoHandler = Handler(Looper.getMainLooper())
