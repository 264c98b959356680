/*
 * Derives voice settings: the set of notification keys a device can raise, and the voice language
 * to use for a user profile.
 */
package com.gardaria.core.domain.voice

import com.gardaria.core.appConfig
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.UserProfile
import com.gardaria.core.data.model.hasMultisteps

fun Device.getNotificationKeys(): Set<String> {
    val notificationKeys = HashSet<String>()

    if (this.features?.contains(DeviceFeature.program) == true) {
        notificationKeys.add("alert.start")
        notificationKeys.add("alert.ready")
    }

    if (this.hasMultisteps) {
        notificationKeys.add("alert.step")
    }

    messages?.apply {
        keys.filter { it.startsWith("error.") }
            .also { notificationKeys.addAll(it) }
    }

    return notificationKeys
}

fun getUsableVoiceLang(profile: UserProfile?): String {
    val availableLangs = appConfig.scopeConfig.voice?.languages.orEmpty()
    val userVoiceLang = profile?.voiceLang

    // A null profile or language gives the fixed default. A language missing from the configured
    // list falls back to the first listed one, and to the default only when that list is empty.
    return userVoiceLang?.let { lang ->
        if (availableLangs.contains(lang)) lang else availableLangs.firstOrNull()
    } ?: "ru-RU"
}
