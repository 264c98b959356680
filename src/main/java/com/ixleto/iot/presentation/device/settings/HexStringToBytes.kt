/*
 * Parses a hex string into a Byte, so "ff" becomes -1.
 */
package com.ixleto.iot.presentation.device.settings

private object HexStringToBytes : (String) -> Byte {
    override fun invoke(hex: String): Byte = hex.toInt(16).toByte()
}
