/*
 * Serializable record that keys RegionPreferences and string-list groups by string; lastModified
 * defaults to 0.
 */
package com.gardaria.core.domain.scope

import kotlinx.serialization.Serializable

@Serializable
data class AppRegionPreferences(
    val preferences: Map<String, RegionPreferences>,
    val regionGroups: Map<String, List<String>>,
    val lastModified: Long = 0L
)
