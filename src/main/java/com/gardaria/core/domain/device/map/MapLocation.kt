/*
 * Maps a room type code to a localized default room name.
 */
package com.gardaria.core.domain.device.map

import android.content.Context
import com.gardaria.core.R

/**
 * Each name has two codes with the same last digits, one in the 2001–2007 range and one in the
 * 2101–2107 range; 2005 and 2105 both give kitchen, and any other value, null included, returns
 * null.
 */
fun Short?.defaultRoomName(context: Context): String? {
    return when {
        (this == 2001.toShort() || this == 2101.toShort()) -> context.getString(R.string.bedroom)
        (this == 2002.toShort() || this == 2102.toShort()) -> context.getString(R.string.restaurant)
        (this == 2003.toShort() || this == 2103.toShort()) -> context.getString(R.string.toilet)
        (this == 2004.toShort() || this == 2104.toShort()) -> context.getString(R.string.corridor)
        (this == 2005.toShort() || this == 2105.toShort()) -> context.getString(R.string.kitchen)
        (this == 2006.toShort() || this == 2106.toShort()) -> context.getString(R.string.living_room)
        (this == 2007.toShort() || this == 2107.toShort()) -> context.getString(R.string.balcony)
        else -> null
    }
}
