/*
 * Callback for MQTT client status changes, each reported with a Throwable argument; the nested
 * enum lists four states and builds its entry list once at class load, so getEntries returns that
 * same list.
 */
package com.gardaria.transport.mqtt.connection;

import kotlin.enums.EnumEntriesKt;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;

@Keep
public interface MqttClientStatusCallback {

    @Keep
    void onStatusChanged(MqttClientStatus mqttClientStatus, Throwable throwable);

    @Keep
    enum MqttClientStatus {
 
        Connecting,
 
        Connected,
 
        ConnectionLost,
 
        Reconnecting;

        private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

        public static EnumEntries getEntries() {
            return entries;
        }
    }
}
