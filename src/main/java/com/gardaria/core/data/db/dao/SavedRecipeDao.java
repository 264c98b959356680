/*
 * Room access to SavedRecipe rows, offered as plain lists, LiveData, Flow and suspend calls over a
 * few shared queries. Every read is sorted with the newest timestamp first, and rows are filtered
 * by recipeType, by type, or by id together with type.
 */
package com.gardaria.core.data.db.dao;

import kotlinx.coroutines.flow.Flow;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.gardaria.core.data.db.entity.SavedRecipe;
import com.gardaria.core.data.model.RecipeType;
import com.gardaria.core.data.model.SavedRecipeType;

import kotlin.coroutines.Continuation;

import java.util.List;

@Dao
public interface SavedRecipeDao {

    /**
     * A row whose key clashes with an existing one replaces it, so inserting a recipe again
     * overwrites the stored copy.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SavedRecipe savedRecipe);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<SavedRecipe> savedRecipes);

    /**
     * Deletes by the entity's primary key, so only the key fields of the passed object matter.
     */
    @Delete
    void delete(SavedRecipe savedRecipe);

    @Delete()
    void deleteList(List<SavedRecipe> list);

    /**
     * The LiveData and Flow variants rerun the query when the SavedRecipe table changes. The
     * plain-list variants read once and, by Room's default, must not run on the main thread.
     */
    @Query("SELECT * FROM SavedRecipe ORDER BY timestamp DESC")
    LiveData<List<SavedRecipe>> selectAllLive();

    @Query("SELECT * FROM SavedRecipe ORDER BY timestamp DESC")
    Flow<List<SavedRecipe>> selectAllFlow();

    @Query("SELECT * FROM SavedRecipe ORDER BY timestamp DESC")
    List<SavedRecipe> selectAll();

    @Query("SELECT * FROM SavedRecipe WHERE recipeType = :recipeType ORDER BY timestamp DESC")
    Flow<List<SavedRecipe>> selectAllFlow(RecipeType recipeType);

    @Query("SELECT * FROM SavedRecipe WHERE recipeType = :recipeType ORDER BY timestamp DESC")
    LiveData<List<SavedRecipe>> selectAllLive(RecipeType recipeType);

    /**
     * Takes an explicit Continuation so Room treats it as a suspend query; Kotlin callers invoke
     * it as a suspend function that resumes with the list.
     */
    @Query("SELECT * FROM SavedRecipe WHERE recipeType = :recipeType ORDER BY timestamp DESC")
    Object selectAllSuspendByRecipeType(RecipeType recipeType, Continuation<? super List<SavedRecipe>> continuation);

    @Query("SELECT * FROM SavedRecipe ORDER BY timestamp DESC")
    Object selectAllSuspend(Continuation<? super List<SavedRecipe>> continuation);

    @Query("SELECT * FROM SavedRecipe WHERE type = :type ORDER BY timestamp DESC")
    List<SavedRecipe> selectByType(SavedRecipeType type);

    @Query("SELECT * FROM SavedRecipe WHERE type = :type ORDER BY timestamp DESC")
    Flow<List<SavedRecipe>> selectByTypeFlow(SavedRecipeType type);

    /**
     * Returns at most limit rows, the newest ones of that type.
     */
    @Query("SELECT * FROM SavedRecipe WHERE type = :type ORDER BY timestamp DESC LIMIT :limit ")
    List<SavedRecipe> selectByTypeLimited(SavedRecipeType type, int limit);

    @Query("SELECT * FROM SavedRecipe WHERE type = :type AND recipeType = :recipeType ORDER BY timestamp DESC")
    LiveData<List<SavedRecipe>> selectByTypeLive(SavedRecipeType type, RecipeType recipeType);

    /**
     * Matches on both id and type. If several rows match, the first in newest-first order is
     * returned, and if none match, the result is null.
     */
    @Query("SELECT * FROM SavedRecipe WHERE id = :id AND type = :type ORDER BY timestamp DESC")
    SavedRecipe selectByIdAndType(String id, SavedRecipeType type);

    @Query("SELECT * FROM SavedRecipe WHERE type = :type ORDER BY timestamp DESC")
    LiveData<List<SavedRecipe>> selectByTypeLive(SavedRecipeType type);

    @Query("DELETE FROM SavedRecipe")
    void deleteAll();

    @Query("DELETE FROM SavedRecipe WHERE id = :id AND type = :type")
    void deleteByIdAndType(String id, SavedRecipeType type);

    /**
     * Unlike selectByIdAndType, matches every type, so one id can return several rows.
     */
    @Query("SELECT * FROM SavedRecipe WHERE id = :id")
    List<SavedRecipe> selectById(String id);

}
