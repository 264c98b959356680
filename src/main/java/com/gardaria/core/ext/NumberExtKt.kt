package com.gardaria.core.ext

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

fun Double.round(scale: Int): Double {
    require(scale >= 0)
    // NaN and the infinities are returned unchanged because BigDecimal cannot hold them.
    if (!this.isNaN() && !this.isInfinite()) {
        // Going through toString() uses the shortest decimal form. This way 2.675.round(2) gives
        // 2.68, whereas BigDecimal(2.675) would give 2.67.
        return BigDecimal(this.toString()).setScale(scale, RoundingMode.HALF_UP).toDouble()
    }
    return this
}

fun Float.round(scale: Int): Float {
    require(scale >= 0)
    if (!this.isNaN() && !this.isInfinite()) {
        return BigDecimal(this.toString()).setScale(scale, RoundingMode.HALF_UP).toFloat()
    }
    return this
}

/**
 * scale only controls the rounding step. For example, 3.96 rounds to 4.0 and prints "4".
 * Non-integer results always print one decimal.
 */
fun Double.fmt(scale: Int = 1): String {
    val value = this.round(scale)
    // If value represents an integer exactly, format as integer.
    return if (value == value.toLong().toDouble()) {
        String.format(Locale.getDefault(), "%d", value.toLong())
    } else {
        // Format with one decimal, always using a dot as the decimal separator.
        val formatted = String.format(Locale.getDefault(), "%.1f", value)
        formatted.replace(',', '.')
    }
}

fun Float.fmt(scale: Int = 1): String {
    val value = this.round(scale)
    // If value represents an integer exactly, format as integer.
    return if (value == value.toLong().toFloat()) {
        String.format(Locale.getDefault(), "%d", value.toLong())
    } else {
        // Format with one decimal, always using a dot as the decimal separator.
        val formatted = String.format(Locale.getDefault(), "%.1f", value)
        formatted.replace(',', '.')
    }
}

fun Double.fmtBig(): String {
    return if (this == this.toLong().toDouble()) {
        // integer — print without a fractional part
        this.toLong().toString()
    } else {
        // Example: 1e-7 prints as "0.0000001" rather than "1.0E-7".
        val bd = BigDecimal(this.toString())
            .stripTrailingZeros()
        // toPlainString ensures no exponent (no "E-..."), produces digits and optional decimal point
        bd.toPlainString()
    }
}

/**
 * Absolute difference, for example 3 intervalTo 10 and 10 intervalTo 3 are both 7.0.
 */
infix fun Number.intervalTo(other: Number): Double =
    max(this.toDouble(), other.toDouble()) - min(this.toDouble(), other.toDouble())
