package app.handler;

import animation.Interpolators;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;

public abstract class HandlerHolder {
    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
        // Reading the field makes sure the interpolators are initialised.
        LinearInterpolator linear = Interpolators.LINEAR;
        // A main-looper handler with dispatcher kind 0 is built but never stored.
        new Handler(Looper.getMainLooper(), new MessageDispatcher(0));
    }
}
