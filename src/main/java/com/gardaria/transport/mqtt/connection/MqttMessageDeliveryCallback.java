/*
 * Reports whether a message delivery succeeded or failed, handing back an untyped context object
 * with the status; the two-value enum exposes its entries through a list cached at class load.
 */
package com.gardaria.transport.mqtt.connection;

import kotlin.enums.EnumEntriesKt;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;

@Keep
public interface MqttMessageDeliveryCallback {

    @Keep
    void statusChanged(MessageDeliveryStatus messageDeliveryStatus, Object context);

    @Keep
    enum MessageDeliveryStatus {
 
        Success,
 
        Fail;

        private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

        public static EnumEntries getEntries() {
            return entries;
        }
    }
}
