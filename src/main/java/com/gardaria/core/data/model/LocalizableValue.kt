/*
 * Stores localized text as maps keyed by "language-country" tags, such as "en-US".
 * localizableFromString puts one string under the system locale's tag, and localize picks one
 * value by exact tag, then same language, then the listed defaults, then any entry.
 */
package com.gardaria.core.data.model

import java.util.Locale

val defaultLocales = listOf(
    "en-US",
    "ru-RU"
)

fun localizableFromString(input: String): Map<String, String> {
    val currentLocale = Locale.getDefault()
    val sysLocale = with(currentLocale) {
        "$language-$country"
    }

    return mapOf(sysLocale to input)
}

fun <T> Map<String, T>.localize(locale: Locale? = null): T? {
    if (values.isEmpty()) return null

    val currentLocale = locale ?: Locale.getDefault()
    val sysLocale = with(currentLocale) {
        "$language-$country"
    }

    // Prim 1: current locale
    if (containsKey(sysLocale))
        return get(sysLocale)

    // Prim 2: current main locale
    keys.forEach { key ->
        val mainCode = key.substring(0, 2)
        // Only the first two letters of each key are compared, so an "en-GB" key can answer an
        // "en-US" request.
        if (mainCode == currentLocale.language)
            return get(key)
    }

    // Prim 3: default locales
    defaultLocales.forEach { defaultLocale ->
        get(defaultLocale)?.let { return it }
    }

    // Prim 4: take any locale
    return values.last()
}
