/*
 * Carries a DeviceFirmware value on the firmware topic. It is sent as the bytes of its toString
 * text and rebuilt from incoming text with DeviceFirmware.fromString. Parsing errors are handled
 * inside fromMqttPayload itself.
 */
package com.gardaria.transport.mqtt.commands

import android.util.Log
import androidx.annotation.Keep
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.models.DeviceFirmware

@Keep
data class CmdFirmware(val deviceFirmware: DeviceFirmware): MqttCommand {
    @get:Keep
    override val payload get() = deviceFirmware
    @Keep
    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord =
        MqttRecord(topic, deviceFirmware.toString().toByteArray())

    companion object {
        // Any failure in DeviceFirmware.fromString is logged and replaced by
        // DeviceFirmware.empty(), so this still returns a command for malformed input. A missing
        // value is trimmed and parsed as an empty string.
        @Keep
        private fun fromMqttPayload(record: MqttRecord)
            = CmdFirmware(
                try {
                    // Strip control characters and spaces around the version string
                    DeviceFirmware.fromString((record.getValueToString() ?: "").trim { it <= ' ' })
                } catch (e: Exception) {
                    Log.e("CmdFirmware", "invalid fw value", e)
                    DeviceFirmware.empty()
                }
            )

        private val TOPIC = MqttTopicPath(listOf("firmware"))

        val parser: MqttCommandParser<CmdFirmware>
            // A fresh parser is created on every access. Its catch turns any remaining exception
            // into null.
            @Keep
            get() = MqttCommandParser<CmdFirmware>(CmdFirmware::class.java, TOPIC) { payload, _ ->
                try {
                    fromMqttPayload(payload)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

    }
}
