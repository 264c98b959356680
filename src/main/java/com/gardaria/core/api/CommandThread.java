/*
 * HandlerThread named CommandThread that also owns a repeating java.util.Timer. initTimerTask
 * replaces any running timer with one whose CommandThreadTimerTask gets this thread and the
 * DeviceManager. cancelTimerTask stops and forgets both.
 */
package com.gardaria.core.api;

import android.os.Handler;
import android.os.HandlerThread;


import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CommandThread extends HandlerThread {
    public Handler handler;
    /**
     * Iteration works on a snapshot, so adding or removing listeners during iteration does not
     * throw.
     */
    public final CopyOnWriteArrayList listeners;
    public final long delayMillis;
    public Timer timer;
    public CommandThreadTimerTask timerTask;

    public CommandThread() {
        super("CommandThread");
        this.delayMillis = 250L;
        this.listeners = new CopyOnWriteArrayList();
    }

    /**
     * Every delayMillis the queued commands are handed to the manager as one batch.
     */
    public final void initTimerTask(DeviceManager manager) {
        // Cancelling first means a second call replaces the old timer instead of leaving two
        // running.
        cancelTimerTask();
        timer = new Timer();
        timerTask = new CommandThreadTimerTask(this, manager);
        // Fixed-delay schedule: the first run comes after 250 ms, then each run 250 ms after the
        // previous one began.
        timer.schedule(timerTask, delayMillis, delayMillis);
    }

    /**
     * The null checks let this run when nothing is scheduled, and clearing both fields makes
     * repeat calls no-ops.
     */
    public final void cancelTimerTask() {
        if (timerTask != null) timerTask.cancel();
        if (timer != null) timer.cancel();
        timerTask = null;
        timer = null;
    }
}
