/*
 * Looks up notification text: one function maps a few alert keys to string resources, optionally
 * in a given locale; the other picks the most specific text for a device from a string map.
 */
@file:JvmName("VoiceActionParamsKt")

package com.gardaria.core.domain.voice.entity

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import com.gardaria.core.R
import com.gardaria.core.data.model.Device
import java.util.Locale

private val defaultNotificationMessages: Map<String, Int> by lazy {
    mapOf(
        "alert.start" to R.string.device_start,
        "alert.ready" to R.string.device_ready,
        "alert.step" to R.string.step,
    )
}

fun Context.defaultNotificationKeyMessage(key: String, locale: Locale? = null): String {
    // With a null locale the context's own resources are used; otherwise a copied configuration is
    // set to that locale, leaving the original unchanged.
    val resources: Resources = if (locale == null) {
        this.resources
    } else {
        val configuration = Configuration(this.resources.configuration)
        configuration.setLocale(locale)
        createConfigurationContext(configuration).resources
    }
    // Unknown keys return the key itself, so the result is never null.
    return defaultNotificationMessages[key]?.let {
        resources.getString(it)
    } ?: key
}

/**
 * Возвращает нотификацию для устройства по ключу с учётом приоритетов:
 * 1) specific: "notification.${vendor}.${type}.$messageKey"
 * 2) class:    "notification.${classType}.$messageKey"
 * 3) generic:  "notification.$messageKey"
 * Если ничего не найдено — null.
 */
fun Map<String, String>.getNotificationText(
    messageKey: String,
    device: Device
): String? {
    // E.g. vendor "v", type 5, key "ready" tries "notification.v.5.ready", then the class key,
    // then "notification.ready"; the first hit wins.
    this["notification.${device.vendor}.${device.type}.$messageKey"]?.let { return it }
    this["notification.${device.classType}.$messageKey"]?.let { return it }
    this["notification.$messageKey"]?.let { return it }

    return null
}
