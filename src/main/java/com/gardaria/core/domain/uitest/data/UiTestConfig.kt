/*
 * Serializable UI test run settings; zipUri may be null, while language, region, devices and
 * script have no defaults.
 */
package com.gardaria.core.domain.uitest.data

import kotlinx.serialization.Serializable

@Serializable
data class UiTestConfig(
    val appLanguage: String,
    val region: String,
    val zipUri: String?,
    val devicesList: List<DeviceTrunc>,
    val testScript: List<UiTestAction>
)
