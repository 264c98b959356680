/*
 * Listener for a provider's events: arriving records, lost connection, and topics connected or
 * disconnected, each topic named by an integer id.
 */
package com.gardaria.transport.mqtt.connection;

import androidx.annotation.Keep;

import com.gardaria.transport.mqtt.commands.MqttRecord;

@Keep
public interface MqttProviderCallback {

    @Keep
    void onMessageArrived(MqttRecord mqttRecord);

    @Keep
    void onConnectionLost();

    @Keep
    void onTopicConnected(int topicId);

    @Keep
    void onTopicDisconnected(int topicId);
}
