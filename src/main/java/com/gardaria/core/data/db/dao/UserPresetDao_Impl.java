/*
 * Implements UserPresetDao against a RoomDatabase. Each one-shot read acquires a pooled
 * RoomSQLiteQuery, binds its argument, and runs it through DBUtil.query. It then maps rows to
 * UserPreset by column name and closes the cursor and releases the query in finally. The text
 * columns preset_values and steps pass through one shared Converter to become a feature map and a
 * step list, while program is kept as a raw blob. Writes run inside a database transaction. The
 * live variants hand their query to a callable that the invalidation tracker runs again whenever
 * UserPresets changes.
 */
package com.gardaria.core.data.db.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.gardaria.core.data.DeviceFeature;
import com.gardaria.core.data.db.Converter;
import com.gardaria.core.data.db.entity.UserPreset;
import com.gardaria.core.data.model.MultiStep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class UserPresetDao_Impl implements UserPresetDao {
  private final RoomDatabase __db;

  /**
   * Shared by insert and insertAll, so both go through the same adapter object for the lifetime of
   * this DAO.
   */
  private final EntityInsertionAdapter<UserPreset> __insertionAdapterOfUserPreset;

  /**
   * One Converter per DAO, used on every read to turn the preset_values and steps text into
   * objects.
   */
  private final Converter __converter = new Converter();

  /**
   * Reused DELETE statement; deleteById must hand it back through release after each use, even
   * when the delete fails.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Field initializers run before this body, so __converter already exists when the adapter
   * receives this.
   */
  public UserPresetDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserPreset = new UserPresetInsertionAdapter(this, __db);
    this.__preparedStmtOfDeleteById = new DeleteUserPresetByIdStatement(__db);
  }

  // Accessors used by the adapter and live-data query classes of this DAO.
  static Converter converterOf(UserPresetDao_Impl impl) {
    return impl.__converter;
  }

  static RoomDatabase databaseOf(UserPresetDao_Impl impl) {
    return impl.__db;
  }

  @Override
  public UserPreset selectById(final int id) {
    final String _sql = "SELECT * FROM UserPresets WHERE id = ?";
    // The second argument is the number of placeholders, 1 here; acquire may reuse a pooled query
    // object, which is why finally releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Room checks here that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // false keeps the cursor as returned rather than copying it into memory, and null means no
    // cancellation signal is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are located by name, so the mapping does not depend on column order; a column
      // missing from the result makes this throw.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPresetValues = CursorUtil.getColumnIndexOrThrow(_cursor, "preset_values");
      final int _cursorIndexOfProgram = CursorUtil.getColumnIndexOrThrow(_cursor, "program");
      final int _cursorIndexOfSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "steps");
      final UserPreset _result;
      // Only the first row is read. selectById(7) yields the preset whose id is 7, or null when
      // the table has no such row.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        // Each nullable column is checked with isNull first, so a NULL value becomes a null field
        // or a null converter input.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final Map<DeviceFeature, Double> _tmpPresetValues;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPresetValues)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPresetValues);
        }
        // The stored text, or null, goes to the shared Converter, which turns it into a
        // DeviceFeature-to-Double map.
        _tmpPresetValues = __converter.toFeatureDoubleMap(_tmp);
        final byte[] _tmpProgram;
        if (_cursor.isNull(_cursorIndexOfProgram)) {
          _tmpProgram = null;
        } else {
          // program is passed on as the stored bytes, with no conversion.
          _tmpProgram = _cursor.getBlob(_cursorIndexOfProgram);
        }
        final List<MultiStep> _tmpSteps;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSteps)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfSteps);
        }
        // The steps text, or null, is turned into a list of MultiStep by the same Converter.
        _tmpSteps = __converter.toStepsList(_tmp_1);
        // Constructor arguments go in the order id, name, type, preset values, program, steps;
        // every mapping loop below uses the same order.
        _result = new UserPreset(_tmpId,_tmpName,_tmpType,_tmpPresetValues,_tmpProgram,_tmpSteps);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen on every path, including when a
      // converter throws while mapping.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserPreset> selectAll() {
    final String _sql = "SELECT * FROM UserPresets";
    // Zero bound arguments: this query has no placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPresetValues = CursorUtil.getColumnIndexOrThrow(_cursor, "preset_values");
      final int _cursorIndexOfProgram = CursorUtil.getColumnIndexOrThrow(_cursor, "program");
      final int _cursorIndexOfSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "steps");
      // The list is sized to the row count up front; an empty table gives an empty list, never
      // null.
      final List<UserPreset> _result = new ArrayList<UserPreset>(_cursor.getCount());
      // Every row is mapped exactly as in selectById, one UserPreset per row.
      while (_cursor.moveToNext()) {
        final UserPreset _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final Map<DeviceFeature, Double> _tmpPresetValues;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPresetValues)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPresetValues);
        }
        _tmpPresetValues = __converter.toFeatureDoubleMap(_tmp);
        final byte[] _tmpProgram;
        if (_cursor.isNull(_cursorIndexOfProgram)) {
          _tmpProgram = null;
        } else {
          _tmpProgram = _cursor.getBlob(_cursorIndexOfProgram);
        }
        final List<MultiStep> _tmpSteps;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSteps)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfSteps);
        }
        _tmpSteps = __converter.toStepsList(_tmp_1);
        _item = new UserPreset(_tmpId,_tmpName,_tmpType,_tmpPresetValues,_tmpProgram,_tmpSteps);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<UserPreset>> selectAllLive() {
    final String _sql = "SELECT * FROM UserPresets";
    // The query is not released here; it goes to the callable because it is run again on each
    // refresh of the LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes only the UserPresets table; false means the callable's query is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"UserPresets"}, false, new SelectAllLiveCallable(this, _statement));
  }

  @Override
  public List<UserPreset> selectAllForDeviceType(final int type) {
    final String _sql = "SELECT * FROM UserPresets WHERE type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // type is compared as an integer, so selectAllForDeviceType(3) returns only rows whose type
    // column equals 3, or an empty list.
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPresetValues = CursorUtil.getColumnIndexOrThrow(_cursor, "preset_values");
      final int _cursorIndexOfProgram = CursorUtil.getColumnIndexOrThrow(_cursor, "program");
      final int _cursorIndexOfSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "steps");
      // Pre-sized like selectAll; no matching rows gives an empty list.
      final List<UserPreset> _result = new ArrayList<UserPreset>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserPreset _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final Map<DeviceFeature, Double> _tmpPresetValues;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPresetValues)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPresetValues);
        }
        _tmpPresetValues = __converter.toFeatureDoubleMap(_tmp);
        final byte[] _tmpProgram;
        if (_cursor.isNull(_cursorIndexOfProgram)) {
          _tmpProgram = null;
        } else {
          _tmpProgram = _cursor.getBlob(_cursorIndexOfProgram);
        }
        final List<MultiStep> _tmpSteps;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSteps)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfSteps);
        }
        _tmpSteps = __converter.toStepsList(_tmp_1);
        _item = new UserPreset(_tmpId,_tmpName,_tmpType,_tmpPresetValues,_tmpProgram,_tmpSteps);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<UserPreset>> selectAllForDeviceTypeLive(final int type) {
    final String _sql = "SELECT * FROM UserPresets WHERE type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The type is bound once, here; observing another device type needs a new call and a new
    // LiveData.
    _statement.bindLong(_argIndex, type);
    return __db.getInvalidationTracker().createLiveData(new String[] {"UserPresets"}, false, new SelectAllForDeviceTypeLiveCallable(this, _statement));
  }

  @Override
  public void deleteById(final int id) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released after it ends, so it goes back
    // even if the delete or the commit throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    try {
      // setTransactionSuccessful must run before endTransaction for the delete to be committed; if
      // executeUpdateDelete throws, endTransaction rolls it back.
      __db.beginTransaction();
      try {
        // The affected-row count is ignored, so an id with no row deletes nothing and raises no
        // error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public long insert(final UserPreset it) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id from insertAndReturnId, but only after the transaction is marked
      // successful; endTransaction still runs in finally either way.
      final long _result = __insertionAdapterOfUserPreset.insertAndReturnId(it);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<UserPreset> presets) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in one transaction, so if any insert throws, none of the list is kept; an
      // empty list writes nothing.
      __insertionAdapterOfUserPreset.insert(presets);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // Always returns an empty immutable list.
    return Collections.emptyList();
  }
}
