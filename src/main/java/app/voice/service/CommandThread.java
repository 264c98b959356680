package app.voice.service;

import android.os.Handler;
import android.os.HandlerThread;

import com.gardaria.core.api.DeviceManager$CommandThread$initTimerTask$1;

import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CommandThread extends HandlerThread {
    public Handler handler;
    public final CopyOnWriteArrayList listeners;
    public final long delayMillis;
    public Timer timer;
    public DeviceManager$CommandThread$initTimerTask$1 timerTask;

    public CommandThread() {
        super("CommandThread");
        // Fixed 250 ms delay; no constructor argument changes it.
        this.delayMillis = 250L;
        // Listeners can be iterated while others are added or removed, without a
        // ConcurrentModificationException.
        this.listeners = new CopyOnWriteArrayList();
    }
}
