/*
 * Checks UDP command encoding, where each command is written as its command byte followed by its
 * payload, and the decoding of handshake replies. A full reply carries the fields the expected
 * CmdHandshake holds: token, protocol, firmware and connection mode. A reply too short for them
 * still decodes, to a CmdHandshake with default values.
 */
package com.gardaria.transport.udp

import android.app.Application
import com.gardaria.transport.core.connection.DeviceConnectionMode
import com.gardaria.transport.core.models.DeviceFirmware
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.models.MacAddress
import com.gardaria.transport.demo.DemoDiscoveredDevice
import com.gardaria.transport.demo.DemoVendor
import com.gardaria.transport.udp.base.UdpProtocol
import com.gardaria.transport.udp.commands.CmdHandshake
import com.gardaria.transport.udp.commands.CmdPing
import com.gardaria.transport.udp.commands.UdpCommandParserBase
import com.gardaria.transport.udp.commands.defaultUdpCommandParsers
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// The transport layer runs without the app's own Application class.
@Config(application = Application::class)
class UdpCommandsTest {
    private val device = DemoDiscoveredDevice(MacAddress.fromHex("a1b2c3d4e5f6"), DemoVendor("v", setOf(1)), 1)

    @Test
    fun commandIsEncodedBehindItsCommandByte() {
        // CmdPing has no payload, so its encoding is the command byte alone.
        assertArrayEquals(byteArrayOf(-1), CmdPing.parser.encode(CmdPing(), device))
        val token = DeviceToken(ByteArray(16) { it.toByte() })
        // The handshake's command byte 0 is followed by the sixteen token bytes, unchanged.
        assertArrayEquals(byteArrayOf(0) + token.token, CmdHandshake.parser.encode(CmdHandshake(token), device))
    }

    @Test
    fun handshakeReplyIsParsed() {
        val token = ByteArray(16) { (it + 1).toByte() }
        // The reply is four leading bytes, the Control mode code and a sixteen-byte token counting
        // 1 to 16. The expected handshake holds that token with protocol Encrypted,
        // DeviceFirmware(1, 4, 0) and mode Control.
        val reply = byteArrayOf(2, 0, 1, 4, DeviceConnectionMode.Control.code.toByte()) + token
        val cmd = UdpCommandParserBase.decodeCommands(defaultUdpCommandParsers, device, CmdHandshake.CMD, reply)!!.single()
        assertEquals(CmdHandshake(DeviceToken(token), UdpProtocol.Encrypted, DeviceFirmware(1, 4, 0), DeviceConnectionMode.Control), cmd)
    }

    @Test
    fun shortHandshakeReplyGivesDefaultHandshake() {
        // These three bytes end before the mode and token. Decoding still succeeds and returns
        // CmdHandshake() with all defaults rather than null.
        val cmd = UdpCommandParserBase.decodeCommands(defaultUdpCommandParsers, device, CmdHandshake.CMD, byteArrayOf(2, 0, 1))
        assertEquals(listOf(CmdHandshake()), cmd)
    }
}
