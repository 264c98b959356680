/*
 * Parses string keys into a layout number or a feature-and-user-id pair, and reads such pairs back
 * by casting.
 */
@file:JvmName("MultiUserConfigKt")

package com.gardaria.core.data.model

import com.gardaria.core.data.DeviceFeature

/**
 * Parses the text after the last underscore, so "layout_3" gives 3, and a key without an
 * underscore is parsed whole.
 */
val String.parseUserProgramLayoutKey: Int?
    get() = substringAfterLast('_').toIntOrNull()

/** Parses a "<feature>.<userId>" key. */
val String.asFeatureToUserId: Pair<DeviceFeature, Int>?
    get() {
        val parts = split(".", limit = 2)
        if (parts.size != 2) return null
        val feature = try {
            DeviceFeature.valueOf(parts.firstOrNull() ?: "")
        } catch (e: Exception) {
            null
        } ?: return null
        val userId = parts.lastOrNull()?.toIntOrNull() ?: return null
        return feature to userId
    }

val Pair<*, *>.feature: DeviceFeature
    get() = first as DeviceFeature

val Pair<*, *>.userId: Int
    get() = (second as Number).toInt()
