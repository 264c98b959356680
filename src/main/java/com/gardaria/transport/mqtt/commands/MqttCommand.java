/*
 * A device command that can turn itself into an MQTT record for a given topic path and target
 * device.
 */
package com.gardaria.transport.mqtt.commands;

import androidx.annotation.Keep;

import com.gardaria.transport.core.commands.DeviceCommand;
import com.gardaria.transport.core.discovery.DiscoveredDevice;

@Keep
public interface MqttCommand extends DeviceCommand {

    @Keep
    MqttRecord toMqttPayload(MqttTopicPath mqttTopicPath, DiscoveredDevice device);
}
