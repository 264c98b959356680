/*
 * Two MQTT quality-of-service levels, with a conversion to the integer the protocol uses.
 */
package com.gardaria.transport.mqtt.connection;

import kotlin.enums.EnumEntriesKt;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;

@Keep
public enum MqttQos {
 
    QOS0,
 
    QOS1;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }

    public final int getAsInt() {
        // Any value but QOS0 maps to 1, so QOS0 gives 0 and QOS1 gives 1.
        return this == QOS0 ? 0 : 1;
    }
}
