/*
 * Room access to UserWeight rows dated by date and owned by userId. Reads come in plain, LiveData
 * and Flow forms, sorted ascending or descending by date, and deletes go by date, by user, by
 * cutoff or all at once.
 */
package com.gardaria.core.data.db.dao;

import kotlinx.coroutines.flow.Flow;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.gardaria.core.data.db.entity.UserWeight;

import java.util.List;

@Dao
public interface UserWeightDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<UserWeight> weightList);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UserWeight weight);

    /**
     * Includes rows dated exactly at since, with the oldest first.
     */
    @Query("SELECT * FROM UserWeight WHERE date >= :since ORDER BY date")
    List<UserWeight> selectSinceDate(long since);

    @Query("SELECT * FROM UserWeight WHERE date >= :since ORDER BY date")
    LiveData<List<UserWeight>> selectSinceDateLive(long since);

    @Query("SELECT * FROM UserWeight")
    List<UserWeight> selectAll();

    @Query("SELECT * FROM UserWeight")
    LiveData<List<UserWeight>> selectAllLive();

    /**
     * Newest first across all users, unlike selectAllByUserAsc, which filters to one user and puts
     * the oldest first.
     */
    @Query("SELECT * FROM UserWeight ORDER BY date DESC")
    List<UserWeight> selectAllDesc();

    @Query("SELECT * FROM UserWeight WHERE userId = :userId ORDER BY date ASC")
    List<UserWeight> selectAllByUserAsc(int userId);

    @Query("SELECT * FROM UserWeight WHERE userId = :userId ORDER BY date ASC")
    Flow<List<UserWeight>> selectAllByUserAscFlow(int userId);

    @Query("SELECT * FROM UserWeight WHERE userId = :userId ORDER BY date DESC")
    Flow<List<UserWeight>> selectAllByUserDescFlow(int userId);

    @Query("SELECT * FROM UserWeight ORDER BY date ASC")
    List<UserWeight> selectAllAsc();

    @Query("SELECT * FROM UserWeight ORDER BY date ASC")
    LiveData<List<UserWeight>> selectAllAscLive();

    /**
     * Returns the latest row across all users, or null when the table is empty.
     */
    @Query("SELECT * FROM UserWeight ORDER BY date DESC LIMIT 1")
    UserWeight selectLast();

    @Query("SELECT * FROM UserWeight ORDER BY date DESC LIMIT 1")
    LiveData<UserWeight> selectLastLive();

    @Query("SELECT * FROM UserWeight WHERE userId = :userId ORDER BY date DESC LIMIT 1")
    UserWeight selectLastByUser(int userId);

    @Query("SELECT * FROM UserWeight WHERE userId = :userId ORDER BY date DESC LIMIT 1")
    LiveData<UserWeight> selectLastByUserLive(int userId);

    @Query("SELECT * FROM UserWeight WHERE userId = :userId ORDER BY date DESC LIMIT 1")
    Flow<UserWeight> selectLastByUserFlow(int userId);

    /**
     * Leaves out rows with userId 0 and yields at most one row for each remaining userId.
     */
    @Query("SELECT * FROM UserWeight WHERE userId != 0 GROUP BY userId HAVING MAX(date)")
    Flow<List<UserWeight>> selectEveryUserLastWeight();

    @Query("SELECT * FROM UserWeight ORDER BY date DESC")
    LiveData<List<UserWeight>> selectAllDescLive();

    @Query("DELETE FROM UserWeight")
    void deleteAll();

    /**
     * Removes every row with that date, whichever user it belongs to.
     */
    @Query("DELETE FROM UserWeight WHERE date = :date")
    void deleteByDate(long date);

    @Query("DELETE FROM UserWeight WHERE userId = :userId")
    void deleteByUserId(int userId);

    /**
     * Removes only strictly earlier dates, so a cutoff of 100 removes a row dated 99 and keeps one
     * dated 100.
     */
    @Query("DELETE FROM UserWeight WHERE date < :date")
    void deleteBeforeDate(long date);
}
