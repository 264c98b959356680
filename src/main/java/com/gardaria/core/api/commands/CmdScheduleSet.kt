/*
 * Translates one schedule entry between a ScheduleItem and the frames used on UDP, BLE and MQTT.
 * The binary frame is a 69-byte header (two-byte little-endian index, 64-byte name, then days,
 * hours and minutes) plus a tail. The tail's fields depend on the device model from the app
 * config: program bytes, one value per supported feature, map id and rooms, and user UUID and id.
 * payloadSize, fromBytes and toBytes walk these fields in one order, so a change to one must be
 * made in all three. MQTT carries JSON under a topic ending in the index, and fromMqttPayload
 * validates its result by re-encoding it through toBytes against payloadSize.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.usesLocationData
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.utils.domain.getMapConfig
import com.gardaria.core.utils.domain.getMultiUserConfig
import kotlinx.serialization.json.Json
import com.gardaria.core.data.model.MqttScheduleModel
import com.gardaria.core.data.model.MqttScheduleModelDto
import com.gardaria.core.data.model.ScheduleItem
import com.gardaria.core.data.model.ScheduleMapRoom
import com.gardaria.core.data.model.toDomain
import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.core.ext.getMqttNames
import com.gardaria.core.getAppConfig
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.ble.commands.BleCommandParser
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.ext.getAsDeviceType
import com.gardaria.transport.core.utils.clearBit
import com.gardaria.transport.core.utils.getBit
import com.gardaria.transport.core.utils.setBit
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.MqttCommandParser
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.mqtt.commands.getAsMqttTopicPath
import com.gardaria.transport.mqtt.commands.getJoinedTopic
import com.gardaria.transport.mqtt.commands.getValueAsBytes
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import kotlin.math.min
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * Used both to decode incoming MQTT JSON and to encode outgoing JSON: encodeDefaults writes fields
 * even when they hold their default value, and ignoreUnknownKeys lets a device send extra keys
 * without failing the parse.
 */
private val jsonDecoder = Json {
    encodeDefaults = true
    ignoreUnknownKeys = true
}

/**
 * Features whose value toMqttPayload sends as a JSON boolean, true only when the stored value is
 * exactly 1.0; every other feature is sent as its number.
 */
private val boolFeatures = listOf(
    DeviceFeature.ioniser,
    DeviceFeature.stream_warm,
    DeviceFeature.volume,
    DeviceFeature.backlight,
    DeviceFeature.ultraviolet,
    DeviceFeature.keep_warm,
    DeviceFeature.damper,
    DeviceFeature.smart_mode,
    DeviceFeature.bss,
    DeviceFeature.turbo,
    DeviceFeature.night,
)

// Size in bytes of a schedule payload for the features the device supports
private fun payloadSize(device: Device, extendedHeader: Boolean, allRooms: Boolean): Int {
    // A device with no feature list counts as having none, and a null exclusion set excludes
    // nothing, so only the header, map and user sections can then add to the size.
    val features = device.features ?: emptyList()
    val excludedScheduleFeatures = DeviceUtils.getExcludedScheduleFeatures(device) ?: emptySet()

    // 69 is the header that fromBytes reads, 2 index bytes + 64 name bytes + 3 time bytes; every
    // caller in this file passes true.
    var size = if (extendedHeader) 69 else 67

    // The program section is as long as the device's default program path and, unlike the features
    // below, is not subject to the exclusion set.
    if (features.contains(DeviceFeature.program)) {
        size += DeviceUtils.getDefaultProgramPath(device).size
    }
    // Each feature adds bytes only when the device lists it and schedules do not exclude it; the
    // widths match what fromBytes consumes. Temperature takes two bytes, a whole part and
    // hundredths.
    if (features.contains(DeviceFeature.temperature) && !excludedScheduleFeatures.contains(DeviceFeature.temperature)) {
        size += 2
    }
    if (features.contains(DeviceFeature.speed) && !excludedScheduleFeatures.contains(DeviceFeature.speed)) {
        size++
    }
    // Humidity uses the same two-byte whole-and-hundredths form as temperature.
    if (features.contains(DeviceFeature.humidity) && !excludedScheduleFeatures.contains(DeviceFeature.humidity)) {
        size += 2
    }
    if (features.contains(DeviceFeature.ioniser) && !excludedScheduleFeatures.contains(DeviceFeature.ioniser)) {
        size++
    }
    if (features.contains(DeviceFeature.stream_warm) && !excludedScheduleFeatures.contains(DeviceFeature.stream_warm)) {
        size++
    }
    if (features.contains(DeviceFeature.volume) && !excludedScheduleFeatures.contains(DeviceFeature.volume)) {
        size++
    }
    if (features.contains(DeviceFeature.backlight) && !excludedScheduleFeatures.contains(DeviceFeature.backlight)) {
        size++
    }
    // The timer is a four-byte int, the widest single feature value.
    if (features.contains(DeviceFeature.timer) && !excludedScheduleFeatures.contains(DeviceFeature.timer)) {
        size += 4
    }
    if (features.contains(DeviceFeature.ultraviolet) && !excludedScheduleFeatures.contains(DeviceFeature.ultraviolet)) {
        size++
    }
    if (features.contains(DeviceFeature.keep_warm) && !excludedScheduleFeatures.contains(DeviceFeature.keep_warm)) {
        size++
    }
    if (features.contains(DeviceFeature.damper) && !excludedScheduleFeatures.contains(DeviceFeature.damper)) {
        size++
    }
    if (features.contains(DeviceFeature.smart_mode) && !excludedScheduleFeatures.contains(DeviceFeature.smart_mode)) {
        size++
    }
    if (features.contains(DeviceFeature.bss) && !excludedScheduleFeatures.contains(DeviceFeature.bss)) {
        size++
    }
    if (features.contains(DeviceFeature.turbo) && !excludedScheduleFeatures.contains(DeviceFeature.turbo)) {
        size++
    }
    if (features.contains(DeviceFeature.night) && !excludedScheduleFeatures.contains(DeviceFeature.night)) {
        size++
    }
    if (features.contains(DeviceFeature.water_tank) && !excludedScheduleFeatures.contains(DeviceFeature.water_tank)) {
        size++
    }
    // Amount and weight below are unsigned 16-bit values, hence two bytes each.
    if (features.contains(DeviceFeature.amount) && !excludedScheduleFeatures.contains(DeviceFeature.amount)) {
        size += 2
    }
    if (features.contains(DeviceFeature.pressure) && !excludedScheduleFeatures.contains(DeviceFeature.pressure)) {
        size++
    }
    if (features.contains(DeviceFeature.weight) && !excludedScheduleFeatures.contains(DeviceFeature.weight)) {
        size += 2
    }

    // The map section is a 4-byte map id plus room bytes: with allRooms each room of the map
    // config counts two bytes, otherwise one byte per target room. For example 6 rooms with
    // allRooms give 6 * 2 + 4 = 16 bytes.
    if (device.getMapConfig().usesLocationData) {
        val roomsSize = if (allRooms) {
            device.getMapConfig().rooms * 2
        } else {
            device.getMapConfig().targetRooms
        }
        size += roomsSize + 4
    }

    val multiUserConfig = device.getMultiUserConfig()
    // 17 bytes cover the 16-byte user UUID and the one-byte user id written by toBytes when
    // multi-user schedules are on.
    return if (multiUserConfig != null && multiUserConfig.userSchedule) size + 17 else size
}

/**
 * Holds no state beyond scheduleItem, which payload exposes unchanged; equality and copies come
 * from the data class on that one field.
 */
@OptIn(ExperimentalUnsignedTypes::class)
data class CmdScheduleSet(
    val scheduleItem: ScheduleItem,
) : UdpCommand, BleCommand, MqttCommand {

    override val payload: ScheduleItem
        get() = scheduleItem

    companion object {
        /**
         * Resolves to the enclosing class name, CmdScheduleSet, and tags the debug log lines
         * written by fromBytes.
         */
        private val TAG = Companion::class.java.enclosingClass?.simpleName ?: "TAG"
        const val CMD: Byte = 0x40
        val uuid = CMD.getCmdToUUID()
        /**
         * The "+" segment marks where the schedule index sits: mqttParser reads the index from
         * that position and toMqttPayload replaces it with the index.
         */
        val TOPIC = MqttTopicPath(
            listOf(
                "sched",
                "+"
            )
        )
        const val roomCapacity = 2
        /**
         * Keys inside the JSON state map that carry the user id and user UUID on multi-user
         * devices; both encoding and decoding use them.
         */
        private const val userIdMqttKey = "user"
        private const val uuidMqttKey = "sub"

        /**
         * Any exception from fromBytes, such as a wrong size or an unknown device type, is printed
         * and the parser yields null.
         */
        fun udpParser(pPayload: Byte? = null): UdpCommandParser<CmdScheduleSet> =
            UdpCommandParser(
                CmdScheduleSet::class.java,
                pPayload ?: CMD
            ) { bytes, device ->
                try {
                    fromBytes(bytes, device)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

        fun mqttParser(pTopic: MqttTopicPath? = null): MqttCommandParser<CmdScheduleSet> =
            MqttCommandParser(
                CmdScheduleSet::class.java,
                pTopic ?: TOPIC
            ) { record, device ->
                try {
                    val payload = record.getValueAsBytes()
                    // The index comes from the record topic at the position of "+" in the
                    // subscribed pattern: pattern [sched, +] and topic sched/7 give 7. A
                    // non-numeric segment, or a pattern without "+" (position -1), throws and the
                    // parser yields null.
                    val indexTopic = pTopic ?: TOPIC
                    val indexOf = indexTopic.value.indexOf("+")
                    val index = Integer.parseInt(record.topic.value[indexOf])
                    fromMqttPayload(index, payload, device)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

        /**
         * Same decoding as the UDP parser, with failures reported as null.
         */
        fun bleParser(pUuid: UUID? = null): BleCommandParser<CmdScheduleSet> =
            BleCommandParser(
                CmdScheduleSet::class.java,
                pUuid ?: uuid
            ) { data, device ->
                try {
                    fromBytes(data, device)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

        fun fromBytes(
            data: ByteArray,
            device: DiscoveredDevice,
        ): CmdScheduleSet {
            // The !! throws when the device type has no entry in the app config; the parsers catch
            // it and return null.
            val deviceModel: Device =
                getAppConfig().devicesMap[device.getAsDeviceType()]!!

            // Static-room maps are sized with two bytes per room, dynamic ones with one byte per
            // target room.
            val isStaticRooms = !deviceModel.getMapConfig().dynamicRooms
            val payloadSize = payloadSize(deviceModel, true, isStaticRooms)

            // A frame of any other length throws before any field is read.
            require(data.size == payloadSize) { "invalid payload size= ${data.size} required=$payloadSize" }

            // Header: index (2 bytes), name (64 bytes), days, hours, minutes
            val indexBytes = ByteArray(Short.SIZE_BYTES)
            // The index is read as an unsigned little-endian short: bytes 07 00 give 7 and FF FF
            // give 65535.
            System.arraycopy(data, 0, indexBytes, 0, indexBytes.size)

            val indexLittleEndian =
                ByteBuffer.wrap(indexBytes).order(ByteOrder.LITTLE_ENDIAN).short.toUShort().toInt()

            val nameBytes = ByteArray(64)
            // The name occupies offsets 2..65, so days, hours and minutes sit at 66, 67 and 68.
            System.arraycopy(data, 2, nameBytes, 0, nameBytes.size)
            val days = data[2 + 64]
            val hours = data[3 + 64]
            val minutes = data[4 + 64]

            // Everything after the 69-byte header is the feature tail, read sequentially from here
            // on.
            val rawPayload = ByteArray(data.size - 5 - 64)
            System.arraycopy(data, 5 + 64, rawPayload, 0, rawPayload.size)

            Log.d(
                TAG,
                "set payload raw=${rawPayload.toUByteArray().joinToString(separator = "") {
                    it.toString(radix = 16).padStart(2, '0')
                }}"
            )

            val payloadBuffer =
                ByteBuffer.wrap(rawPayload).order(ByteOrder.LITTLE_ENDIAN)

            val deviceFeatures = deviceModel.features ?: emptyList()

            val excludedScheduleFeatures = DeviceUtils.getExcludedScheduleFeatures(deviceModel) ?: emptySet()

            val programSize = DeviceUtils.getDefaultProgramPath(deviceModel).size

            var program: ByteArray = byteArrayOf()
            // Program bytes come first and only for devices with the program feature; their count
            // is the default program path length, matching payloadSize.
            if (deviceFeatures.contains(DeviceFeature.program)) {
                program = ByteArray(programSize)
                payloadBuffer.get(program)
                Log.d(TAG, "program=$program")
            }

            val controlValues = HashMap<DeviceFeature, Double>()

            if (deviceFeatures.contains(DeviceFeature.temperature) && !excludedScheduleFeatures.contains(DeviceFeature.temperature)) {
                // Two unsigned bytes, whole part then hundredths: 0x16 and 0x32 give 22 + 50 / 100
                // = 22.5.
                val temperatureFull = payloadBuffer.get().toUByte().toInt()
                val temperaturePrecision = payloadBuffer.get().toUByte().toInt().toDouble() / 100
                val temp = temperatureFull.toDouble() + temperaturePrecision
                Log.d(TAG, "temperature=$temp")
                controlValues[DeviceFeature.temperature] = temp
            }

            if (deviceFeatures.contains(DeviceFeature.speed) && !excludedScheduleFeatures.contains(DeviceFeature.speed)) {
                // Speed is one unsigned byte, so 0xC8 reads as 200.0.
                val speed = payloadBuffer.get().toUByte().toDouble()
                controlValues[DeviceFeature.speed] = speed
                Log.d(TAG, "speed=$speed")
            }

            if (deviceFeatures.contains(DeviceFeature.humidity) && !excludedScheduleFeatures.contains(DeviceFeature.humidity)) {
                val hFull = payloadBuffer.get().toUByte().toDouble()
                val hPrecise = payloadBuffer.get().toUByte().toDouble() / 100
                val hum = hFull + hPrecise
                controlValues[DeviceFeature.humidity] = hum
                Log.d(TAG, "humidity=$hum")
            }

            if (deviceFeatures.contains(DeviceFeature.ioniser) && !excludedScheduleFeatures.contains(DeviceFeature.ioniser)) {
                // The one-byte on/off features are read as signed bytes; a stored 1 gives 1.0,
                // which toBytes later treats as on.
                val ioniser = payloadBuffer.get().toDouble()
                Log.d(TAG, "ioniser=$ioniser")
                controlValues[DeviceFeature.ioniser] = ioniser
            }

            if (deviceFeatures.contains(DeviceFeature.stream_warm) && !excludedScheduleFeatures.contains(DeviceFeature.stream_warm)) {
                val stream_warm = payloadBuffer.get().toDouble()
                Log.d(TAG, "stream_warm=$stream_warm")
                controlValues[DeviceFeature.stream_warm] = stream_warm
            }

            if (deviceFeatures.contains(DeviceFeature.volume) && !excludedScheduleFeatures.contains(DeviceFeature.volume)) {
                val volume = payloadBuffer.get().toDouble()
                Log.d(TAG, "volume=$volume")
                controlValues[DeviceFeature.volume] = volume
            }

            if (deviceFeatures.contains(DeviceFeature.backlight) && !excludedScheduleFeatures.contains(DeviceFeature.backlight)) {
                val backlight = payloadBuffer.get().toDouble()
                Log.d(TAG, "backlight=$backlight")
                controlValues[DeviceFeature.backlight] = backlight
            }

            if (deviceFeatures.contains(DeviceFeature.timer) && !excludedScheduleFeatures.contains(DeviceFeature.timer)) {
                // Four-byte little-endian signed int: bytes 3C 00 00 00 give 60.0.
                val timer = payloadBuffer.getInt().toDouble()
                controlValues[DeviceFeature.timer] = timer
                Log.d(TAG, "timer=$timer")
            }

            if (deviceFeatures.contains(DeviceFeature.ultraviolet) && !excludedScheduleFeatures.contains(DeviceFeature.ultraviolet)) {
                val ultraviolet = payloadBuffer.get().toDouble()
                controlValues[DeviceFeature.ultraviolet] = ultraviolet
                Log.d(TAG, "ultraviolet=$ultraviolet")
            }

            if (deviceFeatures.contains(DeviceFeature.keep_warm) && !excludedScheduleFeatures.contains(DeviceFeature.keep_warm)) {
                val keep_warm = payloadBuffer.get().toDouble()
                controlValues[DeviceFeature.keep_warm] = keep_warm
                Log.d(TAG, "keep_warm=$keep_warm")
            }

            if (deviceFeatures.contains(DeviceFeature.damper) && !excludedScheduleFeatures.contains(DeviceFeature.damper)) {
                val damper = payloadBuffer.get().toDouble()
                controlValues[DeviceFeature.damper] = damper
                Log.d(TAG, "damper=$damper")
            }

            if (deviceFeatures.contains(DeviceFeature.smart_mode) && !excludedScheduleFeatures.contains(DeviceFeature.smart_mode)) {
                val smart_mode = payloadBuffer.get().toDouble()
                controlValues[DeviceFeature.smart_mode] = smart_mode
                Log.d(TAG, "smart_mode=$smart_mode")
            }

            if (deviceFeatures.contains(DeviceFeature.bss) && !excludedScheduleFeatures.contains(DeviceFeature.bss)) {
                val bss = payloadBuffer.get().toDouble()
                controlValues[DeviceFeature.bss] = bss
                Log.d(TAG, "bss=$bss")
            }

            if (deviceFeatures.contains(DeviceFeature.turbo) && !excludedScheduleFeatures.contains(DeviceFeature.turbo)) {
                val turbo = payloadBuffer.get().toDouble()
                Log.d(TAG, "turbo=$turbo")
                controlValues[DeviceFeature.turbo] = turbo
            }

            if (deviceFeatures.contains(DeviceFeature.night) && !excludedScheduleFeatures.contains(DeviceFeature.night)) {
                val night = payloadBuffer.get().toDouble()
                Log.d(TAG, "night=$night")
                controlValues[DeviceFeature.night] = night
            }

            if (deviceFeatures.contains(DeviceFeature.water_tank) && !excludedScheduleFeatures.contains(DeviceFeature.water_tank)) {
                val tank = payloadBuffer.get().toDouble()
                Log.d(TAG, "tank=$tank")
                controlValues[DeviceFeature.water_tank] = tank
            }

            if (deviceFeatures.contains(DeviceFeature.amount) && !excludedScheduleFeatures.contains(DeviceFeature.amount)) {
                // Two bytes read as an unsigned little-endian short: E8 03 gives 1000.0.
                val amountBytes = ByteArray(Short.SIZE_BYTES)
                payloadBuffer.get(amountBytes)

                val amount = ByteBuffer.wrap(amountBytes).order(ByteOrder.LITTLE_ENDIAN)
                    .short.toUShort().toDouble()

                Log.d(TAG, "amount=$amount")
                controlValues[DeviceFeature.amount] = amount
            }

            if (deviceFeatures.contains(DeviceFeature.pressure) && !excludedScheduleFeatures.contains(DeviceFeature.pressure)) {
                // Pressure is read as a signed byte, unlike speed.
                val pressure = payloadBuffer.get()
                    .toDouble()
                Log.d(TAG, "pressure=$pressure")
                controlValues[DeviceFeature.pressure] = pressure
            }

            if (deviceFeatures.contains(DeviceFeature.weight) && !excludedScheduleFeatures.contains(DeviceFeature.weight)) {
                val weightBytes = ByteArray(Short.SIZE_BYTES)
                payloadBuffer.get(weightBytes)

                // Same unsigned 16-bit decoding as amount.
                val weight = ByteBuffer.wrap(weightBytes).order(ByteOrder.LITTLE_ENDIAN)
                    .short.toUShort().toDouble()

                Log.d(TAG, "weight=$weight")
                controlValues[DeviceFeature.weight] = weight
            }

            val staticRooms = mutableListOf<ScheduleMapRoom>()
            val dynamicRooms = mutableListOf<Int>()
            val mapConfig = deviceModel.getMapConfig()
            val isDeviceMap = mapConfig.usesLocationData

            // Stays null, and both room lists stay empty, when the map section is absent.
            var mapSelected: Long? = null

            // The map section is read only when the map config uses location data and the map
            // feature is present and not excluded.
            if (isDeviceMap && deviceFeatures.contains(DeviceFeature.map) && !excludedScheduleFeatures.contains(DeviceFeature.map)) {

                // Each static room carries this many program bytes followed by one repeats byte.
                val roomSize = DeviceUtils.getProgramsLevel(deviceModel)

                val mapIdBytes = ByteArray(Int.SIZE_BYTES)
                payloadBuffer.get(mapIdBytes)
                // The 4-byte id is widened to an unsigned Long: FF FF FF FF gives 4294967295
                // instead of -1.
                mapSelected = ByteBuffer.wrap(mapIdBytes)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .int.toLong() and 0xffffffffL

                if (mapConfig.dynamicRooms) {
                    // Dynamic rooms are one signed byte each, targetRooms of them, read as room
                    // ids.
                    for (x in 0 until mapConfig.targetRooms) {
                        dynamicRooms.add(payloadBuffer.get().toInt())
                    }
                } else {
                    // Static rooms come in map-config order, one entry per room of the config.
                    for (x in 0 until mapConfig.rooms) {
                        val rp = ByteArray(roomSize)
                        payloadBuffer.get(rp)
                        val rr = payloadBuffer.get()
                        staticRooms.add(
                            ScheduleMapRoom(
                                program = rp,
                                repeats = rr.toUByte().toInt()
                            )
                        )
                    }
                }
            }

            // An absent multi-user config means no user section.
            val isDeviceMultiUser = deviceModel.getMultiUserConfig()?.userSchedule ?: false
            var uuid: UUID? = null
            var userId: Int? = null
            if (isDeviceMultiUser) {
                // The user section is 16 UUID bytes followed by one unsigned user-id byte.
                val uuidBytes = ByteArray(Long.SIZE_BYTES + Long.SIZE_BYTES)
                payloadBuffer.get(uuidBytes)

                val finalUuidBytes = ByteArray(16)
                System.arraycopy(
                    uuidBytes,
                    0,
                    finalUuidBytes,
                    0,
                    min(finalUuidBytes.size, uuidBytes.size)
                )

                // ByteBuffer.wrap starts big-endian, so the first eight bytes become the UUID's
                // most significant half, the layout toBytes writes.
                val byteBuffer = ByteBuffer.wrap(finalUuidBytes)
                val firstLong = byteBuffer.getLong()
                val secondLong = byteBuffer.getLong()
                uuid = UUID(firstLong, secondLong)
                userId = payloadBuffer.get().toUByte().toInt()
            }

            // Padding is removed from both ends. Reversing, dropping control characters such as
            // NUL and reversing back strips the tail. The second drop strips the head, and trim
            // removes surrounding spaces.
            val finalName = String(nameBytes)
                .reversed()
                .dropWhile {
                    it.isISOControl()
                }
                .reversed()
                .dropWhile { it.isISOControl() }
                .trim()

            // The days byte is kept raw; toMqttPayload reads bit 7 as the enabled flag and bits
            // 0..6 as weekdays.
            val payload = ScheduleItem(
                index = indexLittleEndian,
                name = finalName,
                days = days,
                hours = hours,
                minutes = minutes,
                program = program,
                controlValues = controlValues,
                deleted = false,
                mapId = mapSelected,
                staticRooms = staticRooms,
                dynamicRoomIds = dynamicRooms,
                userUUID = uuid,
                userId = userId
            )
            return CmdScheduleSet(scheduleItem = payload)
        }

        /**
         * Rebuilds a ScheduleItem from the JSON body published for one index.
         */
        @Suppress("UNCHECKED_CAST")
        fun fromMqttPayload(
            index: Int,
            payload: ByteArray,
            device: DiscoveredDevice,
        ): CmdScheduleSet {
            // An empty MQTT body is read as a deletion: only the index, the deleted flag and a
            // null static room list are set.
            if (payload.isEmpty()) {
                return CmdScheduleSet(
                    scheduleItem = ScheduleItem(
                        index = index,
                        deleted = true,
                        staticRooms = null
                    )
                )
            }

            val deviceModel = getAppConfig().devicesMap[device.getAsDeviceType()]!!
            // A missing name map leaves every state key unchanged.
            val mqttNames = deviceModel.getMqttNames() ?: emptyMap()

            // The body is decoded as UTF-8 JSON; a decoding error propagates and the parser yields
            // null.
            val mqttPayload = jsonDecoder.decodeFromString<MqttScheduleModelDto>(payload.toString(charset = Charsets.UTF_8))
                .toDomain()
            var repeatsMask: Byte = 0
            // Each true entry i of repeat sets bit i: [true, false, true] gives 0x05.
            for (i in mqttPayload.repeat.indices) {
                if (mqttPayload.repeat[i]) {
                    repeatsMask = repeatsMask.toUByte().toInt().setBit(i)
                }
            }
            val name = mqttPayload.name
            val nameRaw = ByteArray(64)
            // A null or empty name leaves the 64-byte field all zero; longer names are cut at 64
            // bytes.
            if (!name.isNullOrEmpty()) {
                val nameBytes = name.toByteArray()
                System.arraycopy(
                    nameBytes,
                    0,
                    nameRaw,
                    0,
                    if (nameBytes.size <= 64) nameBytes.size else 64
                )
            }
            // Hours and minutes are narrowed to single bytes, as the binary header stores them.
            val hours = mqttPayload.hour.toByte()
            val minutes = mqttPayload.minute.toByte()
            // Bit 7 of the days byte carries the enabled flag: mask 0x05 with enable true becomes
            // 0x85, and with enable false stays 0x05.
            val enabled = if (mqttPayload.enable) {
                repeatsMask.toUByte().toInt().setBit(7).toUByte().toByte()
            } else {
                repeatsMask.toUByte().toInt().clearBit(7)
            }
            val controlValues = HashMap<DeviceFeature, Double>()

            var programRaw: ByteArray = byteArrayOf()

            // Each state entry is matched by topic to one feature, and keys matching none of the
            // listed topics are skipped here. A value of the wrong type makes its cast throw,
            // which the parser reports as null.
            mqttPayload.state?.forEach { (keyFull, value) ->

                val fullShort = mqttNames.entries.find { (_, value) -> value == keyFull }?.key ?: keyFull

                when (fullShort.getAsMqttTopicPath()) {
                    CmdMode.TOPIC -> {
                        // A scalar mode becomes a one-byte program. Otherwise the value must be a
                        // list of numbers; the !! throws for anything else, and the parser turns
                        // that into null.
                        if (value is Double) {
                            programRaw = ByteBuffer.allocate(Byte.SIZE_BYTES).order(ByteOrder.LITTLE_ENDIAN)
                                .put(value.toInt().toByte())
                                .array()
                        } else {
                            programRaw = ((value as? List<*>)?.let { list ->
                                if (list.all { it is Number }) list.map { (it as Number).toInt().toByte() } else null
                            })!!.toByteArray()
                        }
                    }

                    CmdTargetHumidity.TOPIC -> {
                        // Numeric features must already be Double values here; any other type
                        // fails the cast.
                        controlValues[DeviceFeature.humidity] = (value as Double)
                    }
                    CmdSpeed.TOPIC -> {
                        controlValues[DeviceFeature.speed] = (value as Double)
                    }
                    CmdTargetTemperature.TOPIC -> {
                        controlValues[DeviceFeature.temperature] = (value as Double)
                    }
                    CmdTargetTime.TOPIC -> {
                        controlValues[DeviceFeature.timer] = (value as Double)
                    }
                    CmdVolume.TOPIC -> {
                        // On/off features must be booleans and are stored as 1.0 or 0.0, the form
                        // toBytes tests with == 1.0.
                        controlValues[DeviceFeature.volume] = if(value as Boolean) 1.0 else 0.0
                    }
                    CmdIonization.TOPIC -> {
                        controlValues[DeviceFeature.ioniser] = if(value as Boolean) 1.0 else 0.0
                    }
                    CmdWarmStream.TOPIC -> {
                        controlValues[DeviceFeature.stream_warm] = if(value as Boolean) 1.0 else 0.0
                    }
                    CmdBacklight.TOPIC -> {
                        controlValues[DeviceFeature.backlight] = if(value as Boolean) 1.0 else 0.0
                    }
                    CmdUltraviolet.TOPIC -> {
                        controlValues[DeviceFeature.ultraviolet] = if(value as Boolean) 1.0 else 0.0
                    }
                    CmdKeepWarm.TOPIC -> {
                        controlValues[DeviceFeature.keep_warm] = if(value as Boolean) 1.0 else 0.0
                    }
                    CmdDamper.TOPIC -> {
                        controlValues[DeviceFeature.damper] = if(value as Boolean) 1.0 else 0.0
                    }
                    CmdBss.TOPIC -> {
                        controlValues[DeviceFeature.bss] = if(value as Boolean) 1.0 else 0.0
                    }
                    CmdSmartMode.TOPIC -> {
                        controlValues[DeviceFeature.smart_mode] = if(value as Boolean) 1.0 else 0.0
                    }
                    CmdTurbo.TOPIC -> {
                        controlValues[DeviceFeature.turbo] = if(value as Boolean) 1.0 else 0.0
                    }
                    CmdNight.TOPIC -> {
                        controlValues[DeviceFeature.night] = if(value as Boolean) 1.0 else 0.0
                    }
                    CmdTank.TOPIC -> {
                        controlValues[DeviceFeature.water_tank] = value as Double
                    }
                    CmdAmount.TOPIC-> {
                        controlValues[DeviceFeature.amount] = value as Double
                    }
                    CmdPressure.TOPIC -> {
                        controlValues[DeviceFeature.pressure] = value as Double
                    }
                    CmdWeight.TOPIC -> {
                        controlValues[DeviceFeature.weight] = value as Double
                    }
                }
            }

            // Features and exclusions are read here only to decide whether the map section
            // applies, the same test fromBytes and toBytes use.
            val deviceFeatures = deviceModel.features ?: emptyList()

            val excludedScheduleFeatures = DeviceUtils.getExcludedScheduleFeatures(deviceModel) ?: emptySet()


            var mapSelected: Long? = null
            // staticRooms stays null unless a static map is present, while dynamic rooms default
            // to an empty list.
            var staticRooms: List<ScheduleMapRoom>? = null
            var dynamicRooms: List<Int> = emptyList()

            val mapConfig = deviceModel.getMapConfig()
            val isDeviceMap = mapConfig.usesLocationData
            if (isDeviceMap && deviceFeatures.contains(DeviceFeature.map) && !excludedScheduleFeatures.contains(DeviceFeature.map)) {
                // The map id is taken from the state key joined from CmdMapCurrent's topic; a
                // missing or non-numeric value leaves it null.
                mapSelected = (mqttPayload.state?.get(CmdMapCurrent.TOPIC.getJoinedTopic()) as? Number)?.toLong()

                if (mapConfig.dynamicRooms) {
                    // Dynamic rooms come from the "rooms" list; a missing list or any non-numeric
                    // element gives an empty list.
                    dynamicRooms = mqttPayload.state?.get("rooms")?.let { list ->
                        (list as? List<*>)?.let { list1 ->
                            if(list1.all { it is Number }) {
                                list1.map { (it as Number).toInt() }
                            } else null
                        }
                    } ?: emptyList()
                } else {
                    // Static rooms must be a list of objects, and each becomes a one-byte program
                    // and a repeat count, with missing numbers read as 0. Any non-object element
                    // makes the whole list null.
                    staticRooms = mqttPayload.state?.get("rooms")?.let { obj ->
                        (obj as? List<*>)?.let { list ->
                            if(list.all { it is Map<*, *> }) {
                                list.map {
                                    it as Map<String, Any>
                                    ScheduleMapRoom(
                                        program = byteArrayOf(((it["program"] as? Number) ?: 0).toInt().toByte()),
                                        repeats = ((it["repeat"] as? Number)?.toInt() ?: 0)
                                    )
                                }
                            } else null
                        }
                    }
                }
            }

            // User UUID and id are taken from the state only on multi-user devices; elsewhere both
            // stay null.
            val isDeviceMultiUser = deviceModel.getMultiUserConfig()?.userSchedule ?: false
            // The UUID is kept as text here and parsed by UUID.fromString below; malformed text
            // throws there.
            val uuid = if(isDeviceMultiUser) mqttPayload.state?.get(uuidMqttKey)?.toString() else null
            val userId = if(isDeviceMultiUser) (mqttPayload.state?.get(userIdMqttKey) as? Number)?.toInt() else null

            // Strips control characters from the head, then from the tail via the reverse trick,
            // then surrounding whitespace.
            val finalName = String(nameRaw)
                .dropWhile {
                    it.isISOControl()
                }
                .reversed()
                .dropWhile { it.isISOControl() }
                .reversed()
                .trim()
                .toString()

            val payloadItem = ScheduleItem(
                index = index,
                name = finalName,
                days = enabled,
                hours = hours,
                minutes = minutes,
                program = programRaw,
                controlValues = controlValues,
                deleted = false,
                mapId = mapSelected,
                staticRooms = staticRooms,
                dynamicRoomIds = dynamicRooms,
                userUUID = uuid?.let { UUID.fromString(it) },
                userId = userId
            )
            // The rebuilt item is encoded with toBytes and its length is compared against
            // payloadSize, so JSON lacking a value the device model needs is rejected. For
            // example, a device with temperature whose state omits it yields a frame two bytes
            // short and throws.
            val expectedSize = payloadSize(deviceModel, true, !mapConfig.dynamicRooms)
            val parsedCommand = CmdScheduleSet(payloadItem)
            val parsedBytes = parsedCommand.toBytes(device)

            if (parsedBytes.size != expectedSize) throw IllegalArgumentException(
                "incorrect mqtt payload required=$expectedSize size for ${
                    parsedBytes.toUByteArray().joinToString(separator = "") {
                        it.toString(radix = 16).padStart(2, '0')
                    }
                }"
            )
            return parsedCommand
        }
    }

    /**
     * UDP and BLE send the same binary frame.
     */
    override fun toUdpPayload(device: DiscoveredDevice): ByteArray = toBytes(device)

    private fun toBytes(device: DiscoveredDevice): ByteArray {
        val payload = mutableListOf<ByteArray>()
        var size = 0

        // An unknown device type yields an empty array instead of throwing.
        val deviceModel: Device =
            getAppConfig().devicesMap[device.getAsDeviceType()] ?: return byteArrayOf()

        val isDeviceMultiUser = deviceModel.getMultiUserConfig()?.userSchedule ?: false

        // Segments are appended in the order fromBytes reads them. Only features with a value in
        // controlValues produce bytes, each from that feature's own command encoding. Whether the
        // frame matches payloadSize therefore depends on the item holding exactly the expected
        // features.
        payload@ with(payload) {
            var connectedControls = this@CmdScheduleSet.payload.controlValues

            val rawProgram = this@CmdScheduleSet.payload.program
            if (rawProgram != null && rawProgram.isNotEmpty()) {
                add(rawProgram)
                size += rawProgram.size
            }

            // Temperature, speed, humidity and timer reuse their own commands' UDP encodings, so
            // their widths must equal the ones fromBytes reads.
            connectedControls[DeviceFeature.temperature]?.let {
                val temp = CmdTargetTemperature(it).toUdpPayload(device)
                add(temp)
                size += temp.size
            }

            connectedControls[DeviceFeature.speed]?.let {
                val speed = CmdSpeed(it).toUdpPayload(device)
                add(speed)
                size += speed.size
            }

            connectedControls[DeviceFeature.humidity]?.let {
                val humidity = CmdTargetHumidity(it).toUdpPayload(device)
                add(humidity)
                size += humidity.size
            }

            connectedControls[DeviceFeature.ioniser]?.let {
                // Only a value of exactly 1.0 counts as on; 0.5 or 2.0 are sent as off.
                val ioniser = CmdIonization(it == 1.0).toUdpPayload(device)
                add(ioniser)
                size += ioniser.size
            }

            connectedControls[DeviceFeature.stream_warm]?.let {
                val stream_warm = CmdWarmStream(it == 1.0).toUdpPayload(device)
                add(stream_warm)
                size += stream_warm.size
            }

            connectedControls[DeviceFeature.volume]?.let {
                val volume = CmdVolume(it == 1.0).toUdpPayload(device)
                add(volume)
                size += volume.size
            }

            connectedControls[DeviceFeature.backlight]?.let {
                val backlight = CmdBacklight(it == 1.0).toUdpPayload(device)
                add(backlight)
                size += backlight.size
            }

            connectedControls[DeviceFeature.timer]?.let {
                val timer = CmdTargetTime(it).toUdpPayload(device)
                add(timer)
                size += timer.size
            }

            connectedControls[DeviceFeature.ultraviolet]?.let {
                val ultraviolet = CmdUltraviolet(it == 1.0).toUdpPayload(device)
                add(ultraviolet)
                size += ultraviolet.size
            }

            connectedControls[DeviceFeature.keep_warm]?.let {
                val keep_warm = CmdKeepWarm(it == 1.0).toUdpPayload(device)
                add(keep_warm)
                size += keep_warm.size
            }

            connectedControls[DeviceFeature.damper]?.let {
                val damper = CmdDamper(it == 1.0).toUdpPayload(device)
                add(damper)
                size += damper.size
            }

            connectedControls[DeviceFeature.smart_mode]?.let {
                val smart_mode = CmdSmartMode(it == 1.0).toUdpPayload(device)
                add(smart_mode)
                size += smart_mode.size
            }

            connectedControls[DeviceFeature.bss]?.let {
                val bss = CmdBss(it == 1.0).toUdpPayload(device)
                add(bss)
                size += bss.size
            }

            connectedControls[DeviceFeature.turbo]?.let {
                val turbo = CmdTurbo(it == 1.0).toUdpPayload(device)
                add(turbo)
                size += turbo.size
            }

            connectedControls[DeviceFeature.night]?.let {
                val night = CmdNight(it == 1.0).toUdpPayload(device)
                add(night)
                size += night.size
            }

            connectedControls[DeviceFeature.water_tank]?.let {
                // The tank value is truncated to a byte, so 3.7 is sent as 3.
                val tank = CmdTank(it.toInt().toByte()).toUdpPayload(device)
                add(tank)
                size += tank.size
            }

            connectedControls[DeviceFeature.amount]?.let {
                val amount = CmdAmount(it).toUdpPayload(device)
                add(amount)
                size += amount.size
            }

            connectedControls[DeviceFeature.pressure]?.let {
                val pressure = CmdPressure(it).toUdpPayload(device)
                add(pressure)
                size += pressure.size
            }

            connectedControls[DeviceFeature.weight]?.let {
                // Weight is truncated to a 16-bit short before encoding.
                val weight = CmdWeight(it.toInt().toShort()).toUdpPayload(device)
                add(weight)
                size += weight.size
            }

            val deviceFeatures = deviceModel.features ?: emptyList()
            val excludedScheduleFeatures = DeviceUtils.getExcludedScheduleFeatures(deviceModel) ?: emptySet()

            val mapConfig = deviceModel.getMapConfig()
            val isDeviceMap = mapConfig.usesLocationData
            if (isDeviceMap && deviceFeatures.contains(DeviceFeature.map) && !excludedScheduleFeatures.contains(DeviceFeature.map)) {
                // The section is 4 bytes of map id plus targetRooms bytes for dynamic maps, or two
                // bytes per room for static ones, the same sizes payloadSize uses.
                val mapSize = if (mapConfig.dynamicRooms) mapConfig.targetRooms else mapConfig.rooms * 2
                val mapBytes = ByteBuffer.allocate(4 + mapSize).order(ByteOrder.LITTLE_ENDIAN).apply {
                    // A null map id is written as 0, and toUInt keeps only the low 32 bits of the
                    // Long.
                    val id_l = this@CmdScheduleSet.payload.mapId ?: 0L
                    put(ByteBuffer.allocate(Int.SIZE_BYTES).order(ByteOrder.LITTLE_ENDIAN).apply {
                        val id = id_l.toUInt().toInt()
                        putInt(id)
                    }.array())
                    // Fewer rooms than the sized buffer leave trailing zero bytes; more rooms make
                    // put throw BufferOverflowException.
                    if (mapConfig.dynamicRooms) {
                        this@CmdScheduleSet.payload.dynamicRoomIds.forEach {
                            put(it.toByte())
                        }
                    } else {
                        this@CmdScheduleSet.payload.staticRooms?.forEach {
                            put(it.program)
                            put(it.repeats.toByte())
                        }
                    }
                }
                add(mapBytes.array())
                size += mapBytes.array().size
            }

            if (isDeviceMultiUser) {
                // The UUID is written big-endian, most significant half first, as fromBytes reads
                // it. With no UUID, 16 zero bytes are sent, and a null user id becomes 0.
                val uuid = this@CmdScheduleSet.payload.userUUID?.let {
                    ByteBuffer.wrap(ByteArray(16)).apply {
                        putLong(it.mostSignificantBits)
                        putLong(it.leastSignificantBits)
                    }.array()
                } ?: ByteArray(16)

                val userId: Byte = this@CmdScheduleSet.payload.userId?.toByte() ?: 0

                add(uuid)
                size += uuid.size

                add(byteArrayOf(userId))
                size += byteArrayOf(userId).size
            }
        }

        // size is the exact sum of the collected segments, so the buffer fills completely.
        val payloadBytes = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN).apply {
            payload.forEach {
                put(it)
            }
        }.array()

        val indexBytes = ByteBuffer.allocate(Short.SIZE_BYTES).order(ByteOrder.LITTLE_ENDIAN).apply {
            putShort(this@CmdScheduleSet.payload.index.toShort())
        }.array()

        // The trimmed name is encoded as UTF-8 and copied into a zero-filled 64-byte field. Longer
        // names are cut at byte 64, which can split a multi-byte character.
        val nameBytes = this@CmdScheduleSet.payload.name.trim().toByteArray()
        val finalName = ByteArray(64)
        System.arraycopy(
            nameBytes,
            0,
            finalName,
            0,
            if (nameBytes.size <= 64) nameBytes.size else 64
        )

        // Header of index, name and the days, hours and minutes bytes, then the tail: 5 + 64 +
        // tail bytes.
        val finalBytes =
            ByteBuffer.allocate(5 + finalName.size + payloadBytes.size).order(ByteOrder.LITTLE_ENDIAN)
            .put(indexBytes)
            .put(finalName)
            .put(this@CmdScheduleSet.payload.days)
            .put(this@CmdScheduleSet.payload.hours)
            .put(this@CmdScheduleSet.payload.minutes)
            .put(payloadBytes)
            .array()

        return finalBytes
    }

    override fun toBlePayload(device: DiscoveredDevice): ByteArray = toBytes(device)

    override fun toMqttPayload(
        topic: MqttTopicPath,
        device: DiscoveredDevice,
    ): MqttRecord {
        // Trailing "+" segments are replaced with the index: [sched, +] with index 4 becomes
        // [sched, 4].
        val addon = topic.value.dropLastWhile { it == "+" }.toMutableList()
        addon.add(payload.index.toString())
        val queriedTopic = addon.getAsMqttTopicPath()
        // An unknown device type yields a record on the unmodified topic with an empty body.
        val deviceModel: Device =
            getAppConfig().devicesMap[device.getAsDeviceType()]
            ?: return MqttRecord(topic, ByteArray(0))

        // Bits 0..6 of days become the seven repeat flags; bit 7, the enabled flag, is read
        // separately below.
        val boolRepeats = BooleanArray(7) { payload.days.toUByte().toInt().getBit(it) == 1 }
        val nameBytes = payload.name.trim().toByteArray()
        val finalName = ByteArray(64)
        System.arraycopy(
            nameBytes,
            0,
            finalName,
            0,
            if (nameBytes.size <= 64) nameBytes.size else 64
        )

        val mqttNames = deviceModel.getMqttNames() ?: emptyMap()
        // Each control value is keyed by its feature's joined topic. Features without a topic are
        // dropped, and boolFeatures are sent as true or false.
        val connectedControlsPairs = payload.controlValues
            .entries
            .mapNotNull {
                val topic = it.key.featureTopic(mqttNames)?.getJoinedTopic()
                if(topic == null) null else
                topic to (if(boolFeatures.contains(it.key)) { it.value == 1.0 } else it.value)
            }.toMap<String, Any>().toMutableMap()

        // A one-byte program is sent as a single unsigned number, longer ones as a list;
        // fromMqttPayload accepts both forms.
        payload.program?.takeIf { it.isNotEmpty() }?.let { program ->
            DeviceFeature.program.featureTopic(mqttNames)?.getJoinedTopic()?.let { topic ->
                if(program.size == 1) {
                    connectedControlsPairs[topic] = program[0].toUByte().toInt()
                } else {
                    connectedControlsPairs[topic] = program.map { it.toUByte().toInt() }
                }
            }
        }

        val deviceFeatures = deviceModel.features ?: emptyList()
        val excludedScheduleFeatures = DeviceUtils.getExcludedScheduleFeatures(deviceModel) ?: emptySet()

        val mapConfig = deviceModel.getMapConfig()
        val isDeviceMap = mapConfig.usesLocationData
        if (isDeviceMap && deviceFeatures.contains(DeviceFeature.map) && !excludedScheduleFeatures.contains(DeviceFeature.map)) {

            // Rooms mirror what fromMqttPayload reads: dynamic maps send the id list, static ones
            // a list of objects holding the first program byte and the repeat count.
            val roomsMap = if (mapConfig.dynamicRooms) this@CmdScheduleSet.payload.dynamicRoomIds
            else this@CmdScheduleSet.payload.staticRooms?.map {
                mapOf("program" to (it.program.firstOrNull() ?: 0.toByte()), "repeat" to it.repeats)
            }

            connectedControlsPairs["rooms"] = roomsMap ?: emptyList<Int>()
            // A missing map id is sent as 0.
            connectedControlsPairs[CmdMapCurrent.TOPIC.getJoinedTopic()] = this@CmdScheduleSet.payload.mapId ?: 0L
        }

        val isDeviceMultiUser = deviceModel.getMultiUserConfig()?.userSchedule ?: false
        // User keys appear only on multi-user devices and only for values that are set.
        if(isDeviceMultiUser) {
            payload.userUUID?.let {
                val uuidString = it.toString()
                connectedControlsPairs[uuidMqttKey] = uuidString
            }
            payload.userId?.let {
                connectedControlsPairs[userIdMqttKey] = it
            }
        }

        // enable comes from bit 7 of days, and the name is decoded from the 64-byte field with
        // whitespace and NUL padding trimmed from both ends.
        val objectPayload =
            MqttScheduleModel(
                (payload.days.toInt() and 0x80) != 0,
                String(finalName, Charsets.UTF_8).trim { it.isWhitespace() || it == '\u0000' },
                payload.hours.toInt(),
                payload.minutes.toInt(),
                boolRepeats,
                connectedControlsPairs
            )

        // The body is the domain model converted to its DTO and encoded as JSON text in UTF-8
        // bytes.
        val finalRecord = MqttRecord(
            queriedTopic,
            jsonDecoder.encodeToString(MqttScheduleModelDto.fromDomain(objectPayload)).toByteArray(),
        )

        return finalRecord
    }
}
