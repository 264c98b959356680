/*
 * Receives each incoming message as its topic string and raw payload bytes.
 */
package com.gardaria.transport.mqtt.connection;

import androidx.annotation.Keep;

@Keep
public interface MqttNewMessageCallback {

    @Keep
    void onMessageArrived(String topic, byte[] bytes);
}
