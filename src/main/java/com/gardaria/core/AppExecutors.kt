/*
 * Bundles five executors so callers pick a thread by kind of work: pools for disk, network and
 * device I/O, one thread that runs tasks in submission order, and the main looper for UI work.
 * Accessors return the instances built at construction.
 */
package com.gardaria.core

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class AppExecutors private constructor(
    private val diskIO: Executor,
    private val networkIO: Executor,
    private val devicesIO: Executor,
    private val mainThread: Executor,
    private val singleThread: Executor
) {
    /**
     * Disk and network each get THREAD_COUNT threads (3), and device work gets 5.
     */
    constructor() : this(
        Executors.newFixedThreadPool(THREAD_COUNT),
        Executors.newFixedThreadPool(THREAD_COUNT),
        Executors.newFixedThreadPool(DEVICE_THREAD_COUNT),
        MainThreadExecutor(),
        Executors.newSingleThreadExecutor()
    )

    fun devicesIO(): Executor = devicesIO

    fun diskIO(): Executor = diskIO

    fun mainThread(): Executor = mainThread

    fun networkIO(): Executor = networkIO

    fun singleThread(): Executor = singleThread

    companion object {
        private val TAG = Companion::class.java.enclosingClass?.simpleName ?: "TAG"
        private const val THREAD_COUNT = 3
        private const val DISK_THREAD_COUNT = 3
        private const val DEVICE_THREAD_COUNT = 5
    }
}

/**
 * Runs each task on the main looper.
 */
private class MainThreadExecutor : Executor {
    private val mainThreadHandler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
        // post only queues the task, so it runs later on the main thread even when execute is
        // called from there.
        mainThreadHandler.post(command)
    }
}
