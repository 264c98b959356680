/*
 * Defines the command contract, whose payload defaults to Unit, and a lookup of the parser that
 * handles a command.
 */
package com.gardaria.transport.core.commands

import androidx.annotation.Keep

@Keep
interface DeviceCommand {
    @get:Keep
    val payload: Any? get() = Unit
}

@Keep
inline fun <reified Parser : DeviceCommandParser> DeviceCommand.parser(iterable: Iterable<DeviceCommandParser>) =
    iterable.filterIsInstance<Parser>().firstOrNull { this@parser::class.java == it.commandType }
