/*
 * Builds the HTTP API URL with login and password, and the state and control topics, each placing
 * the home bytes as lowercase hex after base topic and index.
 */
@file:JvmName("HttpDeviceTransportKt")

package com.gardaria.core.domain.httptransport

import androidx.annotation.Keep
import com.gardaria.transport.mqtt.base.MqttProviderConfig

@Keep
internal fun getHttpHostUrl(host: MqttProviderConfig): String {
  return "https://${host.login}:${host.password}@${host.host}/api"
}

@Keep
internal fun stateTopic(
  host: MqttProviderConfig,
  home: ByteArray,
  index: Int
): String {
  // Unsigned bytes keep hex non-negative: 0x0A, 0xFF give "0aff".
  val name = home.asUByteArray()
    .joinToString("") { it.toString(16).padStart(2, '0') }.lowercase()
  return "${host.baseTopic}$index/$name/state/#"
}

@Keep
internal fun controlTopic(
  host: MqttProviderConfig,
  home: ByteArray,
  index: Int
): String {
  val name = home.asUByteArray()
    .joinToString("") { it.toString(16).padStart(2, '0') }.lowercase()
  return "${host.baseTopic}$index/$name/control/"
}
