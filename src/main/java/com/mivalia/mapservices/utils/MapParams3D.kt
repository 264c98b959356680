/*
 * Holds wall, robot and point dimensions together with an integer map angle.
 */
package com.mivalia.mapservices.utils

import androidx.annotation.Keep

@Keep
data class MapParams3D(
    val virtualWallHeight: Float,
    val virtualWallPointRadius: Float,

    val robotHeight: Float,
    val robotRadius: Float,
    val pointSize: Float,

    val mapAngle: Int,
) {
    companion object {
        @JvmField
        val DEFAULT = MapParams3D(
            virtualWallHeight = 0.5f,
            virtualWallPointRadius = 0.3f,
            robotHeight = 0.05f,
            robotRadius = 0.3f,
            pointSize = 0.05f,
            mapAngle = 0,
        )
    }
}
