/*
 * Serializable ingredient set read from set_id, with an optional title map and item list.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Ingredient(
    @SerialName("set_id")
    val setId: String,
    val title: Map<String, String>? = null,
    val items: List<IngredientItem>? = null
)
