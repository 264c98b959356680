/*
 * Checks both directions of BLE parsing for the battery-level characteristic. A one-byte
 * notification decodes through defaultBleCommandParsers into a CmdBleBatteryLevel, and that
 * command's parser encodes a level back into a single byte. A reply of the wrong length decodes to
 * null instead of a command.
 */
package com.gardaria.transport.ble

import android.app.Application
import com.gardaria.transport.ble.commands.BleCommandParserBase
import com.gardaria.transport.ble.commands.CmdBleBatteryLevel
import com.gardaria.transport.ble.commands.defaultBleCommandParsers
import com.gardaria.transport.ble.connection.Battery
import com.gardaria.transport.core.commands.CmdBatteryLevel
import com.gardaria.transport.core.models.MacAddress
import com.gardaria.transport.demo.DemoDiscoveredDevice
import com.gardaria.transport.demo.DemoVendor
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// The transport layer runs without the app's own Application class.
@Config(application = Application::class)
class BleCommandsTest {
    /**
     * A demo discovered device is enough to call the parsers; nothing here opens a connection.
     */
    private val device = DemoDiscoveredDevice(MacAddress.fromHex("a1b2c3d4e5f6"), DemoVendor("v", setOf(1)), 1)

    private fun decode(bytes: ByteArray) = BleCommandParserBase.decodeCommands(
        defaultBleCommandParsers, device, Battery.BATTERY_SERVICE, Battery.CHARACTERISTIC_BATTERY_LEVEL, bytes
    )

    @Test
    fun batteryNotificationDecodesToLevel() {
        // 0xC8 is 200 when read as an unsigned byte. Decoding must not read it as the signed value
        // -56.
        val commands = decode(byteArrayOf(0xC8.toByte()))!!
        assertEquals(CmdBatteryLevel(200u), commands.single())
        // Equality alone would pass for a plain CmdBatteryLevel, so this class check pins that the
        // BLE-specific command is produced.
        assertEquals(CmdBleBatteryLevel::class.java, commands.single()::class.java)
    }

    @Test
    fun batteryLevelEncodesToOneUnsignedByte() {
        assertArrayEquals(byteArrayOf(0xC8.toByte()), CmdBleBatteryLevel.parser.encode(CmdBatteryLevel(200u), device))
    }

    @Test
    fun malformedBatteryReplyGivesNoCommand() {
        // Two bytes instead of the single level byte make decoding return null.
        assertNull(decode(byteArrayOf(1, 2)))
    }
}
