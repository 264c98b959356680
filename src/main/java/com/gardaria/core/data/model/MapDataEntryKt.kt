/*
 * Maps each compass direction to the one pointing the opposite way, exposed to Java through the
 * MapDataEntryKt class.
 */
@file:JvmName("MapDataEntryKt")

package com.gardaria.core.data.model

/**
 * Each result lies four steps on in the 0 to 7 encoding, wrapping past 7, so sw (3) gives ne (7)
 * and n (6) gives s (2).
 */
fun MapPointDirection.opposite(): MapPointDirection =
    when (this) {
        MapPointDirection.e -> MapPointDirection.w
        MapPointDirection.se -> MapPointDirection.nw
        MapPointDirection.s -> MapPointDirection.n
        MapPointDirection.sw -> MapPointDirection.ne
        MapPointDirection.w -> MapPointDirection.e
        MapPointDirection.nw -> MapPointDirection.se
        MapPointDirection.n -> MapPointDirection.s
        MapPointDirection.ne -> MapPointDirection.sw
    }
