/*
 * Names the two halves of a pair that joins a byte matrix with its laser params.
 */
@file:JvmName("MapLaserParamsKt")

package com.gardaria.core.data.model

val Pair<List<List<Byte>>, MapLaserParams>.laserMatrix: List<List<Byte>>
    get() = first

val Pair<List<List<Byte>>, MapLaserParams>.laserParams: MapLaserParams
    get() = second
