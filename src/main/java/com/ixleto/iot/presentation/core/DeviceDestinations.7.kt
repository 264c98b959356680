package com.ixleto.iot.presentation.core

import android.os.Parcelable
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.data.model.SavedRecipeType
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Destinations support kotlinx, Java and Parcelable serialization.
 */
@Serializable sealed class DeviceDestinations : java.io.Serializable, Parcelable {
    /**
     * Both fields default to null, so SavedRecipes() is valid with neither type chosen.
     */
    @Serializable @Parcelize
    data class SavedRecipes(
        val recipeType: RecipeType? = null,
        val savedRecipeType: SavedRecipeType? = null
    ) : DeviceDestinations()

    @Serializable @Parcelize
    data object Schedules : DeviceDestinations()
}
