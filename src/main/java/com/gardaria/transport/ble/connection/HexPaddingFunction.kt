package com.gardaria.transport.ble.connection

/** Formats an unsigned byte as two hex digits, left-padded with '0'. */
@Suppress("UNCHECKED_CAST")
object HexPaddingFunction : Function1<Any, Any?> {
    /**
     * Non-UByte input throws ClassCastException; 0x0A gives "0a".
     */
    override fun invoke(byte: Any): Any? = (byte as UByte).toString(16).padStart(2, '0')
}
