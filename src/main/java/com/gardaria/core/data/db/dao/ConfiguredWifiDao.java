/*
 * Room access to the ConfiguredWifi table, looked up and removed by name; an insert replaces any
 * row it clashes with on a key.
 */
package com.gardaria.core.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.gardaria.core.data.db.entity.ConfiguredWifi;

import java.util.List;

@Dao
public interface ConfiguredWifiDao {

    /**
     * Returns the SQLite row id of the written row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(ConfiguredWifi list);

    @Query("SELECT * FROM ConfiguredWifi")
    List<ConfiguredWifi> selectAll();

    /**
     * Returns null when no row has that name, and only one row when several do.
     */
    @Query("SELECT * FROM ConfiguredWifi WHERE name = :name LIMIT 1")
    ConfiguredWifi selectByName(String name);

    @Query("DELETE FROM ConfiguredWifi")
    void deleteAll();

    @Query("DELETE FROM ConfiguredWifi WHERE name = :name")
    void deleteByName(String name);
}
