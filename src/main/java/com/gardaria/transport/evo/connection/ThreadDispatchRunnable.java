/*
 * Runnable that, when run, passes its stored HandlerThread to one of two static EvoConnection step
 * methods, chosen by an integer kind fixed at construction.
 */
package com.gardaria.transport.evo.connection;

import android.os.HandlerThread;

public final class ThreadDispatchRunnable implements Runnable {
    public final int kind;
    public final HandlerThread thread;

    public ThreadDispatchRunnable(HandlerThread thread, int kind) {
        this.kind = kind;
        this.thread = thread;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        HandlerThread thread = this.thread;
        // kind 0 targets the frame thread, any other value the receive thread
        switch (kind) {
            case 0:
                EvoConnection.FrameThread.runNextFrame((EvoConnection.FrameThread) thread);
                break;
            default:
                // The thread is cast to match the chosen kind, so a kind of 0 paired with a thread
                // that is not a FrameThread, or any other kind paired with a thread that is not a
                // ReceiveThread, fails with ClassCastException.
                EvoConnection.ReceiveThread.runNextReceive((EvoConnection.ReceiveThread) thread);
                break;
        }
    }
}
