/*
 * Plain holder of two Int sizes; unlike the other models here, it is not @Serializable.
 */
package com.gardaria.core.data.model

data class CleanerMapPointsSize(
    val outOfContourPointsSize: Int,
    val mapPointsSize: Int
)
