/*
 * Formats one unsigned byte as two lowercase hex digits, e.g. 10 → "0a", 255 → "ff".
 */
package com.gardaria.core.presentation.map

import kotlin.jvm.internal.Lambda

internal class MapViewModelLoadCurrentLaserMapHex : Lambda<CharSequence>(1), Function1<UByte, CharSequence> {
	override fun invoke(byte: UByte): CharSequence {
		return byte.toString(16).padStart(2, '0')
	}
}
