/*
 * Converts a map location (map id, per-room data and map angle) to and from a little-endian byte
 * payload for the UDP, MQTT and BLE transports. Encoding and decoding both look up the device's
 * MapConfig through appConfig.devicesMap. That config decides between a fixed number of rectangle
 * rooms (static) and a counted list of id-based rooms (dynamic). UDP and BLE payloads begin with a
 * 4-byte map id. MQTT payloads omit it, because the id travels in the topic level that matches the
 * "+" wildcard. The payload always ends with a 2-byte angle, and the parsers return null instead
 * of throwing when decoding fails.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.appConfig
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.model.FloorType
import com.gardaria.core.data.model.MapConfig
import com.gardaria.core.data.model.payloadSizeByFeature
import com.gardaria.core.domain.device.map.CleanerRoomsType
import com.gardaria.core.domain.device.map.LocationData
import com.gardaria.core.domain.device.map.LocationRoom
import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.utils.domain.getMapConfig
import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.ble.commands.BleCommandParser
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.ext.getAsDeviceType
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.MqttCommandParser
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.mqtt.commands.getAsMqttTopicPath
import com.gardaria.transport.mqtt.commands.getValueAsBytes
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

data class CmdLocation(val data: LocationData) : UdpCommand, MqttCommand,
    BleCommand {
    /**
     * Exposes the wrapped LocationData as the command payload that the transport interfaces read.
     */
    override val payload: LocationData
        get() = data

    /**
     * UDP and BLE share the active layout, which starts with the map id; MQTT passes false because
     * the id is already in the topic.
     */
    override fun toUdpPayload(device: DiscoveredDevice): ByteArray = toBytes(device, true)
    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        // Trailing "+" wildcards are replaced by the map id
        val walked = topic.value.dropLastWhile { it == "+" }.toMutableList().apply {
            // With TOPIC ["map_location", "+"] and mapId 7 the published path becomes
            // ["map_location", "7"], which is the level mqttParser reads the id back from.
            add(payload.mapId.toString())
        }
        val topicPath = walked.getAsMqttTopicPath()
        return MqttRecord(topicPath, toBytes(device, false))
    }

    override fun toBlePayload(device: DiscoveredDevice): ByteArray? = toBytes(device, true)

    /**
     * Builds the payload into a buffer sized in advance from MapConfig, so the number of bytes
     * written per room has to agree with the size computed here.
     */
    private fun toBytes(device: DiscoveredDevice, isActive: Boolean): ByteArray {
        val deviceModel = device.getAsDeviceType()
        // An unknown device model yields an empty array rather than an error; the local name
        // shadows the parameter from here on.
        val device = appConfig.devicesMap[deviceModel] ?: return byteArrayOf()
        val mapConfig: MapConfig = device.getMapConfig()
        // Dynamic maps write one block per listed room. Static maps always write the configured
        // room count and zero-fill any slots beyond the list.
        val blockCount = if (mapConfig.dynamicRooms) payload.listLocationRooms.size
        else mapConfig.rooms
        val sizeRoomBlock =
            if (mapConfig.dynamicRooms) ID_ROOM_SIZE_DYNAMIC else ID_ROOM_SIZE_STATIC
        // Reserves the two single bytes written below: the room count and the CleanerRoomsType
        // byte.
        val cleanRoomTypeMapSize = if (mapConfig.dynamicRooms) NEW_TYPE_ROOMS_DATA else 0

        val mapFeaturesSize = if (isActive) MAP_ID_SIZE else 0

        // Adds up the byte width of each configured room feature; a feature without a known width
        // adds nothing.
        val roomFeaturesSize = (mapConfig.roomFeatures?.fold(0) { acc, feature ->
            device.payloadSizeByFeature(feature)?.let { acc + it } ?: acc
        } ?: 0)

        val blockSize = sizeRoomBlock + roomFeaturesSize

        // Example: a static map with 2 rooms and no room features, encoded as active, gets 2 * 9 +
        // 4 + 0 + 2 = 24 bytes.
        val byteBuffer = ByteBuffer.allocate(blockSize * blockCount + mapFeaturesSize + cleanRoomTypeMapSize + MAP_ANGLE_SIZE)
            .order(ByteOrder.LITTLE_ENDIAN)

        // The map id is truncated to a 32-bit Int; fromBytes reads it back as unsigned.
        if (isActive) byteBuffer.putInt(payload.mapId.toInt())

        if (mapConfig.dynamicRooms) {
            // The room count is stored in one byte, and fromBytes reads it as a signed byte.
            byteBuffer.put(blockCount.toByte())
            byteBuffer.put(payload.cleanerRoomsType.byte)
        }

        // Used as the length of the zero-filled program region written for empty room slots.
        val programSize = DeviceUtils.getProgramsLevel(device)

        for (i in 0 until blockCount) {
            val room = payload.listLocationRooms.getOrNull(i)
            // A missing room is only possible when the static config count exceeds the list, or
            // when payloadSizeByFeature-driven sizing differs from the list; its slot is written
            // as zeros in the current layout.
            if (room == null) {
                if (payload.cleanerRoomsType == CleanerRoomsType.Static) {
                    byteBuffer.putShort(0)
                    byteBuffer.putShort(0)
                    byteBuffer.putShort(0)
                    byteBuffer.putShort(0)
                    byteBuffer.put(ByteArray(programSize))
                } else {
                    byteBuffer.put(0)
                    byteBuffer.putShort(0)
                    byteBuffer.putShort(0)
                    if (mapConfig.roomFeatures?.contains(DeviceFeature.program) == true) {
                        byteBuffer.put(ByteArray(programSize))
                    }
                }
            } else if (payload.cleanerRoomsType == CleanerRoomsType.Static) {
                // A static room is written as two corners, x then y each, as 16-bit values,
                // followed by its program bytes if present.
                byteBuffer.putShort(room.point1.first.toShort())
                byteBuffer.putShort(room.point1.second.toShort())
                byteBuffer.putShort(room.point2.first.toShort())
                byteBuffer.putShort(room.point2.second.toShort())
                room.deviceInstruction.program?.let { byteBuffer.put(it) }
            } else {
                // A dynamic room is written as an id byte, a floor type short and a room type
                // short, then program bytes if the program feature is configured, then feature
                // values.
                byteBuffer.put(room.roomId.toByte())
                byteBuffer.putShort(room.floorType.value)
                byteBuffer.putShort(room.roomType)
                if (mapConfig.roomFeatures?.contains(DeviceFeature.program) == true) {
                    room.deviceInstruction.program?.let { byteBuffer.put(it) }
                }
                // Each value is written at the width that payloadSizeByFeature reports; any other
                // width writes nothing for that feature.
                room.deviceInstruction.values?.forEach { (feature, value) ->
                    val roomFeatureSize = device.payloadSizeByFeature(feature)
                    when (roomFeatureSize) {
                        // Fractions are dropped before narrowing, so a value of 3.7 at width 1 is
                        // written as the byte 3.
                        1 -> byteBuffer.put(value.toInt().toByte())
                        2 -> byteBuffer.putShort(value.toInt().toShort())
                        4 -> byteBuffer.putInt(value.toInt())
                        8 -> byteBuffer.putLong(value.toLong())
                    }
                }
            }
        }

        // The angle is always the last two bytes, which is where fromBytes expects it.
        byteBuffer.putShort(payload.angle.toShort())

        return byteBuffer.array()
    }

    companion object {
        /**
         * The command byte that identifies this message on UDP; the BLE uuid is derived from it.
         */
        const val CMD = 0x4D.toByte()
        /**
         * The trailing "+" stands for the map id level, which toMqttPayload replaces and
         * mqttParser reads.
         */
        val TOPIC: MqttTopicPath = MqttTopicPath(listOf("map_location", "+"))
        val uuid: UUID = CMD.getCmdToUUID()

        /**
         * A static block is 9 bytes: four 16-bit corner coordinates plus one program byte.
         */
        const val ID_ROOM_SIZE_STATIC = 4 * 2 + 1
        /**
         * A dynamic block is 5 bytes: an id byte plus floor type and room type shorts, before any
         * feature bytes.
         */
        const val ID_ROOM_SIZE_DYNAMIC = 1 + 2 * 2

        const val MAP_ID_SIZE = Integer.BYTES
        const val NEW_TYPE_ROOMS_DATA = java.lang.Short.BYTES

        const val MAP_ANGLE_SIZE = java.lang.Short.BYTES

        /**
         * Every parser resolves the device's MapConfig and delegates to fromBytes; any exception
         * is printed and turned into a null result.
         */
        fun bleParser(uuid: UUID? = null): BleCommandParser<CmdLocation> =
            BleCommandParser(CmdLocation::class.java, uuid ?: this.uuid) { b, d ->
                try {
                    val mapConfig = appConfig.devicesMap[d.getAsDeviceType()].getMapConfig()
                    fromBytes(b, mapConfig, d)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

        fun mqttParser(path: MqttTopicPath? = null): MqttCommandParser<CmdLocation> =
            MqttCommandParser(CmdLocation::class.java, path ?: TOPIC) { b, d ->
                try {
                    // The map id is taken from the topic level matched by the wildcard
                    val indexOf = (path ?: TOPIC).value.indexOf("+")
                    // For the topic map_location/12 the wildcard index is 1, which gives map id
                    // 12; a non-numeric level throws and the parser returns null.
                    val parseLong = b.topic.value[indexOf].toLong()
                    val mapConfig = appConfig.devicesMap[d.getAsDeviceType()].getMapConfig()
                    fromBytes(b.getValueAsBytes(), mapConfig, d, parseLong)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

        fun udpParser(b: Byte? = null): UdpCommandParser<CmdLocation> =
            UdpCommandParser(CmdLocation::class.java, b ?: CMD) { bytes, d ->
                try {
                    val mapConfig = appConfig.devicesMap[d.getAsDeviceType()].getMapConfig()
                    fromBytes(bytes, mapConfig, d)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

        /**
         * Reads fields in the same order that toBytes writes them. When mapId is given (MQTT), no
         * id is read from the bytes.
         */
        fun fromBytes(
            bytes: ByteArray,
            mapConfig: MapConfig,
            discDevice: DiscoveredDevice,
            mapId: Long? = null,
        ): CmdLocation {
            val deviceModel = discDevice.getAsDeviceType()
            val model = appConfig.devicesMap[deviceModel]
            // An unknown model gives a program length of 0, so dynamic rooms then read no program
            // bytes.
            val programLevelSize = model?.let { DeviceUtils.getProgramsLevel(it) } ?: 0
            val byteBuffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
            // An empty MQTT payload means the map was deleted; the map id comes from the topic.
            if (mapId != null && bytes.isEmpty()) {
                return CmdLocation(
                    LocationData(
                        mapId = mapId,
                        listLocationRooms = emptyList(),
                        deleted = true,
                        angle = 0
                    )
                )
            }

            // Without a known map id the payload starts with it as an unsigned 32-bit value
            val mapIdLocal = mapId
                ?: (ByteBuffer.wrap(ByteArray(MAP_ID_SIZE).also { byteBuffer.get(it) })
                    .order(ByteOrder.LITTLE_ENDIAN).getInt().toLong() and 0xFFFFFFFFL)

            // A UDP or BLE payload holding only the map id likewise marks that map as deleted.
            if (mapId == null && bytes.size == MAP_ID_SIZE) {
                return CmdLocation(
                    LocationData(
                        mapId = mapIdLocal,
                        listLocationRooms = emptyList(),
                        deleted = true,
                        angle = 0
                    ))
            }

            // Dynamic maps read the room count and then the type byte, and an unrecognised type
            // falls back to Static. A dynamic map whose type byte says Static is then read using
            // static blocks.
            val (blocksInMapSize, type) = if (mapConfig.dynamicRooms) {
                (byteBuffer.get().toInt() to (byteBuffer.get().let { CleanerRoomsType.fromValue(it) }
                    ?: CleanerRoomsType.Static))
            } else mapConfig.rooms to CleanerRoomsType.Static

            // Static rooms ignore the program length and the features, and read exactly 9 bytes
            // each.
            val locationRooms = List(blocksInMapSize) { index ->
                if (type == CleanerRoomsType.Dynamic) {
                    val id = byteBuffer.get().toInt()
                    val floorType = byteBuffer.getShort().let { FloorType.fromValue(it) }
                    val roomType = byteBuffer.getShort()
                    // Reads programLevelSize program bytes, whether or not the program feature is
                    // listed in roomFeatures.
                    val programDataSize = ByteArray(programLevelSize)
                    byteBuffer.get(programDataSize)
                    val values = buildMap {
                        mapConfig.roomFeatures?.forEach { feature ->
                            if (feature == DeviceFeature.program) return@forEach
                            // A feature with an unknown width is stored as 0.0 without consuming
                            // any bytes.
                            when (model?.payloadSizeByFeature(feature)) {
                                1 -> put(feature, byteBuffer.get().toDouble())
                                2 -> put(feature, byteBuffer.getShort().toDouble())
                                4 -> put(feature, byteBuffer.getInt().toDouble())
                                8 -> put(feature, byteBuffer.getLong().toDouble())
                                else -> put(feature, 0.0)
                            }
                        }
                    }
                    // Dynamic rooms have no rectangle, so both corners are set to (0, 0).
                    LocationRoom(
                        roomId = id,
                        point1 = 0.toShort() to 0.toShort(),
                        point2 = 0.toShort() to 0.toShort(),
                        deviceInstruction = DeviceInstruction(
                            program = programDataSize,
                            values = values
                        ),
                        floorType = floorType,
                        roomType = roomType
                    )
                } else {
                    val topLeft = byteBuffer.getShort() to byteBuffer.getShort()
                    val bottomRight = byteBuffer.getShort() to byteBuffer.getShort()
                    // The corners are normalised so that point1 holds the minimum and point2 the
                    // maximum: (10, 50) and (30, 20) become (10, 20) and (30, 50). The room id is
                    // the block index.
                    LocationRoom(
                        roomId = index,
                        point1 = minOf(topLeft.first, bottomRight.first) to minOf(topLeft.second, bottomRight.second),
                        point2 = maxOf(topLeft.first, bottomRight.first) to maxOf(topLeft.second, bottomRight.second),
                        deviceInstruction = DeviceInstruction(
                            program = byteArrayOf(
                                byteBuffer.get()
                            )
                        )
                    )
                }
            }

            val angleBytes = ByteArray(MAP_ANGLE_SIZE)
            byteBuffer.get(angleBytes)
            // The angle is read unsigned and wrapped into 0..359: a raw value of 370 gives 10, and
            // 0xFFFF (65535) gives 15.
            val angle = (ByteBuffer.wrap(angleBytes).order(ByteOrder.LITTLE_ENDIAN)
                .getShort().toInt() and 0xFFFF) % 360
            return CmdLocation(
                LocationData(
                    mapId = mapIdLocal,
                    listLocationRooms = locationRooms,
                    deleted = false,
                    angle = angle,
                    cleanerRoomsType = type
                )
            )
        }
    }
}
