/*
 * Formats a byte in the given radix, left-padded, so 0x5 gives "05".
 */
package com.gardaria.transport.ble.commands

fun UByte.toPaddedHex(radix: Int, width: Int, pad: Char): String =
    toString(radix).padStart(width, pad)
