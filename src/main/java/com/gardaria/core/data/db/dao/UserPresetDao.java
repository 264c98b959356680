/*
 * Declares the Room queries over the UserPresets table. A caller can read one preset by id, every
 * preset, or the presets of one device type, and each list comes either once or as LiveData that
 * follows table changes. The rest delete a preset by id or insert one or many.
 */
package com.gardaria.core.data.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.gardaria.core.data.db.entity.UserPreset;

import java.util.List;

@Dao
public interface UserPresetDao {
  /**
   * Yields null, not an exception, when no row has the given id.
   */
  @Query("SELECT * FROM UserPresets WHERE id = :id")
  UserPreset selectById(int id);

  @Query("SELECT * FROM UserPresets")
  List<UserPreset> selectAll();

  @Query("SELECT * FROM UserPresets")
  LiveData<List<UserPreset>> selectAllLive();

  @Query("SELECT * FROM UserPresets WHERE type = :type")
  List<UserPreset> selectAllForDeviceType(int type);

  @Query("SELECT * FROM UserPresets WHERE type = :type")
  LiveData<List<UserPreset>> selectAllForDeviceTypeLive(int type);

  @Query("DELETE FROM UserPresets WHERE id = :id")
  void deleteById(int id);

  @Insert(
      onConflict = 1
  )
  long insert(UserPreset preset);

  @Insert(
      onConflict = 1
  )
  void insertAll(List<UserPreset> presets);
}
