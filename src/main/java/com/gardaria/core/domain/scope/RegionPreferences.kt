package com.gardaria.core.domain.scope

import kotlinx.serialization.Serializable
import com.gardaria.core.data.model.defaultLocales
import com.gardaria.core.data.model.localize
import java.util.Locale

/**
 * Per-region preferences; every field is optional and defaults to null.
 */
@Serializable
data class RegionPreferences(
    val scope: String? = null,
    val sso: List<String>? = null,
    val shop: Map<String, String>? = null,
    val buy: Map<String, String>? = null,
    val community: Map<String, String>? = null,
    val privacy: Map<String, String>? = null,
    val regionGroupsRequired: Boolean? = null,
    val contentHome: String? = null,
    val devices: Map<String, FeatureConfig>? = null,
    val voiceLocales: List<String>? = null,
)

/**
 * Unlike the other lookups, this never falls back to defaults, so an unlisted country gives null.
 */
fun AppRegionPreferences.firmwareUrlDomain(
    region: Locale,
): String? = preferences[region.country]?.devices?.get("firmware")?.urlDomain

fun AppRegionPreferences.getDefaults(): RegionPreferences =
    preferences["defaults"] ?: RegionPreferences()

fun AppRegionPreferences.regionBuyLinkLocale(
    region: Locale,
): Locale? {
    val buy =
        preferences[region.country]?.buy
            ?: getDefaults().buy
    // Any exception from parsing the localized tag yields null instead of propagating.
    return buy?.localize()?.let {
        try {
            Locale.forLanguageTag(it)
        } catch (_: Exception) {
            null
        }
    }
}

fun AppRegionPreferences.regionCommunityLink(
    region: Locale,
): Map<String, String> = preferences[region.country]?.community ?: getDefaults().community.orEmpty()

fun AppRegionPreferences.regionContentHome(
    region: Locale,
): String = preferences[region.country]?.contentHome ?: getDefaults().contentHome.orEmpty()

/**
 * Falls back from the country's first voice locale to the defaults' first, then to the first of
 * defaultLocales; that last step throws if defaultLocales is empty.
 */
fun AppRegionPreferences.regionDefaultVoiceLang(
    region: Locale,
): String =
    preferences[region.country]?.voiceLocales?.firstOrNull()
        ?: getDefaults().voiceLocales?.firstOrNull()
        ?: defaultLocales.first()

/**
 * Returns every group whose members include the country code, or an empty set.
 */
fun AppRegionPreferences.regionGroups(
    region: Locale,
): Set<String> =
    regionGroups
        .filterValues { it.contains(region.country) }
        .keys

/**
 * Null at both levels counts as false.
 */
fun AppRegionPreferences.regionGroupsRequired(
    region: Locale,
): Boolean =
    (
        preferences[region.country]?.regionGroupsRequired
            ?: getDefaults().regionGroupsRequired
    ) == true

fun AppRegionPreferences.regionPrivacyLink(
    region: Locale,
): Map<String, String> = preferences[region.country]?.privacy ?: getDefaults().privacy.orEmpty()

fun AppRegionPreferences.regionScope(
    region: Locale,
): String = preferences[region.country]?.scope ?: getDefaults().scope.orEmpty()

fun AppRegionPreferences.regionShopLink(
    region: Locale,
): Map<String, String> = preferences[region.country]?.shop ?: getDefaults().shop.orEmpty()

fun AppRegionPreferences.regionSso(
    region: Locale,
): List<String> = preferences[region.country]?.sso ?: getDefaults().sso.orEmpty()
