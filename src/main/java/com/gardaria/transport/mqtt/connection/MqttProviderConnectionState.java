/*
 * Four connection states of a provider: connecting, connected, disconnected and reconnecting;
 * getEntries returns one list built at class load.
 */
package com.gardaria.transport.mqtt.connection;

import kotlin.enums.EnumEntriesKt;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;

@Keep
public enum MqttProviderConnectionState {
 
    Connecting,
 
    Connected,
 
    Disconnected,
 
    Reconnecting;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
