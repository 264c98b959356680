/*
 * Keeps one boolean, the delay-start flag, in a private preferences file through a singleton whose
 * getter and setter each open that file from the Context they are given.
 */
package com.gardaria.core.data.sp;

import android.content.Context;
import android.content.SharedPreferences;

public final class DeviceSharedPreferences {

    private static final String PREFS_TAG = "DevicePreferences";

    private static final String KEY_DELAY_START = "delay_start";

    public static final DeviceSharedPreferences INSTANCE = new DeviceSharedPreferences();

    private DeviceSharedPreferences() {
    }

    public final boolean getDelayStart(Context context) {
        // An unset key reads as false.
        return context.getSharedPreferences(PREFS_TAG, Context.MODE_PRIVATE).getBoolean(KEY_DELAY_START, false);
    }

    public final void setDelayStart(Context context, boolean enable) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_TAG, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_DELAY_START, enable);
        // apply commits to memory at once and writes to disk in the background, so an immediate
        // getDelayStart already sees the new value.
        editor.apply();
    }
}
