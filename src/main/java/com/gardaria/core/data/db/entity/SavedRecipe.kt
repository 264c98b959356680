/*
 * Room entity for a saved recipe, keyed by the pair of id and type, so one id can be saved once
 * per SavedRecipeType. name and image are string-to-string maps, each kept in a single column.
 * devices and recipeType stay null unless given. The class is Serializable, so a whole record can
 * be handed over as one value.
 */
package com.gardaria.core.data.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.data.model.SavedRecipeType
import com.gardaria.transport.core.models.DeviceType
import java.io.Serializable

/**
 * Saving a record whose id and type both match an existing row addresses that row rather than
 * adding a new one.
 */
@Entity(tableName = SavedRecipe.TABLE_NAME,
        primaryKeys = [SavedRecipe.COLUMN_ID, SavedRecipe.COLUMN_TYPE])
data class SavedRecipe(@ColumnInfo(name = COLUMN_ID) val id: String,
                       @ColumnInfo(name = COLUMN_NAME) val name: Map<String, String>,
                       @ColumnInfo(name = COLUMN_IMAGE) val image: Map<String, String>,
                       @ColumnInfo(name = COLUMN_TYPE) val type: SavedRecipeType,
                       @ColumnInfo(name = COLUMN_TIMESTAMP) val timestamp: Long,
                       @ColumnInfo(name = COLUMN_DEVICES) val devices: Set<DeviceType>? = null,
                       @ColumnInfo(name = COLUMN_RECIPE_TYPE) val recipeType: RecipeType? = null) : Serializable {
    companion object {
        const val TABLE_NAME = "SavedRecipe"

        const val COLUMN_ID = "id"
        const val COLUMN_NAME = "name"
        const val COLUMN_IMAGE = "image"
        const val COLUMN_TYPE = "type"
        const val COLUMN_TIMESTAMP = "timestamp"
        const val COLUMN_DEVICES = "devices"
        const val COLUMN_RECIPE_TYPE = "recipeType"
    }
}
