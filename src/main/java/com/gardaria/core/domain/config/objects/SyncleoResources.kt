/*
 * Serializable bundle of three integer IDs for app name and icons.
 */
package com.gardaria.core.domain.config.objects

import kotlinx.serialization.Serializable

@Serializable
data class SyncleoResources(
    val appNameId: Int,
    val appIconId: Int,
    val notificationIconId: Int
)
