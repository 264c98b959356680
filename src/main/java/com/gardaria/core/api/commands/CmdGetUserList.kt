/*
 * Carries the list of user UUIDs that a device reports in answer to an empty request sent over
 * UDP, BLE or MQTT. Each of the three companion parsers passes the raw response bytes to
 * fromBytes. fromBytes looks up the device type's multi-user config to get the expected response
 * size, then reads the bytes as consecutive 16-byte UUIDs. If a parser hits an exception, it
 * prints it and returns null instead of a command.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.appConfig
import com.gardaria.core.data.model.MultiUserConfig
import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.core.utils.domain.getMultiUserConfig
import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.ble.commands.BleCommandParser
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.ext.getAsDeviceType
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.MqttCommandParser
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.mqtt.commands.getValueAsBytes
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

/**
 * Request for current users list
 *
 * The request has no payload, but the response has data of user id's list.
 * The response from device has a fixed size of all available users (based on [MultiUserConfig]).
 *
 */
data class CmdGetUserList(override val payload: List<UUID>) : UdpCommand, MqttCommand, BleCommand {

    /**
     * All three transports send an empty body because only the response carries data, so payload
     * is ignored when encoding.
     */
    override fun toUdpPayload(device: DiscoveredDevice): ByteArray =
        ByteArray(0)

    override fun toBlePayload(device: DiscoveredDevice): ByteArray =
        ByteArray(0)

    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice) =
        MqttRecord(topic, ByteArray(0))

    override fun toString(): String =
        "CmdGetUserList {\n\tuserList=$payload\n}"

    companion object {
        private const val USER_UUID_SIZE = 16

        public const val CMD = 0x51.toByte()
        /**
         * This is the BLE characteristic id derived from CMD, and bleParser uses it when no uuid
         * is given.
         */
        public val uuid = getCmdToUUID(CMD)
        public val TOPIC = MqttTopicPath(listOf("user_list"))

        /**
         * Passing cmd registers the same decoder under another command byte, and null falls back
         * to CMD.
         */
        fun udpParser(cmd: Byte? = null) =
            UdpCommandParser(CmdGetUserList::class.java, cmd ?: CMD)
                { payload: ByteArray, discDevice: DiscoveredDevice ->
                    try {
                        fromBytes(payload, discDevice)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }

        fun bleParser(uuid: UUID? = null) =
            BleCommandParser(CmdGetUserList::class.java, uuid ?: this.uuid)
                { payload: ByteArray, discDevice: DiscoveredDevice ->
                    try {
                        fromBytes(payload, discDevice)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }

        fun mqttParser(topic: MqttTopicPath? = null) =
            MqttCommandParser(CmdGetUserList::class.java, topic ?: this.TOPIC)
                { payload: MqttRecord, discDevice: DiscoveredDevice ->
                    try {
                        // The MQTT record's value is read as raw bytes, so MQTT responses use the
                        // same binary layout as UDP and BLE.
                        fromBytes(payload.getValueAsBytes(), discDevice)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }

        fun fromBytes(bytes: ByteArray, discDevice: DiscoveredDevice): CmdGetUserList {
            val multiUserConfig = appConfig.devicesMap[discDevice.getAsDeviceType()].getMultiUserConfig()
            // With no multi-user config the expected size is 0, so any non-empty response decodes
            // to an empty list.
            val maxUsers = multiUserConfig?.maxUsers ?: 0
            val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN)
            return CmdGetUserList(mutableListOf<UUID>().apply {
                // Only a response of exactly maxUsers * 16 bytes is decoded. For example, maxUsers
                // 4 accepts 64 bytes and yields 4 UUIDs, while 63 or 80 bytes yield an empty list
                // instead of an error.
                if (bytes.size == maxUsers * USER_UUID_SIZE) {
                    while (buffer.remaining() >= USER_UUID_SIZE) {
                        // Each UUID is read as a big-endian most significant long followed by the
                        // least significant long, which matches the UUID(long, long) argument
                        // order.
                        add(
                            UUID(
                                buffer.long,
                                buffer.long
                            )
                        )
                    }
                }
            })
        }


    }



}
