/*
 * Turns map display enums into concrete drawing values. getColor picks one room fill color by slot
 * and theme, colorScheme builds a complete MapColorSchemeImpl for a theme, iconRes maps a cleaner
 * icon to a drawable resource id, and pointColor picks a color for a single MapPoint from a
 * scheme's fields. A caller usually gets a scheme from colorScheme first and then passes each
 * point to pointColor. None of these functions keep state, so they can be called in any order.
 */
package com.gardaria.core.presentation.map.drawing

import androidx.compose.ui.graphics.Color
import com.gardaria.core.R
import com.gardaria.core.data.db.entity.MapPoint
import com.gardaria.core.data.model.MapPointType
import com.gardaria.core.presentation.core.style.*

fun MapObjectsTheme.getColor(theme: MapTheme): Color {
    // Outer when chooses the slot and inner when chooses the theme, so each of the 25 slot and
    // theme pairs resolves to exactly one constant. For example, COLOR_3 with Purple returns
    // colorMapPurpleRoom3. Neither level has an else branch, so adding a value to MapObjectsTheme
    // or MapTheme stops compilation until every matching branch here is filled in.
    return when (this) {
        MapObjectsTheme.COLOR_1 -> when (theme) {
            MapTheme.Gray -> colorMapGrayRoom1
            MapTheme.DarkBlue -> colorMapDarkBlueRoom1
            MapTheme.Purple -> colorMapPurpleRoom1
            MapTheme.Blue -> colorMapBlueRoom1
            MapTheme.Teal -> colorMapTealRoom1
        }
        MapObjectsTheme.COLOR_2 -> when (theme) {
            MapTheme.Gray -> colorMapGrayRoom2
            MapTheme.DarkBlue -> colorMapDarkBlueRoom2
            MapTheme.Purple -> colorMapPurpleRoom2
            MapTheme.Blue -> colorMapBlueRoom2
            MapTheme.Teal -> colorMapTealRoom2
        }
        MapObjectsTheme.COLOR_3 -> when (theme) {
            MapTheme.Gray -> colorMapGrayRoom3
            MapTheme.DarkBlue -> colorMapDarkBlueRoom3
            MapTheme.Purple -> colorMapPurpleRoom3
            MapTheme.Blue -> colorMapBlueRoom3
            MapTheme.Teal -> colorMapTealRoom3
        }
        MapObjectsTheme.COLOR_4 -> when (theme) {
            MapTheme.Gray -> colorMapGrayRoom4
            MapTheme.DarkBlue -> colorMapDarkBlueRoom4
            MapTheme.Purple -> colorMapPurpleRoom4
            MapTheme.Blue -> colorMapBlueRoom4
            MapTheme.Teal -> colorMapTealRoom4
        }
        MapObjectsTheme.COLOR_5 -> when (theme) {
            MapTheme.Gray -> colorMapGrayRoom5
            MapTheme.DarkBlue -> colorMapDarkBlueRoom5
            MapTheme.Purple -> colorMapPurpleRoom5
            MapTheme.Blue -> colorMapBlueRoom5
            MapTheme.Teal -> colorMapTealRoom5
        }
    }
}

/**
 * Builds the full palette for one theme. Every field except selectedWallColor and textColor comes from
 * that theme's own color set. selectedWall is the same color in all five themes.
 */
val MapTheme.colorScheme: MapColorSchemeImpl get() {
    // The getter runs on every read and builds a new MapColorSchemeImpl each time; nothing is
    // cached. Callers that draw often should read it once and keep the result. The when has no
    // else branch, so a new MapTheme value needs its own scheme here before the code compiles.
    return when (this) {
        // Arguments are passed by name, so their order does not matter. Each field takes the
        // constant with this theme's prefix, except textColor and selectedWallColor, which the
        // header comment already covers.
        MapTheme.Gray -> MapColorSchemeImpl(
            previewColor = colorMapGrayPreview,
            roomBackground = colorMapGrayRoomBackground,
            viewBackground = colorMapGrayViewBackground,
            wall = colorMapGrayWall,
            dot = colorMapGrayDot,
            box = colorMapGrayBox,
            noGoLine = colorMapGrayNoGoLine,
            noGoBackground = colorMapGrayNoGoBackground,
            roomLaserLine = colorMapGrayLaserRoomLine,
            roomLaserBackground = colorMapGrayLaserRoomBackground,
            goLine = colorMapGrayGoLine,
            goBackground = colorMapGrayGoBackground,
            virtualWall = colorMapGrayVirtualWall,
            textColor = Color.White,
            mapBounds = colorMapGrayBounds,
            selectedWallColor = colorMapSelectedWall
        )
        MapTheme.DarkBlue -> MapColorSchemeImpl(
            previewColor = colorMapDarkBluePreview,
            roomBackground = colorMapDarkBlueRoomBackground,
            viewBackground = colorMapDarkBlueViewBackground,
            wall = colorMapDarkBlueWall,
            dot = colorMapDarkBlueDot,
            box = colorMapDarkBlueBox,
            noGoLine = colorMapDarkBlueNoGoLine,
            noGoBackground = colorMapDarkBlueNoGoBackground,
            roomLaserLine = colorMapDarkBlueLaserRoomLine,
            roomLaserBackground = colorMapDarkBlueLaserRoomBackground,
            goLine = colorMapDarkBlueGoLine,
            goBackground = colorMapDarkBlueGoBackground,
            virtualWall = colorMapDarkBlueVirtualWall,
            textColor = Color.White,
            mapBounds = colorMapDarkBlueBounds,
            selectedWallColor = colorMapSelectedWall,
        )
        MapTheme.Purple -> MapColorSchemeImpl(
            previewColor = colorMapPurplePreview,
            roomBackground = colorMapPurpleRoomBackground,
            viewBackground = colorMapPurpleViewBackground,
            wall = colorMapPurpleWall,
            dot = colorMapPurpleDot,
            box = colorMapPurpleBox,
            noGoLine = colorMapPurpleNoGoLine,
            noGoBackground = colorMapPurpleNoGoBackground,
            roomLaserLine = colorMapPurpleLaserRoomLine,
            roomLaserBackground = colorMapPurpleLaserRoomBackground,
            goLine = colorMapPurpleGoLine,
            goBackground = colorMapPurpleGoBackground,
            virtualWall = colorMapPurpleVirtualWall,
            textColor = Color.White,
            mapBounds = colorMapPurpleBounds,
            selectedWallColor = colorMapSelectedWall,
        )
        // Blue and DarkBlue read separate constant sets (colorMapBlue* and colorMapDarkBlue*), so
        // changing one of them leaves the other theme unchanged.
        MapTheme.Blue -> MapColorSchemeImpl(
            previewColor = colorMapBluePreview,
            roomBackground = colorMapBlueRoomBackground,
            viewBackground = colorMapBlueViewBackground,
            wall = colorMapBlueWall,
            dot = colorMapBlueDot,
            box = colorMapBlueBox,
            noGoLine = colorMapBlueNoGoLine,
            noGoBackground = colorMapBlueNoGoBackground,
            roomLaserLine = colorMapBlueLaserRoomLine,
            roomLaserBackground = colorMapBlueLaserRoomBackground,
            goLine = colorMapBlueGoLine,
            goBackground = colorMapBlueGoBackground,
            virtualWall = colorMapBlueVirtualWall,
            textColor = Color.White,
            mapBounds = colorMapBlueBounds,
            selectedWallColor = colorMapSelectedWall,
        )
        // Teal is the only theme whose textColor is black. The other four themes use white, so
        // copying a scheme from another theme into this branch changes its text color.
        MapTheme.Teal -> MapColorSchemeImpl(
            previewColor = colorMapTealPreview,
            roomBackground = colorMapTealRoomBackground,
            viewBackground = colorMapTealViewBackground,
            wall = colorMapTealWall,
            dot = colorMapTealDot,
            box = colorMapTealBox,
            noGoLine = colorMapTealNoGoLine,
            noGoBackground = colorMapTealNoGoBackground,
            roomLaserLine = colorMapTealLaserRoomLine,
            roomLaserBackground = colorMapTealLaserRoomBackground,
            goLine = colorMapTealGoLine,
            goBackground = colorMapTealGoBackground,
            virtualWall = colorMapTealVirtualWall,
            textColor = Color.Black,
            mapBounds = colorMapTealBounds,
            selectedWallColor = colorMapSelectedWall,
        )
    }
}

/**
 * Returns an Android drawable resource id from R, not a Color. The exhaustive when means a new
 * MapCleanerIcon value needs a matching drawable before the code compiles.
 */
val MapCleanerIcon.iconRes: Int get() {
    return when (this) {
        MapCleanerIcon.Smile -> R.drawable.ic_map_smile
        MapCleanerIcon.Beetle -> R.drawable.ic_map_beetle
        MapCleanerIcon.Blue -> R.drawable.ic_map_cleaner_blue
        MapCleanerIcon.White -> R.drawable.ic_map_cleaner_white
        MapCleanerIcon.Cat -> R.drawable.ic_map_cat
    }
}

/**
 * Chooses a color from the scheme's fields by the point's pointType. Obstacle points take the same
 * color as walls, and Cleared points take the dot color. The scheme is the receiver, so the same
 * point is drawn in different colors under different themes. For example, an Obstacle point drawn
 * with the Teal scheme gets colorMapTealWall.
 */
fun MapColorSchemeImpl.pointColor(point: MapPoint): Color {
    return when (point.pointType) {
        MapPointType.Current -> current
        MapPointType.Obstacle -> wall
        MapPointType.Cleared -> dot
        // pointType is nullable, and points with no type are drawn in the box color. Because null
        // is matched here alongside every MapPointType value, the when covers every case without
        // an else branch.
        null -> box
    }
}
