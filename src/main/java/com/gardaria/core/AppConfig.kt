/*
 * Holds the process-wide SyncleoAppConfig, set through updateAppConfig, and exposes its nested
 * scope config as flat extension properties that mostly turn missing sections into empty strings,
 * sets or lists. Region helpers pick a saved or system locale and build a searchable, name-sorted
 * country list.
 */
package com.gardaria.core

import android.app.Application
import com.gardaria.core.data.sp.AppPreferences
import com.gardaria.transport.mqtt.base.MqttProviderConfig
import java.util.Locale
import java.util.UUID

/**
 * A vendor name as used in DeviceType and the scope config vendor keys.
 */
typealias VendorName = String

/**
 * Reading this before updateAppConfig has run throws, because the lateinit is still unset; in this
 * file only updateAppConfig assigns it.
 */
lateinit var appConfig: SyncleoAppConfig
    private set

/**
 * Falls back from the stored region to the first configured locale, then to the JVM default.
 */
fun Application.getSavedRegion(): Locale = AppPreferences.getRegion(this) ?: (this.resources.configuration.locales[0] ?: Locale.getDefault())

fun getAllCountryList(): List<Locale> {
    // Locales with the same display country collapse to the first one, so several language
    // variants of one country leave a single entry.
    return Locale.getAvailableLocales().mapNotNull {
        // isO3Country throws for a country with no three-letter code; such locales are skipped, as
        // are those without a two-letter country.
        try {
            it
                .takeIf { item -> item.isO3Country != null && item.country.length == 2 }
        } catch (ex: Exception) {
            null
        }
    }.distinctBy { locale -> locale.displayCountry }
        .sortedBy { locale -> locale.displayCountry }
}

fun SyncleoAppConfig.getAuthClientId(): String {
    return appConfig.scopeConfig.auth.authClientId.orEmpty()
}

fun SyncleoAppConfig.getAuthClientSecret(): String {
    return appConfig.scopeConfig.auth.authClientSecret.orEmpty()
}

fun SyncleoAppConfig.getGraphQLApiId() : String {
    return appConfig.scopeConfig.auth.graphQLApiId.orEmpty()
}

/**
 * A vendor is hidden only when config.hidden is exactly true, so a null flag counts as visible;
 * includeHiddenVendors returns every vendor key.
 */
val SyncleoAppConfig.enabledVendors: Set<VendorName>
    get() = if (includeHiddenVendors)
        scopeConfig.devices?.vendors?.keys ?: emptySet()
    else scopeConfig.devices?.vendors?.mapNotNull { (vendor, config) ->
            vendor.takeIf { config.hidden != true }
        }?.toSet() ?: emptySet()

val SyncleoAppConfig.supportedVendors: Set<VendorName>
    get() = scopeConfig.devices?.vendors?.keys ?: emptySet()

/**
 * Picks the first vendor flagged primary, else the first vendor key in map iteration order, else
 * the scope name.
 */
val SyncleoAppConfig.primaryVendorName: VendorName?
    get() =
        scopeConfig.devices?.vendors?.entries?.firstOrNull { it.value.primary == true }?.key
            ?: scopeConfig.devices?.vendors?.keys?.firstOrNull()
            ?: scopeConfig.scope

/**
 * UUID.fromString throws on a malformed string instead of yielding null.
 */
val SyncleoAppConfig.bleControlService: UUID?
    get() = scopeConfig.devices?.bleControlService?.let(UUID::fromString)

val SyncleoAppConfig.bleCode: Short
    get() = scopeConfig.devices?.bleCode ?: 0

val SyncleoAppConfig.mqttConfigs: List<MqttProviderConfig>
    get() = scopeConfig.devices?.mqtt ?: emptyList()

val SyncleoAppConfig.hostAuth: String
    get() = scopeConfig.auth.domain
val SyncleoAppConfig.hostRecipes: String
    get() = scopeConfig.recipes?.domain ?: ""
val SyncleoAppConfig.hostFeedback: String
    get() = hostSupport
val SyncleoAppConfig.hostSupport: String
    get() = scopeConfig.support?.domain ?: ""
val SyncleoAppConfig.hostHistory: String
    get() = scopeConfig.devices?.history?.domain ?: ""
val SyncleoAppConfig.hostFirmware: String
    get() = scopeConfig.devices?.firmware?.domain ?: ""
val SyncleoAppConfig.hostUser: String
    get() = scopeConfig.user?.domain ?: ""
val SyncleoAppConfig.feedbackUrl: String?
    get() = scopeConfig.support?.feedback?.urlDomain
val SyncleoAppConfig.findMeUrl: String?
    get() = scopeConfig.support?.findMe?.urlDomain
val SyncleoAppConfig.analyticsUrl: String?
    get() = appConfig.scopeConfig.analytics?.client?.urlDomain
val SyncleoAppConfig.userPool: String
    get() = appConfig.scopeConfig.auth.userPool.orEmpty()
val SyncleoAppConfig.identityPool: String
    get() = appConfig.scopeConfig.auth.identityPool.orEmpty()

fun updateAppConfig(config: SyncleoAppConfig) {
    appConfig = config
}

fun List<Locale>.searchRegions(query: String): List<Locale> {
    return this.filter { locale ->
        locale
            .displayCountry
            .contains(query, ignoreCase = true)
    }
}

/**
 * The config set by updateAppConfig; throws when read before it.
 */
@JvmName("requireAppConfig")
fun getAppConfig(): SyncleoAppConfig = appConfig
