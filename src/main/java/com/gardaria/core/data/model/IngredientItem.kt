/*
 * Models one ingredient with its nutrition values and unit data, which kotlinx.serialization can
 * encode and decode and which Java object serialization can also handle.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a field missing from the input becomes null, false or 0.0 and
 * does not fail decoding. The three unit fields read snake_case keys through SerialName.
 */
@Serializable
data class IngredientItem(
    val id: String? = null,
    val name: Map<String, String>? = null,
    val main: Boolean = false,
    val significant: Boolean = false,
    val cal: Double = 0.0,
    val protein: Double = 0.0,
    val fat: Double = 0.0,
    val carb: Double = 0.0,
    val unit: String? = null,
    @SerialName("unit_name") val unitName: String? = null,
    @SerialName("unit_weight") val unitWeight: Double? = null,
    val count: Double? = null,
    @SerialName("unit_plural") val unitPlural: Map<String, List<String>>? = null,
    @SerialName("unit_plural_short") val unitPluralShort: Map<String, List<String>>? = null
) : java.io.Serializable
