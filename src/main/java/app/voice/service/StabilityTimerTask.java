package app.voice.service;

import Fd.H_2;

import com.gardaria.core.api.DeviceManager;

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
        DeviceManager deviceManager = this.manager;
        // The timer thread only passes a kind 0 task to H_2.A with the manager's scope; the
        // isResumed check happens inside that task.
        H_2.A(deviceManager.scope, null, null, new DeviceManagerSyncTask(deviceManager, null, 0), 3);
    }
}
