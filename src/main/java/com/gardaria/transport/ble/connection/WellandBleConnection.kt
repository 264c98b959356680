/*
 * Treats a Welland scale as connectionless: it never subscribes to GATT characteristics, and
 * readings come from the first manufacturer data block of each advertisement. decodeAdvData xors
 * the bytes after offset 8 with the device token and checks a checksum. advDataToCommand then
 * turns the decoded frame into a command, keeping the last weight and resistance between
 * advertisements. init and pair move the state to READY once an advertisement decodes, and while
 * READY, updateDevice keeps turning new advertisements into commands.
 */
package com.gardaria.transport.ble.connection

import android.content.Context
import androidx.annotation.Keep
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.ble.discovery.BleDiscoveredDevice
import com.gardaria.transport.ble.welland.CmdWellandData
import com.gardaria.transport.ble.welland.WellandResistance
import com.gardaria.transport.ble.welland.WellandUtils
import com.gardaria.transport.ble.welland.WellandWeight
import com.gardaria.transport.core.connection.DeviceConnectionState
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.utils.assertCurrentThreadNotMain
import com.gardaria.transport.core.utils.toHexString
import com.gardaria.transport.core.utils.xor
import java.util.ArrayList

@Keep
internal class WellandBleConnection(
    context: Context,
    device: BleDiscoveredDevice,
    token: DeviceToken
) : BleConnection(context, device, token) {

    override val pairInput: Boolean
        get() = true

    /**
     * Kept across advertisements, so a resistance frame can be merged with the weight from an
     * earlier frame.
     */
    var weight: WellandWeight? = null
    var resistance: WellandResistance? = null

    @Keep
    private fun advDataToCommand(bytes: ByteArray): BleCommand? {
        try {
            // Byte 4 of the decoded frame picks the kind. 0xAD replaces the weight and clears
            // resistance, so an older resistance is not paired with the new weight, while 0xA6
            // only updates resistance.
            when (bytes[4]) {
                0xA6.toByte() -> {
                    resistance = WellandResistance.fromBytes(bytes)
                }
                0xAD.toByte() -> {
                    weight = WellandWeight.fromBytes(bytes)
                    resistance = null
                }
                else -> {
                    Log.e(TAG, "invalid cmd ${bytes.toHexString}")
                    return null
                }
            }
            // No command is produced until a weight frame has been seen, so a resistance frame
            // arriving first yields null.
            if (weight != null) {
                return CmdWellandData.fromWellandData(weight!!, resistance)
            }
        } catch (e: Exception) {
            Log.e(TAG, "advDataToCommand error", e)
            e.printStackTrace()
        }
        return null
    }

    @Keep
    @Throws(IllegalAccessException::class)
    private fun decodeAdvData(manufacturerData: ByteArray, deviceToken: DeviceToken): ByteArray {
        val cmdXor = deviceToken.token
        // The six-byte key alternates token bytes 1 and 0.
        val data = manufacturerData.copyOfRange(8, manufacturerData.size) xor
                byteArrayOf(cmdXor[1], cmdXor[0], cmdXor[1], cmdXor[0], cmdXor[1], cmdXor[0])

        // The low five bits of the sum of data[0] to data[4] must match those of data[5]. For
        // 0x10, 0x02, 0x03, 0x04, 0x05 the sum is 30 (0x1E), so a data[5] of 0x3E passes. A
        // mismatch is reported as an invalid token.
        if ((((data[0] + data[1] + data[2] + data[3] + data[4]) and 0x1f).toByte() != (data[5].toInt() and 0x1f).toByte()
        ) ) {
        Log.d(
            TAG,
            "checksum is not valid"
        )
        throw IllegalAccessException("invalid access token")
    }
    return data
}

@Keep
override fun init() {
    assertCurrentThreadNotMain()
    connectionState = DeviceConnectionState.CONNECTING
    // Called while the state is CONNECTING, so updateDevice's READY branch does not decode here.
    updateDevice(device)
    if (!deviceToken.isValid) {
        connectionState = DeviceConnectionState.AUTH_REQUIRED

        synchronized(connectionCallbacks) {
            ArrayList(connectionCallbacks)
        }.forEach {
            it.onAuthRequired(this@WellandBleConnection)
        }
        return
    }

    // Listeners hear onDeviceConnected before the first reading is delivered. Any exception,
    // including one from missing or too-short manufacturer data, ends in handleAuthFailed.
    try {

        val payload = decodeAdvData(
            manufacturerData = device.manufacturerData.firstOrNull() ?: byteArrayOf(),
            deviceToken = deviceToken
        )
        connectionState = DeviceConnectionState.READY
        synchronized(connectionCallbacks) {
            ArrayList(connectionCallbacks)
        }.forEach {
            it.onDeviceConnected(this@WellandBleConnection)
        }
        advDataToCommand(payload)?.let {
            onCommandsReceived(listOf(it))
        }
    } catch (e: Exception) {
        Log.e(TAG, "init error", e)
        handleAuthFailed()
    }
}

override fun pair(pairToken: String?) {
    super.pair(pairToken)
    isPairing = true

    try {
        val zeroToken = WellandUtils.tokenXorBytes

        // The candidate token is stored only after it decodes the current advertisement, so a
        // wrong input leaves the previous token in place.
        val deviceToken = WellandUtils.deviceTokenFromInput(pairToken ?: "")
        val payload = decodeAdvData(
            manufacturerData = device.manufacturerData.firstOrNull() ?: byteArrayOf(),
            deviceToken = deviceToken
        )
        this.deviceToken = deviceToken

        connectionState = DeviceConnectionState.READY
        synchronized(connectionCallbacks) {
            ArrayList(connectionCallbacks)
        }.also { isPairing = false }.forEach {
            it.onDeviceConnected(this@WellandBleConnection)
        }
        advDataToCommand(payload)?.let {
            onCommandsReceived(listOf(it))
        }
    } catch (e: Exception) {
        Log.e(TAG, "pair failure", e)
        handleAuthFailed()
    }
}

override fun initControlService() {

}

override fun updateDevice(newDevice: DiscoveredDevice?) {
    super.updateDevice(newDevice)
    if (newDevice == null && connectionState != DeviceConnectionState.CLOSED) {
        close()
        return
    }
    if (connectionState == DeviceConnectionState.READY) {
        try {
            val payload = decodeAdvData(
                manufacturerData = device.manufacturerData.firstOrNull() ?: byteArrayOf(),
                deviceToken = deviceToken
            )
            advDataToCommand(payload)?.let {
                onCommandsReceived(listOf(it))
            }
        } catch (e: Exception) {
            Log.e(TAG, "updateDevice error", e)
            // Here only a checksum mismatch counts as an authentication failure. Other decode
            // errors are only logged, and the state stays READY.
            if (e is IllegalAccessException) {
                handleAuthFailed()
            }
        }
    }
}
}
