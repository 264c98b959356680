/*
 * Carries one formatting rule: an optional min–max range, format values, a string, a message map
 * and a value, each nullable and defaulting to null.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.Serializable

@Serializable
data class FormatRule(
    val min: Double? = null,
    val max: Double? = null,
    val formatValue: List<FormatValue>? = null,
    val string: String? = null,
    val message: Map<String, String>? = null,
    val value: String? = null,
): java.io.Serializable
