package com.gardaria.core.presentation.map.drawing

import T0.q_2
import com.gardaria.core.R
import com.gardaria.core.data.db.entity.MapPoint
import com.gardaria.core.data.model.MapPointType
import com.gardaria.core.presentation.core.style.*

fun MapObjectsTheme.getColor(theme: MapTheme): Long {
    // Maps one of the five room color slots to the matching color for the given theme. Both when
    // expressions list every case with no else branch, so adding a MapObjectsTheme or MapTheme
    // value stops compilation until every slot has a color for it.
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
 * Builds the full palette for one theme. Every field except selectedWall and boxGoBlend comes from
 * that theme's own color set. selectedWall is the same color in all five themes.
 */
fun MapTheme.getColorScheme(): MapColorSchemeImpl {
    return when (this) {
        MapTheme.Gray -> MapColorSchemeImpl(
            preview = colorMapGrayPreview,
            roomBackground = colorMapGrayRoomBackground,
            viewBackground = colorMapGrayViewBackground,
            wall = colorMapGrayWall,
            dot = colorMapGrayDot,
            box = colorMapGrayBox,
            boxNoGoLine = colorMapGrayNoGoLine,
            boxNoGoContent = colorMapGrayNoGoBackground,
            boxLaserLine = colorMapGrayLaserRoomLine,
            boxLaserContent = colorMapGrayLaserRoomBackground,
            boxGoLine = colorMapGrayGoLine,
            boxGoContent = colorMapGrayGoBackground,
            virtualWalls = colorMapGrayVirtualWall,
            boxGoBlend = q_2.f,
            bounds = colorMapGrayBounds,
            selectedWall = colorMapSelectedWall
        )
        MapTheme.DarkBlue -> MapColorSchemeImpl(
            preview = colorMapDarkBluePreview,
            roomBackground = colorMapDarkBlueRoomBackground,
            viewBackground = colorMapDarkBlueViewBackground,
            wall = colorMapDarkBlueWall,
            dot = colorMapDarkBlueDot,
            box = colorMapDarkBlueBox,
            boxNoGoLine = colorMapDarkBlueNoGoLine,
            boxNoGoContent = colorMapDarkBlueNoGoBackground,
            boxLaserLine = colorMapDarkBlueLaserRoomLine,
            boxLaserContent = colorMapDarkBlueLaserRoomBackground,
            boxGoLine = colorMapDarkBlueGoLine,
            boxGoContent = colorMapDarkBlueGoBackground,
            virtualWalls = colorMapDarkBlueVirtualWall,
            boxGoBlend = q_2.f,
            bounds = colorMapDarkBlueBounds,
            selectedWall = colorMapSelectedWall,
        )
        MapTheme.Purple -> MapColorSchemeImpl(
            preview = colorMapPurplePreview,
            roomBackground = colorMapPurpleRoomBackground,
            viewBackground = colorMapPurpleViewBackground,
            wall = colorMapPurpleWall,
            dot = colorMapPurpleDot,
            box = colorMapPurpleBox,
            boxNoGoLine = colorMapPurpleNoGoLine,
            boxNoGoContent = colorMapPurpleNoGoBackground,
            boxLaserLine = colorMapPurpleLaserRoomLine,
            boxLaserContent = colorMapPurpleLaserRoomBackground,
            boxGoLine = colorMapPurpleGoLine,
            boxGoContent = colorMapPurpleGoBackground,
            virtualWalls = colorMapPurpleVirtualWall,
            boxGoBlend = q_2.f,
            bounds = colorMapPurpleBounds,
            selectedWall = colorMapSelectedWall,
        )
        MapTheme.Blue -> MapColorSchemeImpl(
            preview = colorMapBluePreview,
            roomBackground = colorMapBlueRoomBackground,
            viewBackground = colorMapBlueViewBackground,
            wall = colorMapBlueWall,
            dot = colorMapBlueDot,
            box = colorMapBlueBox,
            boxNoGoLine = colorMapBlueNoGoLine,
            boxNoGoContent = colorMapBlueNoGoBackground,
            boxLaserLine = colorMapBlueLaserRoomLine,
            boxLaserContent = colorMapBlueLaserRoomBackground,
            boxGoLine = colorMapBlueGoLine,
            boxGoContent = colorMapBlueGoBackground,
            virtualWalls = colorMapBlueVirtualWall,
            boxGoBlend = q_2.f,
            bounds = colorMapBlueBounds,
            selectedWall = colorMapSelectedWall,
        )
        // Teal is the only theme whose boxGoBlend is q_2.b. The other four themes use q_2.f, so
        // copying a scheme from another theme into this branch changes how the go-zone box blends.
        MapTheme.Teal -> MapColorSchemeImpl(
            preview = colorMapTealPreview,
            roomBackground = colorMapTealRoomBackground,
            viewBackground = colorMapTealViewBackground,
            wall = colorMapTealWall,
            dot = colorMapTealDot,
            box = colorMapTealBox,
            boxNoGoLine = colorMapTealNoGoLine,
            boxNoGoContent = colorMapTealNoGoBackground,
            boxLaserLine = colorMapTealLaserRoomLine,
            boxLaserContent = colorMapTealLaserRoomBackground,
            boxGoLine = colorMapTealGoLine,
            boxGoContent = colorMapTealGoBackground,
            virtualWalls = colorMapTealVirtualWall,
            boxGoBlend = q_2.b,
            bounds = colorMapTealBounds,
            selectedWall = colorMapSelectedWall,
        )
    }
}

/**
 * Returns the drawable resource id for the cleaner icon shown on the map. Each MapCleanerIcon
 * value needs its own entry here.
 */
fun MapCleanerIcon.getIconRes(): Int {
    return when (this) {
        MapCleanerIcon.Smile -> R.drawable.ic_map_smile
        MapCleanerIcon.Beetle -> R.drawable.ic_map_beetle
        MapCleanerIcon.Blue -> R.drawable.ic_map_cleaner_blue
        MapCleanerIcon.White -> R.drawable.ic_map_cleaner_white
        MapCleanerIcon.Cat -> R.drawable.ic_map_cat
    }
}

/**
 * Picks a point's fill from this scheme by its type: Current uses current, Obstacle uses wall and
 * Cleared uses dot. The when has no else branch, so a new MapPointType will not compile until it
 * is mapped here.
 */
fun MapColorSchemeImpl.pointColor(point: MapPoint): Long {
    return when (point.pointType) {
        MapPointType.Current -> current
        MapPointType.Obstacle -> wall
        MapPointType.Cleared -> dot
        // A point whose pointType is null is drawn in the box color. No point type is left without
        // a color.
        null -> box
    }
}
