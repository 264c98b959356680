/*
 * Groups three mutable CommunityTest settings, for iOS, Android and firmware, serializable with
 * kotlinx.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CommunityTestConfig(
    var ios: CommunityTest,
    var android: CommunityTest,
    var firmware: CommunityTest,
)
