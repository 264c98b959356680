/*
 * Tells a listener that a provider, identified by its configuration, has moved to a new state.
 */
package com.gardaria.transport.mqtt.discovery;

import androidx.annotation.Keep;

import com.gardaria.transport.mqtt.base.MqttProviderConfig;

@Keep
public interface MqttProviderStateCallback {

    @Keep
    void onStateChanged(MqttProviderConfig mqttProviderConfig, MqttProviderState mqttProviderState);
}
