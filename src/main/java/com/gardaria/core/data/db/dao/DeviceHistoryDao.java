/*
 * Room access to HistoryItems rows keyed by device mac and timestamp. Reads return the newest
 * first, and deletes trim one device's history by exact time, by a set of times or by a cutoff.
 */
package com.gardaria.core.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.gardaria.core.data.model.HistoryItem;

import java.util.List;

@Dao
public interface DeviceHistoryDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(HistoryItem item);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<HistoryItem> list);

    @Query("SELECT * FROM HistoryItems")
    List<HistoryItem> selectAll();

    @Query("SELECT * FROM HistoryItems WHERE mac = :mac ORDER BY timestamp DESC")
    List<HistoryItem> selectByMac(String mac);

    /**
     * Keeps rows at or after the given timestamp, so a row at exactly that moment is included.
     */
    @Query("SELECT * FROM HistoryItems WHERE timestamp >= :timestamp AND mac = :mac ORDER BY timestamp DESC")
    List<HistoryItem> selectBeforeTimestamp(long timestamp, String mac);

    @Query("DELETE FROM HistoryItems WHERE timestamp = :timestamp AND mac = :mac")
    void deleteByTimestamp(long timestamp, String mac);

    /**
     * Removes only strictly earlier rows, so afterwards selectBeforeTimestamp with the same values
     * returns every remaining row of that mac.
     */
    @Query("DELETE FROM HistoryItems WHERE timestamp < :timestamp AND mac = :mac")
    void deleteBeforeTimestamp(long timestamp, String mac);

    /**
     * Removes only rows of the given mac, even if another device has rows at the same timestamps.
     */
    @Query("DELETE FROM HistoryItems WHERE timestamp IN (:timestamps) AND mac = :mac")
    void deleteByTimestamps(List<Long> timestamps, String mac);

    @Query("DELETE FROM HistoryItems")
    void deleteAll();

    @Query("DELETE FROM HistoryItems WHERE mac = :mac")
    void deleteByMac(String mac);

    @Query("DELETE FROM HistoryItems WHERE mac IN (:macs)")
    void deleteByMacs(List<String> macs);
}
