/*
 * Holds one recipe as a serializable record whose fields all have defaults, so partial JSON still
 * decodes, and exposes its type from the variation flagged as default.
 */
package com.gardaria.core.data.model

import com.gardaria.transport.core.models.DeviceType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys decode to an empty id, a zero shortid or null, and the JSON key "public" fills
 * isPublic. When several variations are flagged default, recipeType takes the first one in the
 * map's iteration order.
 */
@Serializable
data class Recipe(
    val id: String = "",
    val shortid: Int = 0,
    val name: Map<String, String>? = null,
    val description: Map<String, String>? = null,
    val image: Map<String, String>? = null,
    val video: Map<String, String>? = null,
    val devices: List<DeviceType>? = null,
    val master: String? = null,
    val author: String? = null,
    @SerialName("public")
    val isPublic: Boolean? = null,
    val categories: List<String>? = null,
    val ingredients: List<Ingredient>? = null,
    val variations: Map<String, Variation>? = null
) {
    // Type taken from the default variation's tags; regular when none is set.
    val recipeType: RecipeType
        get() = variations?.values?.firstOrNull { it.defaultField }?.tags?.recipeType
        ?: RecipeType.regular
}
