/*
 * Keeps saved recipe rows in the Room database in step with the user's favourites and viewing
 * history, running every DAO call on Dispatchers.IO. A suspend API serves callers that wait for
 * the result. addToSaved and removeFromSaved launch the same work on an owned scope and return its
 * Job. dropLatestViewedRecipes trims saved rows beyond VIEWED_MAX by removing the given device
 * types from them.
 */
package com.gardaria.core.api

import com.gardaria.core.data.db.AppDatabase
import com.gardaria.core.data.db.entity.SavedRecipe
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.data.model.SavedRecipeType
import com.gardaria.transport.core.models.DeviceType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecipesManager(val appDatabase: AppDatabase) {

    /**
     * SupervisorJob keeps one failed insert or delete from cancelling the others launched on this
     * scope.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Uses only the first row with this id. With no additional types, the result is true only when
     * that row's devices are null or empty. Otherwise it is true when the row's devices contain
     * every requested type. No row gives false. The result is always a Boolean, although it is
     * typed Any?.
     */
    suspend fun isRecipeFavourite(recipeId: String, onlyAdditional: Set<DeviceType>): Any? =
        withContext(Dispatchers.IO) {
            appDatabase.savedRecipeDao().selectById(recipeId).firstOrNull()?.let {
                val devices =
                    if (onlyAdditional.isEmpty()) it.devices
                    else {
                        return@withContext it.devices?.containsAll(onlyAdditional) == true
                    }
                //if empty
                devices.isNullOrEmpty()
            } ?: false
        }

    suspend fun getRecipeById(recipeId: String, type: SavedRecipeType): Any? = withContext(Dispatchers.IO) {
        appDatabase.savedRecipeDao().selectByIdAndType(recipeId, type)
    }

    suspend fun deleteByIdRecipe(recipeId: String, type: SavedRecipeType) {
        withContext(Dispatchers.IO) { appDatabase.savedRecipeDao().deleteByIdAndType(recipeId, type) }
    }


    /**
     * Keeps only rows whose devices are null or empty or include all of deviceTypes, then skips
     * the first VIEWED_MAX in selectAll order. Each remaining row loses deviceTypes from its
     * devices. For example, with deviceTypes {A}, an eleventh row holding {A, B} is written back
     * with {B}. A row left with no devices, including one whose devices were null or empty, is
     * deleted.
     */
    suspend fun dropLatestViewedRecipes(deviceTypes: Set<DeviceType>) {
        val list = withContext(Dispatchers.IO) { async { appDatabase.savedRecipeDao().selectAll() } }.await()
            //for recipe with devices items
            .filter { savedRecipe ->
                //if empty - keep it
                if (savedRecipe.devices.isNullOrEmpty()) true
                //if device items contain all deviceTypes - also keep it
                else savedRecipe.devices.containsAll(deviceTypes)
            }
            //drop first VIEWED_MAX
            .drop(VIEWED_MAX)
            //also need to call update with devices or delete by id
            .map { recipe ->
                recipe.devices
                    ?.filter { // drop types from saved devices
                        !deviceTypes.contains(it)
                    }?.toSet().orEmpty()
                    .let { types ->
                        if (types.isEmpty()) recipe to null
                        else null to recipe.copy(devices = types)
                    }
            }.run {
                // Splits the pairs into rows to delete (first) and rows to write back with reduced
                // devices (second).
                mapNotNull { it.first } to mapNotNull { it.second }
            }
        if (list.second.isEmpty() && list.first.isEmpty()) {
            return
        } else {
            // The delete runs before insertAll inside the same IO block, so the rows written back
            // are never removed by the delete.
            withContext(Dispatchers.IO) { appDatabase.savedRecipeDao().run { deleteList(list.first); insertAll(list.second) } }
        }
    }

    /**
     * Stores the recipe with the current time as its timestamp.
     */
    suspend fun insertRecipe(
        recipeId: String,
        recipeName: Map<String, String>,
        recipeImage: Map<String, String>,
        storeDevices: Set<DeviceType>?,
        type: SavedRecipeType,
        recipeType: RecipeType?,
    ) {
        withContext(Dispatchers.IO) {
            appDatabase.savedRecipeDao().insert(
                SavedRecipe(
                    id = recipeId,
                    name = recipeName,
                    timestamp = System.currentTimeMillis(),
                    image = recipeImage,
                    devices = storeDevices,
                    type = type,
                    recipeType = recipeType
                )
            )
        }
    }

    /**
     * Fire-and-forget wrapper: callers that need to know the insert finished must join the
     * returned Job.
     */
    fun addToSaved(
        recipeId: String,
        recipeName: Map<String, String>,
        recipeImage: Map<String, String>,
        storeDevices: Set<DeviceType>?,
        savedRecipeType: SavedRecipeType,
        recipeType: RecipeType?
    ): Job {
        return coroutineScope.launch {
            insertRecipe(recipeId, recipeName, recipeImage, storeDevices, savedRecipeType, recipeType)
        }
    }

    fun removeFromSaved(recipeId: String, savedRecipeType: SavedRecipeType): Job {
        return coroutineScope.launch {
            deleteByIdRecipe(recipeId, savedRecipeType)
        }
    }

    companion object {
        private const val VIEWED_MAX = 10
    }
}
