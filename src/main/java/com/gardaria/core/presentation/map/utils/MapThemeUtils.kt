/*
 * Builds the map theme from the color and icon choices stored in AppPreferences. getMapTheme reads
 * both stored ids, turns the color id into a MapColors set of color resources and the icon id into
 * a drawable resource, and wraps them in a MapTheme. The public id constants are the values these
 * lookups accept. The color lookup rejects any other id, while the icon lookup falls back to a
 * default.
 */
package com.gardaria.core.presentation.map.utils

import android.content.Context
import com.gardaria.core.R
import com.gardaria.core.data.model.MapColors
import com.gardaria.core.data.model.MapTheme
import com.gardaria.core.data.sp.AppPreferences

object MapThemeUtils {

    /**
     * Color scheme ids accepted by getColorsById, one per resource set.
     */
    const val FIRST_COLOR_ID = 1
    const val SECOND_COLOR_ID = 2
    const val THIRD_COLOR_ID = 3
    const val FOURTH_COLOR_ID = 4
    const val FIFTH_COLOR_ID = 5

    /**
     * Icon ids accepted by getIconById. They reuse the numbers 1 to 5 but are a separate set of
     * choices from the color ids.
     */
    const val SMILE_ICON_ID = 1
    const val BEETLE_ICON_ID = 2
    const val BLUE_ICON_ID = 3
    const val WHITE_ICON_ID = 4
    const val CAT_ICON_ID = 5

    /**
     * Maps a color id to its twelve color resources. Any id other than 1 to 5 throws
     * IllegalArgumentException, so getMapTheme fails on a stored color id such as 0 or 6.
     */
    private fun getColorsById(id: Int): MapColors {
        return when (id) {
            // Resources are passed by position, so every set must list them in the same order:
            // room background, view background, wall, dot, box, no-go line and background, laser
            // room line and background, go line and background, virtual wall.
            FIRST_COLOR_ID -> MapColors(
                R.color.colorMapFirstRoomBackground,
                R.color.colorMapFirstViewBackground,
                R.color.colorMapFirstWall,
                R.color.colorMapFirstDot,
                R.color.colorMapFirstBox,
                R.color.colorMapFirstNoGoLine,
                R.color.colorMapFirstNoGoBackground,
                R.color.colorMapFirstLaserRoomLine,
                R.color.colorMapFirstLaserRoomBackground,
                R.color.colorMapFirstGoLine,
                R.color.colorMapFirstGoBackground,
                R.color.colorMapFirstVirtualWall
            )
            SECOND_COLOR_ID -> MapColors(
                R.color.colorMapSecondRoomBackground,
                R.color.colorMapSecondViewBackground,
                R.color.colorMapSecondWall,
                R.color.colorMapSecondDot,
                R.color.colorMapSecondBox,
                R.color.colorMapSecondNoGoLine,
                R.color.colorMapSecondNoGoBackground,
                R.color.colorMapSecondLaserRoomLine,
                R.color.colorMapSecondLaserRoomBackground,
                R.color.colorMapSecondGoLine,
                R.color.colorMapSecondGoBackground,
                R.color.colorMapSecondVirtualWall
            )
            THIRD_COLOR_ID -> MapColors(
                R.color.colorMapThirdRoomBackground,
                R.color.colorMapThirdViewBackground,
                R.color.colorMapThirdWall,
                R.color.colorMapThirdDot,
                R.color.colorMapThirdBox,
                R.color.colorMapThirdNoGoLine,
                R.color.colorMapThirdNoGoBackground,
                R.color.colorMapThirdLaserRoomLine,
                R.color.colorMapThirdLaserRoomBackground,
                R.color.colorMapThirdGoLine,
                R.color.colorMapThirdGoBackground,
                R.color.colorMapThirdVirtualWall
            )
            FOURTH_COLOR_ID -> MapColors(
                R.color.colorMapFourthRoomBackground,
                R.color.colorMapFourthViewBackground,
                R.color.colorMapFourthWall,
                R.color.colorMapFourthDot,
                R.color.colorMapFourthBox,
                R.color.colorMapFourthNoGoLine,
                R.color.colorMapFourthNoGoBackground,
                R.color.colorMapFourthLaserRoomLine,
                R.color.colorMapFourthLaserRoomBackground,
                R.color.colorMapFourthGoLine,
                R.color.colorMapFourthGoBackground,
                R.color.colorMapFourthVirtualWall
            )
            FIFTH_COLOR_ID -> MapColors(
                R.color.colorMapFifthRoomBackground,
                R.color.colorMapFifthViewBackground,
                R.color.colorMapFifthWall,
                R.color.colorMapFifthDot,
                R.color.colorMapFifthBox,
                R.color.colorMapFifthNoGoLine,
                R.color.colorMapFifthNoGoBackground,
                R.color.colorMapFifthLaserRoomLine,
                R.color.colorMapFifthLaserRoomBackground,
                R.color.colorMapFifthGoLine,
                R.color.colorMapFifthGoBackground,
                R.color.colorMapFifthVirtualWall
            )
            else -> throw IllegalArgumentException("unknown id for map theme")
        }
    }

    /**
     * Unlike the color lookup, an unknown icon id does not throw. An id of 9 gives
     * ic_map_cleaner_blue, the same drawable as BLUE_ICON_ID.
     */
    private fun getIconById(id: Int): Int {
        return when (id) {
            SMILE_ICON_ID -> R.drawable.ic_map_smile
            BEETLE_ICON_ID -> R.drawable.ic_map_beetle
            BLUE_ICON_ID -> R.drawable.ic_map_cleaner_blue
            WHITE_ICON_ID -> R.drawable.ic_map_cleaner_white
            CAT_ICON_ID -> R.drawable.ic_map_cat
            else -> R.drawable.ic_map_cleaner_blue
        }
    }

    /**
     * Reads both preference values on every call and builds a fresh MapTheme. If the color lookup
     * throws, no theme is returned.
     */
    fun getMapTheme(context: Context): MapTheme {
        val iconId = AppPreferences.getMapIconId(context)
        val colorId = AppPreferences.getMapColorId(context)
        return MapTheme(getColorsById(colorId), getIconById(iconId))
    }
}
