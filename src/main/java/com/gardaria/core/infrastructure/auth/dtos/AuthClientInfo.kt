/*
 * Describes this app and device to the auth server. Every field except locales defaults from the
 * app's build info or android.os.Build, so fromContext only supplies the locales.
 */
package com.gardaria.core.infrastructure.auth.dtos

import android.content.Context
import android.os.Build
import com.gardaria.core.appConfig
import kotlinx.serialization.Serializable

@Serializable
data class AuthClientInfo(
    val platform: String = "android",
    val version: String = appConfig.buildInfo.versionName,
    val bundle: String = appConfig.buildInfo.applicationId,
    val deviceInfo: DeviceInfo = DeviceInfo(
        Build.BRAND,
        Build.MODEL,
        Build.USER
    ),
    val locales: List<String>
) {

    companion object {
        fun fromContext(context: Context): AuthClientInfo {
            val localeList = context.resources.configuration.locales
            // LocaleList is not Iterable, so indexes 0 until size() read each locale's toString
            // form, such as en_US, in preference order.
            val locales = (0 until localeList.size()).map { localeList.get(it).toString() }
            return AuthClientInfo(locales = locales)
        }
    }
}

/**
 * The phone as reported to the auth server: Build.BRAND, Build.MODEL and Build.USER.
 */
@Serializable
data class DeviceInfo(
    val brand: String,
    val model: String,
    val user: String,
)
