/*
 * Room access to UserBody rows looked up by integer id, with reads in plain, Flow and LiveData
 * forms; an insert replaces any row it clashes with on a key.
 */
package com.gardaria.core.data.db.dao;

import kotlinx.coroutines.flow.Flow;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.gardaria.core.data.db.entity.UserBody;

import java.util.List;

@Dao
public interface UserBodyDao {

    /**
     * Returns the row id SQLite assigned to the written row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(UserBody userBody);

    @Query("SELECT * FROM UserBody")
    List<UserBody> selectAll();

    @Query("SELECT * FROM UserBody")
    Flow<List<UserBody>> selectAllFlow();

    @Query("SELECT * FROM UserBody")
    LiveData<List<UserBody>> selectAllLive();

    /**
     * Emits again whenever the UserBody table changes, and emits null while no row has that id.
     */
    @Query("SELECT * FROM UserBody WHERE id = :id LIMIT 1")
    Flow<UserBody> selectByIdFlow(int id);

    @Query("SELECT * FROM UserBody WHERE id = :id LIMIT 1")
    UserBody selectById(int id);

    @Query("SELECT * FROM UserBody WHERE id = :id LIMIT 1")
    LiveData<UserBody> selectByIdLive(int id);

    @Query("DELETE FROM UserBody")
    void deleteAll();

    @Query("DELETE FROM UserBody WHERE id = :id")
    void deleteById(int id);
}
