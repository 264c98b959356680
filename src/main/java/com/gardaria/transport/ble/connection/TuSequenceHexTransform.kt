/*
 * Formats a byte as two lowercase hex digits, for example 10 gives "0a" and 255 gives "ff".
 */
package com.gardaria.transport.ble.connection

internal val TuSequenceHexTransform: (UByte) -> CharSequence = { it.toString(16).padStart(2, '0') }
