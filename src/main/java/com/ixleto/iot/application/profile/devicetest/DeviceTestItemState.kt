/*
 * Pairs a test step with its status and optional failed-values text.
 */
package com.ixleto.iot.application.profile.devicetest

data class DeviceTestItemState(
    val testItem: DeviceTestItem,
    val status: TestItemStatus,
    val failedValues: String? = null,
)
