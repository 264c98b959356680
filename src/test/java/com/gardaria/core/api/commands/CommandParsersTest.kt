/*
 * Checks the command parsers and encoders on raw replies. UDP replies go through the same parser
 * list the app builds for a plain device model, and MQTT records go through each command's own
 * parser, with a demo discovered device standing in as the source. The tests cover byte order,
 * unsigned reading, malformed input giving null, and round trips through payloads. Encoders that
 * look the model up in the app config run inside inCatalogue, which first installs the model
 * there.
 */
package com.gardaria.core.api.commands

import android.app.Application
import com.gardaria.core.appConfig
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.MapBaseData
import com.gardaria.core.data.model.MultiStep
import com.gardaria.core.data.model.Shortcut
import com.gardaria.transport.core.models.DeviceType
import com.gardaria.transport.core.models.MacAddress
import com.gardaria.transport.demo.DemoDiscoveredDevice
import com.gardaria.transport.demo.DemoVendor
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.getValueAsBytes
import com.gardaria.transport.udp.commands.UdpCommandParserBase
import com.ixleto.iot.application.TestCloud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommandParsersTest {
    /**
     * A demo device of vendor "v" and type 1, which matches the model the parsers and the
     * catalogue use.
     */
    private val discovered = DemoDiscoveredDevice(MacAddress.fromHex("a1b2c3d4e5f6"), DemoVendor("v", setOf(1)), 1)

    // The parser list the app builds for a device model without custom commands.
    private val parsers = Device(vendor = "v", type = 1).getParsers()

    /**
     * Runs the parser list on one command byte and its reply; a null result means no parser
     * accepted the reply.
     */
    private fun decode(cmd: Byte, reply: ByteArray) = UdpCommandParserBase.decodeCommands(parsers, discovered, cmd, reply)

    // Puts the model in the app config's catalogue, where the encoders look it up (off the main
    // thread, as the app does).
    private fun inCatalogue(model: Device, check: () -> Unit) = TestCloud().use {
        // join waits for the catalogue update, so check never runs before the model is in place.
        thread { appConfig.updateDevices(mapOf(DeviceType("v", 1) to model)) }.join()
        check()
    }

    @Test
    fun mapAngleReplyIsParsed() {
        // Little-endian 0x010E = 270 degrees; 0xFFFF wraps to 65535 % 360 = 15.
        assertEquals(listOf(CmdMapAngle(270)), decode(CmdMapAngle.CMD, byteArrayOf(0x0E, 0x01)))
        // The expected value shows that the angle is taken modulo 360 after being read unsigned.
        assertEquals(listOf(CmdMapAngle(15)), decode(CmdMapAngle.CMD, byteArrayOf(-1, -1)))
    }

    @Test
    fun mapBaseReplyIsParsedAndShortReplyMeansDeleted() {
        // The reply holds three little-endian shorts, 1, 10 and 100, and must give MapBaseData(1,
        // 10, 10) and not deleted.
        val base = decode(CmdMapBase.CMD, byteArrayOf(1, 0, 10, 0, 100, 0))!!.single() as CmdMapBase
        assertEquals(MapBaseData(1, 10, 10, deleted = false), base.mapBaseData)
        // Only two bytes are given, so the reply is read as the deleted marker.
        val deleted = decode(CmdMapBase.CMD, byteArrayOf(1, 0))!!.single() as CmdMapBase
        assertEquals(MapBaseData.DELETED, deleted.mapBaseData)
    }

    @Test
    fun currentMapIdIsUnsigned() {
        // Four 0xFF bytes read as an unsigned 32-bit value give 4294967295 rather than -1.
        val cmd = decode(CmdMapCurrent.CMD, byteArrayOf(-1, -1, -1, -1))!!.single() as CmdMapCurrent
        assertEquals(4294967295L, cmd.currentMap)
    }

    @Test
    fun malformedRepliesAreDropped() {
        // One byte is too short for an angle, three bytes for a map id: the parsers give nothing.
        assertNull(decode(CmdMapAngle.CMD, byteArrayOf(0x0E)))
        assertNull(decode(CmdMapCurrent.CMD, byteArrayOf(1, 0, 0)))
        // MQTT angles are text, and "north" is not a number, so the parser gives null.
        assertNull(CmdMapAngle.mqttParser().decode(MqttRecord(CmdMapAngle.TOPIC, "north".toByteArray()), discovered))
    }

    @Test
    fun levelsAbove127ShortValuesAndOneDigitErrorsAreRead() {
        // A level of 200 travels over MQTT as the unsigned text "200".
        val volume = CmdVolume.mqttParser().decode(MqttRecord(CmdVolume.TOPIC, "200".toByteArray()), discovered) as CmdVolume
        // Masking with 0xff reads the stored low byte as unsigned, so 200 survives even if it is
        // held as a negative signed byte.
        assertEquals(200, volume.value.toInt() and 0xff)
        // Little-endian 0x0023 = 35.
        val pm2 = UdpCommandParserBase.decodeCommands(listOf(CmdCurrentPm2.udpParser()), discovered, CmdCurrentPm2.CMD, byteArrayOf(0x23, 0))!!.single() as CmdCurrentPm2
        assertEquals(35, pm2.value.toInt())
        val error = CmdError.mqttParser().decode(MqttRecord(CmdError.TOPIC, "5".toByteArray()), discovered) as CmdError
        assertEquals(5, error.value.toInt())
    }

    @Test
    fun errorCodeTravelsOverMqttAsDecimalText() {
        // Encodes 18 into an MQTT payload and decodes it again; the value must come back
        // unchanged.
        val error = CmdError.fromMqttPayload(CmdError(18).toMqttPayload(CmdError.TOPIC, discovered))
        assertEquals(18, error.value.toInt())
    }

    @Test
    fun timerMinusOneOrAboveIntMaxIsPausedWhateverItsType() {
        assertTrue((-1L).isTimerPaused())
        assertTrue((-1.0).isTimerPaused())
        // 4294967295 is above Int.MAX_VALUE, so it counts as paused just as -1 does.
        assertTrue(4294967295L.isTimerPaused())
    }

    @Test
    fun switchesAreSentOverMqttForADiscoveredDevice() {
        inCatalogue(Device(vendor = "v", type = 1)) {
            listOf<MqttCommand>(CmdBacklight(true), CmdVolume(true), CmdWarmStream(true), CmdIonization(true), CmdSmartMode(true)).forEach {
                // All five switches are encoded under the backlight topic, and each payload's
                // value must read as the text "true".
                assertEquals("true", it.toMqttPayload(CmdBacklight.TOPIC, discovered).getValueAsBytes().decodeToString())
            }
        }
    }

    @Test
    fun smartButtonStepsComeBack() {
        // multi_step and timer are the features the model declares for the smart button encoder to
        // look up.
        val model = Device(vendor = "v", type = 1, features = listOf(DeviceFeature.multi_step, DeviceFeature.timer))
        val shortcut = Shortcut(steps = listOf(MultiStep(program = byteArrayOf(), values = mapOf(DeviceFeature.timer to 300.0))))
        inCatalogue(model) {
            // A round trip through the UDP payload must keep each step's values map, here a timer
            // of 300.0.
            val back = CmdSmartButton.fromBytes(CmdSmartButton(shortcut).toUdpPayload(discovered), discovered)
            assertEquals(listOf(mapOf(DeviceFeature.timer to 300.0)), back.shortcut.steps.map { it.values })
        }
    }

    @Test
    fun mqttAngleIsReadAsText() {
        val cmd = CmdMapAngle.mqttParser().decode(MqttRecord(CmdMapAngle.TOPIC, "450".toByteArray()), discovered)
        // 450 mod 360 gives 90.
        assertEquals(CmdMapAngle(90), cmd)
    }
}
