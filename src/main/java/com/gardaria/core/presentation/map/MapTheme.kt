/*
 * Maps the map enums onto drawables and color values from the style package. MapCleanerIcon
 * resolves to a drawable resource and MapTheme to a full MapColorScheme. MapObjectsTheme combined
 * with a MapTheme picks a room fill color, and a MapColorScheme combined with a MapPoint gives the
 * color for that point's type. No `when` here has an else branch, so adding a constant to any of
 * these enums stops compilation until every matching branch is added.
 */
package com.gardaria.core.presentation.map

import com.gardaria.core.R
import com.gardaria.core.data.db.entity.MapPoint
import com.gardaria.core.data.model.MapPointType
import com.gardaria.core.presentation.core.style.*

fun MapCleanerIcon.getIconRes() = when(this) {
    // Each icon maps to one drawable. Blue is the default that MapPreferences.getMapIcon falls
    // back to.
    MapCleanerIcon.Smile -> R.drawable.ic_map_smile
    MapCleanerIcon.Beetle -> R.drawable.ic_map_beetle
    MapCleanerIcon.Blue -> R.drawable.ic_map_cleaner_blue
    MapCleanerIcon.White -> R.drawable.ic_map_cleaner_white
    MapCleanerIcon.Cat -> R.drawable.ic_map_cat
}

/**
 * Each call builds a new MapColorScheme from sixteen positional arguments, so their order must
 * follow the constructor's parameter order in every branch. Reordering one branch silently swaps
 * colors rather than failing. The last argument, colorMapSelectedWall, is the same in all five
 * branches.
 */
fun MapTheme.getColorScheme(): MapColorScheme = when(this) {

    MapTheme.Gray -> MapColorScheme(
        colorMapGrayPreview,
        colorMapGrayRoomBackground,
        colorMapGrayViewBackground,
        colorMapGrayWall,
        colorMapGrayDot,
        colorMapGrayBox,
        colorMapGrayNoGoLine,
        colorMapGrayNoGoBackground,
        colorMapGrayLaserRoomLine,
        colorMapGrayLaserRoomBackground,
        colorMapGrayGoLine,
        colorMapGrayGoBackground,
        colorMapGrayVirtualWall,
        f0.s0_2.b.i(),
        colorMapGrayBounds,
        colorMapSelectedWall
    )

    MapTheme.DarkBlue -> MapColorScheme(
        colorMapDarkBluePreview,
        colorMapDarkBlueRoomBackground,
        colorMapDarkBlueViewBackground,
        colorMapDarkBlueWall,
        colorMapDarkBlueDot,
        colorMapDarkBlueBox,
        colorMapDarkBlueNoGoLine,
        colorMapDarkBlueNoGoBackground,
        colorMapDarkBlueLaserRoomLine,
        colorMapDarkBlueLaserRoomBackground,
        colorMapDarkBlueGoLine,
        colorMapDarkBlueGoBackground,
        colorMapDarkBlueVirtualWall,
        f0.s0_2.b.i(),
        colorMapDarkBlueBounds,
        colorMapSelectedWall
    )

    // Purple is the theme MapPreferences.getMapTheme returns when nothing valid is stored.
    MapTheme.Purple -> MapColorScheme(
        colorMapPurplePreview,
        colorMapPurpleRoomBackground,
        colorMapPurpleViewBackground,
        colorMapPurpleWall,
        colorMapPurpleDot,
        colorMapPurpleBox,
        colorMapPurpleNoGoLine,
        colorMapPurpleNoGoBackground,
        colorMapPurpleLaserRoomLine,
        colorMapPurpleLaserRoomBackground,
        colorMapPurpleGoLine,
        colorMapPurpleGoBackground,
        colorMapPurpleVirtualWall,
        f0.s0_2.b.i(),
        colorMapPurpleBounds,
        colorMapSelectedWall
    )

    MapTheme.Blue -> MapColorScheme(
        colorMapBluePreview,
        colorMapBlueRoomBackground,
        colorMapBlueViewBackground,
        colorMapBlueWall,
        colorMapBlueDot,
        colorMapBlueBox,
        colorMapBlueNoGoLine,
        colorMapBlueNoGoBackground,
        colorMapBlueLaserRoomLine,
        colorMapBlueLaserRoomBackground,
        colorMapBlueGoLine,
        colorMapBlueGoBackground,
        colorMapBlueVirtualWall,
        f0.s0_2.b.i(),
        colorMapBlueBounds,
        colorMapSelectedWall
    )

    MapTheme.Teal -> MapColorScheme(
        colorMapTealPreview,
        colorMapTealRoomBackground,
        colorMapTealViewBackground,
        colorMapTealWall,
        colorMapTealDot,
        colorMapTealBox,
        colorMapTealNoGoLine,
        colorMapTealNoGoBackground,
        colorMapTealLaserRoomLine,
        colorMapTealLaserRoomBackground,
        colorMapTealGoLine,
        colorMapTealGoBackground,
        colorMapTealVirtualWall,
        f0.s0_2.b.a(),
        colorMapTealBounds,
        colorMapSelectedWall
    )
}

// Extension for room colors
fun MapObjectsTheme.getColor(theme: MapTheme) = when(this) {
    // The outer when selects the color slot and the inner one the theme. For example, COLOR_3 with
    // MapTheme.Teal yields colorMapTealRoom3. A new theme needs a branch in each of the five inner
    // whens.
    MapObjectsTheme.COLOR_1 -> when(theme) {
        MapTheme.Gray -> colorMapGrayRoom1
        MapTheme.DarkBlue -> colorMapDarkBlueRoom1
        MapTheme.Purple -> colorMapPurpleRoom1
        MapTheme.Blue -> colorMapBlueRoom1
        MapTheme.Teal -> colorMapTealRoom1
    }
    MapObjectsTheme.COLOR_2 -> when(theme) {
        MapTheme.Gray -> colorMapGrayRoom2
        MapTheme.DarkBlue -> colorMapDarkBlueRoom2
        MapTheme.Purple -> colorMapPurpleRoom2
        MapTheme.Blue -> colorMapBlueRoom2
        MapTheme.Teal -> colorMapTealRoom2
    }
    MapObjectsTheme.COLOR_3 -> when(theme) {
        MapTheme.Gray -> colorMapGrayRoom3
        MapTheme.DarkBlue -> colorMapDarkBlueRoom3
        MapTheme.Purple -> colorMapPurpleRoom3
        MapTheme.Blue -> colorMapBlueRoom3
        MapTheme.Teal -> colorMapTealRoom3
    }
    MapObjectsTheme.COLOR_4 -> when(theme) {
        MapTheme.Gray -> colorMapGrayRoom4
        MapTheme.DarkBlue -> colorMapDarkBlueRoom4
        MapTheme.Purple -> colorMapPurpleRoom4
        MapTheme.Blue -> colorMapBlueRoom4
        MapTheme.Teal -> colorMapTealRoom4
    }
    MapObjectsTheme.COLOR_5 -> when(theme) {
        MapTheme.Gray -> colorMapGrayRoom5
        MapTheme.DarkBlue -> colorMapDarkBlueRoom5
        MapTheme.Purple -> colorMapPurpleRoom5
        MapTheme.Blue -> colorMapBlueRoom5
        MapTheme.Teal -> colorMapTealRoom5
    }
}

/**
 * Maps the [point]'s type to its color in this scheme.
 */
fun MapColorScheme.pointColor(point: MapPoint) = when (point.pointType) {
    // A point with no type draws with the box color, exactly like an Empty point.
    null                      -> box
    MapPointType.Current      -> current
    MapPointType.Obstacle     -> wall
    MapPointType.Cleared      -> dot
    MapPointType.Charge       -> charge
    MapPointType.Empty        -> box
    MapPointType.Route        -> route
    // Room points use the scheme's laser room line color, not its room background color. Likewise,
    // NoGoArea and GoArea points below take their line colors rather than their background colors.
    MapPointType.Room         -> roomLaserLine
    MapPointType.NoGoArea     -> noGoLine
    MapPointType.GoArea       -> goLine
    MapPointType.VirtualWall  -> virtualWall
}
