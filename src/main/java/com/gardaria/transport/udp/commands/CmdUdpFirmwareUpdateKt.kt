/*
 * Copies all seven fields of a CmdFirmwareUpdate into a new CmdUdpFirmwareUpdate, unchanged.
 */
@file:JvmName("CmdUdpFirmwareUpdateKt")

package com.gardaria.transport.udp.commands

import androidx.annotation.Keep

import com.gardaria.transport.core.commands.CmdFirmwareUpdate

@get:Keep
public val CmdFirmwareUpdate.asUdpCommand: CmdUdpFirmwareUpdate
    get() = CmdUdpFirmwareUpdate(this.request, this.status, this.slot, this.length, this.offset, this.data, this.url)
