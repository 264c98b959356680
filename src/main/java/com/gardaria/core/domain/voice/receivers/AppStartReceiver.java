/*
 * Receives broadcasts, logs every part of the incoming intent, and starts VoiceService in the
 * foreground with the devices-changed action, but only when preferences hold at least one
 * companion device.
 */
package com.gardaria.core.domain.voice.receivers;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.gardaria.core.data.sp.AppPreferences;
import com.gardaria.core.domain.voice.device.VoiceService;
import com.gardaria.tools.logwriter.Log;

import java.util.Set;

public final class AppStartReceiver extends android.content.BroadcastReceiver {
    
    public AppStartReceiver() {
        super();
    }
    
    @java.lang.Override()
    public void onReceive(@org.jetbrains.annotations.Nullable()
    android.content.Context context, @org.jetbrains.annotations.Nullable()
    android.content.Intent intent) {
        // Without a context nothing can be read or started, so the broadcast is ignored entirely.
        if (context != null) {
            // Each field is read null-safely because the intent itself may be null; the log then
            // prints "null" for missing parts.
            String type = intent != null ? intent.getType() : null;
            ComponentName component = intent != null ? intent.getComponent() : null;
            Set categories = intent != null ? intent.getCategories() : null;
            String action = intent != null ? intent.getAction() : null;
            Bundle extras = intent != null ? intent.getExtras() : null;
            Uri data = intent != null ? intent.getData() : null;
            Log.d("AppStartReceiver", "onReceive " + type + " " + component + " " + categories + " " + action + " "
                    + extras + " " + data);
            // Start the voice service only when companion devices are registered
            if (!AppPreferences.INSTANCE.getCompanionDevices(context).isEmpty()) {
                Log.d("AppStartReceiver", "startForegroundService");
                Intent serviceIntent = new Intent(context, VoiceService.class);
                // The action tells the service it was started because the set of user devices may
                // have changed.
                serviceIntent.setAction(VoiceService.ACTION_USER_DEVICES_CHANGED);
                // Android expects a service started this way to call startForeground soon after
                // starting, or the system treats it as an error.
                context.startForegroundService(serviceIntent);
            }
        }
    }
}
