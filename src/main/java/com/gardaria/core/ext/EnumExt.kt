/*
 * Parses an enum constant by name, returning null instead of throwing on an unknown name.
 */
package com.gardaria.core.ext

inline fun <reified T : Enum<T>> enumValueOfOrNull(
    value: String,
    enumValueOf: (value: String) -> T = { kotlin.enumValueOf<T>(it) }
): T? {
    return try {
        enumValueOf(value)
    } catch (ignored: Exception) {
        null
    }
}
