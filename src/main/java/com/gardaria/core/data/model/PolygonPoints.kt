/*
 * Splits map points into inside- and outside-polygon sets, and merges two such splits.
 */
package com.gardaria.core.data.model

import com.gardaria.core.data.db.entity.MapPoint

data class PolygonPoints(
        val inPolygonPoints: Set<MapPoint>,
        val outOfPolygonPoints: Set<MapPoint>
)

/**
 * A null other contributes empty sets, so the result holds only this one's points.
 */
fun PolygonPoints.union(other: PolygonPoints?): PolygonPoints {
    return PolygonPoints(
            inPolygonPoints.union(other?.inPolygonPoints ?: emptySet()),
            outOfPolygonPoints.union(other?.outOfPolygonPoints ?: emptySet())
    )
}
