/*
 * Checks how MQTT encodes and decodes the gateway latency command, and the topic matching used to
 * choose parsers. Latency travels as decimal text on the diag/gw_latency topic. Text that is not a
 * number decodes to latency 0, while a topic that no default parser claims decodes to null.
 */
package com.gardaria.transport.mqtt

import android.app.Application
import com.gardaria.transport.core.models.MacAddress
import com.gardaria.transport.demo.DemoDiscoveredDevice
import com.gardaria.transport.demo.DemoVendor
import com.gardaria.transport.mqtt.commands.CmdGatewayLatency
import com.gardaria.transport.mqtt.commands.MqttCommandParserBase
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.mqtt.commands.defaultMqttCommandParsers
import com.gardaria.transport.mqtt.commands.verifyTopicPath
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// The transport layer runs without the app's own Application class.
@Config(application = Application::class)
class MqttCommandsTest {
    private val device = DemoDiscoveredDevice(MacAddress.fromHex("a1b2c3d4e5f6"), DemoVendor("v", setOf(1)), 1)
    private val latencyTopic = MqttTopicPath(listOf("diag", "gw_latency"))

    private fun decode(topic: MqttTopicPath, value: String) =
        MqttCommandParserBase.decodeCommands(defaultMqttCommandParsers, device, MqttRecord(topic, value.toByteArray()))

    @Test
    fun latencyIsEncodedAsText() {
        val record = CmdGatewayLatency(42).toMqttPayload(latencyTopic, device)
        // The payload is compared as raw bytes, so it must be exactly the text "42", with no
        // padding or quotes.
        assertArrayEquals("42".toByteArray(), record.value as ByteArray)
    }

    @Test
    fun latencyRecordIsParsed() {
        assertEquals(listOf(CmdGatewayLatency(17)), decode(latencyTopic, "17"))
    }

    @Test
    fun malformedLatencyGivesZeroAndUnknownTopicNothing() {
        // "fast" is not a number, yet decoding still returns a command, with latency 0, rather
        // than null or an exception.
        assertEquals(listOf(CmdGatewayLatency(0)), decode(latencyTopic, "fast"))
        assertNull(decode(MqttTopicPath(listOf("no", "such")), "1"))
        // A topic that is only the start of a parser's topic ("error" of "error/connection") is not that parser's.
        assertNull(decode(MqttTopicPath(listOf("error")), "true"))
    }

    @Test
    fun wildcardTopicsMatch() {
        // + matches exactly one level (b) and # matches all the remaining levels (c, d), so the
        // four-level path matches.
        assertTrue(MqttTopicPath(listOf("a", "+", "#")).verifyTopicPath(MqttTopicPath(listOf("a", "b", "c", "d"))))
        // Without #, a two-level pattern cannot match a three-level path: + covers b, but nothing
        // covers c.
        assertFalse(MqttTopicPath(listOf("a", "+")).verifyTopicPath(MqttTopicPath(listOf("a", "b", "c"))))
    }
}
