/*
 * Formats an unsigned byte as two lowercase hex digits, so 10 becomes "0a" and 255 becomes "ff".
 */
package com.gardaria.core.application.map

public final object MapViewModelLoadPreviewHex : (UByte) -> CharSequence {
    override fun invoke(value: UByte): CharSequence = value.toHex()
}

private fun UByte.toHex(): CharSequence = toString(16).padStart(2, '0')
