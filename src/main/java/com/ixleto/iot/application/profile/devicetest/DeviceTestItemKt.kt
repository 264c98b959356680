@file:JvmName("DeviceTestItemKt")

package com.ixleto.iot.application.profile.devicetest

import T0.q_2

/**
 * QUEUED and CANCELED map to the same background value.
 */
fun TestItemStatus.getBackground(): Long = when (this) {
    TestItemStatus.INIT -> q_2.f
    TestItemStatus.QUEUED -> q_2.d
    TestItemStatus.PROGRESS -> q_2.j
    TestItemStatus.CANCELED -> q_2.d
    TestItemStatus.OK -> q_2.h
    TestItemStatus.FAIL -> q_2.g
}
