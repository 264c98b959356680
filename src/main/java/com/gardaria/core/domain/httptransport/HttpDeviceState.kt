/*
 * Result of an HTTP state query: the online flag, the decoded device state and the host that
 * answered.
 */
package com.gardaria.core.domain.httptransport

import com.gardaria.core.data.model.DeviceState
import com.gardaria.transport.mqtt.base.MqttProviderConfig

data class HttpDeviceState(
    val online: Boolean = false,
    val state: DeviceState = DeviceState(),
    val host: MqttProviderConfig? = null
)
