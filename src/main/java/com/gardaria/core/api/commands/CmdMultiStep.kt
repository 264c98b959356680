package com.gardaria.core.api.commands

import com.gardaria.core.api.GenericCommandUtils
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.MultiStep
import com.gardaria.core.data.model.getMultiStepFeatures
import com.gardaria.core.data.model.payloadSizeByFeature
import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.ble.commands.BleCommandParser
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.utils.toJsonElement
import com.gardaria.transport.core.utils.toStringAnyMap
import com.gardaria.transport.evo.commands.EvoCommand
import com.gardaria.transport.evo.commands.EvoCommandParser
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.MqttCommandParser
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.EnumMap
import java.util.UUID

import kotlinx.serialization.json.JsonObject

data class CmdMultiStep(
    val multiStep: MultiStep,
) : MqttCommand<MultiStep>, EvoCommand<MultiStep>, UdpCommand<MultiStep>, BleCommand<MultiStep> {
    companion object {
        const val CMD: Byte = 14
        val uuid = getCmdToUUID(CMD)
        val TOPIC = MqttTopicPath(listOf("steps"))
        internal val TAG: String = Companion::class.java.enclosingClass?.simpleName ?: "TAG"

        /**
         * Layout: flags, total steps, step, program bytes (programs level long), then one field
         * per multi-step feature except program, each payloadSizeByFeature bytes long, in
         * getMultiStepFeatures order. toBytes writes the same order. Short input throws
         * BufferUnderflowException, which each parser turns into null.
         */
        fun fromBytes(bytes: ByteArray, device: DiscoveredDevice): CmdMultiStep {
            val d = device.devicesMap<Device>()
            // Only single bytes and byte arrays are read here, so the buffer's byte order does not
            // affect decoding. Multi-byte values are decoded by valueFromBytes.
            val bb = ByteBuffer.wrap(bytes)
            val flags = bb.get()
            val totalSteps = bb.get()
            val step = bb.get()
            val values = EnumMap<DeviceFeature, Double>(DeviceFeature::class.java)
            val program = ByteArray(DeviceUtils.getProgramsLevel(d))

            bb.get(program)
            d.getMultiStepFeatures().forEach {
                // Program bytes were already read above. Reading them again here would shift every
                // later field.
                if (it == DeviceFeature.program) {
                    return@forEach
                }
                // A feature with no payload size takes up no bytes and gets no value.
                val size = d.payloadSizeByFeature(it) ?: return@forEach
                val bytes = ByteArray(size)
                bb.get(bytes)
                // A field that fails to decode stays absent from values instead of becoming 0.
                GenericCommandUtils.valueFromBytes(bytes, size)?.let { v -> values[it] = v }
            }

            val multiStep = MultiStep(
                flags = flags,
                totalSteps = totalSteps,
                step = step,
                program = program,
                values = values
            )
            return CmdMultiStep(multiStep)
        }

        fun fromMqttPayload(record: MqttRecord, device: DiscoveredDevice): CmdMultiStep {
            val d = device.devicesMap<Device>()
            // A null value means a disabled multi-step. toMqttPayload sends null when totalSteps
            // is 0.
            val ms = if (record.value == null) {
                MultiStep.disabled(d)
            } else {
                // Step counters come from the joined record, not the JSON. toByte keeps only the
                // low 8 bits, so 200 becomes -56. A value that is not a JSON object throws
                // ClassCastException, which mqttParser catches.
                mqttMapToMultiStep(d, (record.value.toJsonElement as JsonObject).toStringAnyMap).copy(
                    totalSteps = record.joinableTotal.toByte(),
                    step = record.joinableIndex.toByte(),
                )
            }
            return CmdMultiStep(ms)
        }

        fun disabled(device: Device) = CmdMultiStep(MultiStep.disabled(device))

        /**
         * Any decoding exception is printed and null is returned instead of being thrown.
         */
        fun bleParser(uuid: UUID? = null) = BleCommandParser(
            CmdMultiStep::class.java,
            uuid ?: CmdMultiStep.uuid
        ) { b, d ->
            try {
                fromBytes(b, d)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun evoParser(cmd: Byte? = null) = EvoCommandParser(
            CmdMultiStep::class.java,
            cmd ?: CMD
        ) { b, d ->
            try {
                fromBytes(b, d)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun udpParser(cmd: Byte? = null) = UdpCommandParser(
            CmdMultiStep::class.java,
            cmd ?: CMD
        ) { b, d ->
            try {
                fromBytes(b, d)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun mqttParser(topic: MqttTopicPath? = null) = MqttCommandParser(
            CmdMultiStep::class.java,
            topic ?: TOPIC,
            containJoinedJson = true
        ) { b, d ->
            try {
                fromMqttPayload(b, d)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    override fun getPayload() = multiStep

    override fun toBlePayload(device: DiscoveredDevice) = toBytes(device)
    override fun toEvoPayload(device: DiscoveredDevice) = toBytes(device)
    override fun toUdpPayload(device: DiscoveredDevice) = toBytes(device)
    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice) =
        MqttRecord(
            topic = topic,
            value = if (multiStep.totalSteps.toInt() == 0) null else multiStepToMqttMap(
                d = device.devicesMap(),
                ms = multiStep
            )
        )

    fun toBytes(device: DiscoveredDevice): ByteArray {
        val d = device.devicesMap<Device>()
        val ms = multiStep

        // getPayloadSize must equal 3 + programs level + the summed feature sizes. If it is
        // smaller, a put throws BufferOverflowException. If it is larger, array() returns trailing
        // zero bytes.
        val bb = ByteBuffer.allocate(getPayloadSize(d)).order(ByteOrder.LITTLE_ENDIAN)
        bb.put(ms.flags)
        bb.put(ms.totalSteps)
        bb.put(ms.step)
        //key program[programsLevel], value list
        val programsLevel = DeviceUtils.getProgramsLevel(d)
        // A program of the wrong length is replaced by programsLevel zeros, so later fields stay
        // at the offsets fromBytes expects.
        if (programsLevel == ms.program.size) {
            bb.put(ms.program)
        } else {
            bb.put(ByteArray(programsLevel))
        }
        d.getMultiStepFeatures().forEach {
            if (it == DeviceFeature.program) {
                return@forEach
            }
            val size = d.payloadSizeByFeature(it) ?: return@forEach
            // A missing value is sent as 0.0.
            val valueBytes = GenericCommandUtils.valueToBytes(ms.values[it] ?: 0.0, size)
            bb.put(valueBytes)
        }

        return bb.array()
    }
}
