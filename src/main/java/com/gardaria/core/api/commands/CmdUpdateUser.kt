/*
 * Builds the update-user command, which sends a user id and a UUID as the same 17-byte binary
 * payload over BLE, UDP and MQTT. The companion's parser factories key on the command byte, its
 * derived UUID or the update_user topic. They ignore the received data and return a default
 * instance.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.ext.emptyUUID
import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.ble.commands.BleCommandParser
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.MqttCommandParser
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser

import java.nio.ByteBuffer
import java.util.UUID

/**
 * Inside the class, uuid is this property; the companion's uuid is the BLE key derived from CMD.
 */
data class CmdUpdateUser(val userId: Int = 0, val uuid: UUID = emptyUUID) : UdpCommand, MqttCommand, BleCommand {
    companion object {
        const val CMD = 0x50.toByte()

        val TOPIC = MqttTopicPath(listOf("update_user"))

        val uuid = getCmdToUUID(CMD)

        /**
         * Received data is not decoded, so every parsed command has userId 0 and emptyUUID.
         */
        fun bleParser(uuid: UUID? = null): BleCommandParser<CmdUpdateUser> = BleCommandParser(
            CmdUpdateUser::class.java,
            uuid ?: this.uuid
        ) { _, _ ->
            CmdUpdateUser()
        }

        fun mqttParser(topic: MqttTopicPath? = null): MqttCommandParser<CmdUpdateUser> = MqttCommandParser(
            CmdUpdateUser::class.java,
            topic ?: TOPIC
        ) { _, _ ->
            CmdUpdateUser()
        }

        fun udpParser(cmd: Byte? = null): UdpCommandParser<CmdUpdateUser> = UdpCommandParser(
            CmdUpdateUser::class.java,
            cmd ?: CMD
        ) { _, _ ->
            CmdUpdateUser()
        }
    }

    // One byte of user id followed by the 16 bytes of the UUID
    override val payload: ByteArray
        get() = ByteBuffer.wrap(ByteArray(17)).apply {
            // Only the low eight bits of userId are kept, e.g. 300 is written as 44.
            put(userId.toByte())

            put(
                ByteBuffer.wrap(ByteArray(16)).apply {
                    // ByteBuffer defaults to big-endian, so the bytes follow the UUID's usual hex
                    // order.
                    putLong(uuid.mostSignificantBits)
                    putLong(uuid.leastSignificantBits)
                }.array()
            )
        }.array()

    override fun toBlePayload(device: DiscoveredDevice): ByteArray = payload

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray = payload

    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        return MqttRecord(topic, payload)
    }
}
