/*
 * Room access to UserDevice rows with a soft delete. setDeletedByMac and setAllDeleted set deleted
 * to 1, the NotDeleted reads skip those rows, and deleteDeleted later removes them for good, while
 * deleteByMac removes a row at once.
 */
package com.gardaria.core.data.db.dao;

import kotlinx.coroutines.flow.Flow;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.gardaria.core.data.db.entity.UserDevice;

import java.util.List;

@Dao
public interface UserDeviceDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UserDevice device);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<UserDevice> devices);

    /**
     * Includes rows flagged deleted; the NotDeleted variants leave those out.
     */
    @Query("SELECT * FROM UserDevice")
    List<UserDevice> selectAll();

    @Query("SELECT * FROM UserDevice")
    Flow<List<UserDevice>> selectAllFlow();

    @Query("SELECT * FROM UserDevice")
    LiveData<List<UserDevice>> selectAllLive();

    @Query("SELECT * FROM UserDevice WHERE deleted = 0")
    List<UserDevice> selectAllNotDeleted();

    @Query("SELECT * FROM UserDevice WHERE deleted = 0")
    Flow<List<UserDevice>> selectAllNotDeletedFlow();

    @Query("SELECT * FROM UserDevice WHERE deleted = 0")
    LiveData<List<UserDevice>> selectAllNotDeletedLive();

    /**
     * Returns one device of that type that is not flagged deleted, or null. With no ORDER BY,
     * which one is returned is not fixed when several match.
     */
    @Query("SELECT * FROM UserDevice WHERE device_type = :deviceType AND deleted = 0 LIMIT 1")
    UserDevice selectFirstByDeviceType(int deviceType);

    /**
     * Also finds a device that is already flagged deleted.
     */
    @Query("SELECT * FROM UserDevice WHERE mac = :mac LIMIT 1")
    UserDevice selectByMac(String mac);

    @Query("SELECT * FROM UserDevice WHERE mac = :mac LIMIT 1")
    Flow<UserDevice> selectByMacFlow(String mac);

    @Query("SELECT * FROM UserDevice WHERE mac = :mac LIMIT 1")
    LiveData<UserDevice> selectByMacLive(String mac);

    @Query("SELECT * FROM UserDevice WHERE mac = :mac AND deleted = 0 LIMIT 1")
    UserDevice selectNotDeletedByMac(String mac);

    @Query("SELECT * FROM UserDevice WHERE mac = :mac AND deleted = 0 LIMIT 1")
    LiveData<UserDevice> selectNotDeletedByMacLive(String mac);

    /**
     * The token is compared as a byte blob, so the array must equal the stored bytes exactly.
     */
    @Query("SELECT * FROM UserDevice WHERE token = :token AND deleted = 0 LIMIT 1")
    UserDevice selectNotDeletedByToken(byte[] token);

    @Query("SELECT MIN(last_modified) FROM UserDevice")
    long selectMinLastModifiedTime();

    @Query("DELETE FROM UserDevice WHERE deleted = 1")
    void deleteDeleted();

    @Query("DELETE FROM UserDevice WHERE mac = :mac")
    void deleteByMac(String mac);

    /**
     * Leaves the row in place, so selectByMac still finds it until deleteDeleted runs.
     */
    @Query("UPDATE UserDevice SET deleted = 1 WHERE mac = :mac")
    void setDeletedByMac(String mac);

    @Query("UPDATE UserDevice SET deleted = 1")
    void setAllDeleted();
}
