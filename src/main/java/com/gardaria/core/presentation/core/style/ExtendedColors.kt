/*
 * Groups the custom colors with theme flags, and compares and hashes the array by its contents
 * rather than by identity.
 */
package com.gardaria.core.presentation.core.style

data class ExtendedColors(
    var useLegacy: Boolean = false,
    var isLightTheme: Boolean = true,
    var isDynamic: Boolean = false,
    val colors: Array<CustomColor>
) {
    // Only useLegacy and the array contents take part in equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExtendedColors) return false
        if (useLegacy != other.useLegacy) return false
        // contentEquals checks the colors pair by pair with their data-class equals, so each
        // color's var roles and isLightTheme also count.
        if (!colors.contentEquals(other.colors)) return false
        return true
    }

    override fun hashCode(): Int {
        val result = useLegacy.hashCode() * 31
        return colors.contentHashCode() + result
    }
}
