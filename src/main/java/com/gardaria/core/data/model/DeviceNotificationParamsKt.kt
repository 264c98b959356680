/*
 * Looks up a device's notification parameters matching category and error code exactly, else null.
 */
@file:JvmName("DeviceNotificationParamsKt")

package com.gardaria.core.data.model

fun Device.getNotificationParams(category: String, errorCode: Int? = null): DeviceNotificationParams? {
    return params?.notifications?.find { n -> n.category == category && n.errorCode == errorCode }
}
