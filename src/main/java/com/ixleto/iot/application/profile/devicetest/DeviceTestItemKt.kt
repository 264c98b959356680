/*
 * Maps each test status to a background colour. QUEUED and CANCELED share gray, and the when has
 * to cover every status.
 */
@file:JvmName("DeviceTestItemKt")

package com.ixleto.iot.application.profile.devicetest

import androidx.compose.ui.graphics.Color

val TestItemStatus.background: Color
    get() = when (this) {
        TestItemStatus.INIT -> Color.White
        TestItemStatus.QUEUED -> Color.Gray
        TestItemStatus.PROGRESS -> Color.Yellow
        TestItemStatus.CANCELED -> Color.Gray
        TestItemStatus.OK -> Color.Green
        TestItemStatus.FAIL -> Color.Red
    }
