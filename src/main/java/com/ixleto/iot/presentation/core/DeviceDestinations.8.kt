package com.ixleto.iot.presentation.core

import android.os.Parcelable
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.data.model.WeighingMode
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
sealed class DeviceDestinations : java.io.Serializable, Parcelable {

    /**
     * Null defaults let this destination be built with no arguments.
     */
    @Serializable
    @Parcelize
    data class SearchRecipes(
        val recipeType: RecipeType? = null,
        val categoryId: String? = null,
    ) : DeviceDestinations()

    @Serializable
    @Parcelize
    data class SelectUserAsParent(
        val weighingMode: WeighingMode? = null
    ) : DeviceDestinations()

    @Serializable
    @Parcelize
    data object SelectUserToSaveWeight : DeviceDestinations()

    @Serializable
    @Parcelize
    data object Sharing : DeviceDestinations()

}
