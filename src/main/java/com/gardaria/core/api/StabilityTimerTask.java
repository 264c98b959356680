package com.gardaria.core.api;


import java.util.Timer;
import java.util.TimerTask;

public final class StabilityTimerTask extends TimerTask {
    public final DeviceManager manager;
    public final Timer timer;

    public StabilityTimerTask(DeviceManager deviceManager) {
        this.manager = deviceManager;
        Timer timer_ = new Timer();
        // Both fields are set before the schedule call below, so run never sees them unset.
        this.timer = timer_;
        // runs once after ten seconds
        timer_.schedule(this, 10000L);
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        // The timer thread only starts the run on the manager's scope; the isResumed check
        // happens there.
        manager.runSyncTimer();
    }

    public final void cancelTimer() {
        timer.cancel();
    }
}
