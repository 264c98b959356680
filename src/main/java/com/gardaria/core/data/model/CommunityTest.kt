/*
 * Mutable kotlinx-serializable record with two flags defaulting to false and optional agreement
 * map and link; since every field has a default, decoded input may omit any of them.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CommunityTest(
    var show: Boolean = false,
    var allow: Boolean = false,
    var agreement: Map<String, String>? = null,
    var link: String? = null
)
