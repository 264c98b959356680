/*
 * Extension functions on DeviceConnection that each build one CmdFirmwareUpdate command, wrap it
 * in a one-element list, pass it to sendFuture and call run() on the result.
 */
package com.gardaria.transport.firmware.core

import androidx.annotation.Keep

import com.gardaria.transport.core.commands.CmdFirmwareUpdate
import com.gardaria.transport.core.connection.DeviceConnection

@Keep
fun DeviceConnection.reset(chunkSize: Byte?, number: Int, hash: String?) =
    sendFuture(
        listOf(CmdFirmwareUpdate.reset(chunkSize, number, hash))
    ).run()

@Keep
fun DeviceConnection.write(position: Byte?, number: Int, data: ByteArray) {
    // Block body, so unlike the other helpers this drops run()'s result and returns Unit.
    sendFuture(
        listOf(CmdFirmwareUpdate.write(position, number, data))
    ).run()
}

@Keep
fun DeviceConnection.continueUpload(pos: Byte?) =
    sendFuture(
        listOf(CmdFirmwareUpdate.continueUpload(pos))
    ).run()

@Keep
fun DeviceConnection.hash(number: Byte?, hash: ByteArray, what: Int, command: Int) =
    sendFuture(
        listOf(CmdFirmwareUpdate.hash(number, hash, what, command))
    ).run()

@Keep
fun DeviceConnection.done(number: Byte?) =
    sendFuture(
        listOf(CmdFirmwareUpdate.done(number))
    ).run()
