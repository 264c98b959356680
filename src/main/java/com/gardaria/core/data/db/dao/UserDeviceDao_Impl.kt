/*
 * Stores and reads device records in the SQLite table UserDevice through Room's connection API,
 * implementing UserDeviceDao. Writes go through one insert adapter that turns a UserDevice into a
 * 19-column INSERT OR REPLACE, with a shared Converter turning structured fields into text columns
 * and back. Every read prepares a statement, resolves column indexes by name, steps through rows,
 * rebuilds UserDevice objects and closes the statement in a finally block. The same row mapping is
 * offered as blocking calls, LiveData and Flow; the observable forms rerun after any change to
 * UserDevice. Rows are soft-deleted through a 0/1 deleted flag.
 */
package com.gardaria.core.data.db.dao

import androidx.lifecycle.LiveData
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.db.entity.UserPreset
import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DevicePlace
import com.gardaria.core.data.model.NotificationData
import com.gardaria.core.domain.profile.mapLocation.UserDeviceMap
import com.gardaria.core.infrastructure.db.Converter
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * The class keeps no per-call state: each method prepares, uses and closes its own statement, and
 * the only fields are the database, one Converter and one insert adapter, all set once at
 * construction.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class UserDeviceDao_Impl(
  __db: RoomDatabase,
) : UserDeviceDao {
  /**
   * Database whose connections every method borrows; it is assigned in init and never changes, and
   * its invalidationTracker is what lets the LiveData queries rerun after writes to UserDevice.
   */
  private val __db: RoomDatabase

  /**
   * One Converter serves every read and write here, so each structured column must use a matching
   * pair from it: text written by fromPlace is read back by toPlace, and fromPresetsToString pairs
   * with fromStringToPresets. Changing a format in one direction without the other leaves stored
   * rows unreadable.
   */
  private val __converter: Converter = Converter()

  /**
   * Holds the SQL and binding rules used by both insert and insertAll; it is built once in init,
   * so the two methods cannot drift apart in column order.
   */
  private val __insertAdapterOfUserDevice: EntityInsertAdapter<UserDevice>
  /**
   * __converter is already set when this block runs, because Kotlin runs property initializers and
   * init blocks in declaration order; the adapter's bind relies on it.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfUserDevice = object : EntityInsertAdapter<UserDevice>() {
      // OR REPLACE means a new row that clashes with an existing one on a primary key or unique
      // constraint makes SQLite delete the old row and insert the new one, so every column is
      // overwritten rather than merged. All column names are backquoted because group is a
      // reserved word in SQL. The 19 placeholders are filled by bind in exactly this order.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `UserDevice` (`mac`,`title`,`token`,`device_type`,`device_vendor`,`place`,`shortcuts`,`last_modified`,`deleted`,`level`,`group`,`attributes`,`map_locations`,`firmware_channel`,`notification`,`start_instruction`,`presets`,`latest_programs`,`voice_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds one entity to the 19 placeholders, 1-based and in the column order of createQuery.
      // Nullable values, and converter outputs that come back null, are bound as SQL NULL rather
      // than text, which is what the readers later test with isNull. Adding a column means
      // changing the query, this method and every reader below together.
      protected override fun bind(statement: SQLiteStatement, entity: UserDevice) {
        // mac, token, type, vendor, lastModified and deleted are bound without a null check, since
        // bindText, bindBlob and bindLong take non-null values and the entity exposes these as
        // non-null.
        statement.bindText(1, entity.mac)
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpTitle)
        }
        // The token is stored as raw bytes in a BLOB; selectNotDeletedByToken later matches on it
        // byte for byte.
        statement.bindBlob(3, entity.token)
        // Stored as a 64-bit integer; readers narrow it back with toInt, so any Int written here
        // survives the round trip unchanged.
        statement.bindLong(4, entity.type.toLong())
        statement.bindText(5, entity.vendor)
        // devicePlace goes into the place column; the converter, not this class, decides the text
        // format and whether a missing place becomes NULL.
        val _tmpPlace: String? = __converter.fromPlace(entity.devicePlace)
        if (_tmpPlace == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpPlace)
        }
        // The shortcuts property is written through fromControlsItems and read back through
        // toControlsItems.
        val _tmpShortcuts: String? = __converter.fromControlsItems(entity.shortcuts)
        if (_tmpShortcuts == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpShortcuts)
        }
        // lastModified is written unchanged; selectMinLastModifiedTime aggregates over this
        // column.
        statement.bindLong(8, entity.lastModified)
        // The Boolean is stored as 1 or 0, so every row written here matches exactly one of the
        // filters deleted = 0 and deleted = 1 used by the readers and by deleteDeleted.
        val _tmp: Int = if (entity.deleted) 1 else 0
        statement.bindLong(9, _tmp.toLong())
        // AccessLevel is stored as text from fromAccessLevel and parsed back with toAccessLevel.
        val _tmpLevel: String? = __converter.fromAccessLevel(entity.level)
        if (_tmpLevel == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpLevel)
        }
        val _tmpGroup: String? = entity.group
        if (_tmpGroup == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpGroup)
        }
        // deviceAttributes and latestPrograms (position 18) both go through fromStringStringMap,
        // so a change to that map format affects both columns and their readers at once.
        val _tmpAttributes: String? = __converter.fromStringStringMap(entity.deviceAttributes)
        if (_tmpAttributes == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpAttributes)
        }
        // mapLocations, deviceAttributes and fwChannel are written here like the rest, but readers
        // assign them on the built object instead of passing them to the constructor.
        val _tmpMapLocations: String? = __converter.fromMapLocations(entity.mapLocations)
        if (_tmpMapLocations == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpMapLocations)
        }
        val _tmpFwChannel: String? = entity.fwChannel
        if (_tmpFwChannel == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpFwChannel)
        }
        val _tmpNotification: String? = __converter.fromNotification(entity.notification)
        if (_tmpNotification == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpNotification)
        }
        // start_instruction holds the text form of a map keyed by strings whose values are maps of
        // DeviceInstruction; readers rebuild it with toDeviceStartInstruction.
        val _tmpStartInstruction: String? =
            __converter.fromDeviceStartInstruction(entity.startInstruction)
        if (_tmpStartInstruction == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpStartInstruction)
        }
        // Presets use fromPresetsToString here and fromStringToPresets when read, the one pair
        // whose names do not follow the from/to pattern of the other converters.
        val _tmpPresets: String? = __converter.fromPresetsToString(entity.presets)
        if (_tmpPresets == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpPresets)
        }
        val _tmpLatestPrograms: String? = __converter.fromStringStringMap(entity.latestPrograms)
        if (_tmpLatestPrograms == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpLatestPrograms)
        }
        // voice_id fills the last of the 19 placeholders; inserting a column before it would shift
        // this index and every later one.
        val _tmpVoiceId: String? = entity.voiceId
        if (_tmpVoiceId == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpVoiceId)
        }
      }
    }
  }

  /**
   * Blocks the caller until done; the arguments ask for a writable connection inside a
   * transaction, so the row is either fully written or not at all. Writes to UserDevice made here
   * are what make the LiveData and Flow readers below rerun.
   */
  public override fun insert(userDevice: UserDevice): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfUserDevice.insert(_connection, userDevice)
  }

  /**
   * Inserts each device in list order inside one transaction, so if any row fails to bind or
   * insert, none of the list is kept. An empty list writes nothing. When two entries clash on a
   * key, the later one wins, because OR REPLACE removes the row written by the earlier one.
   */
  public override fun insertAll(userDevices: List<UserDevice>): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfUserDevice.insert(_connection, userDevices)
  }

  /**
   * Observable list of rows whose deleted flag is 0. The query runs when the LiveData becomes
   * active and again after each change to UserDevice, and each run builds a new list of new
   * objects, so observers cannot rely on object identity between updates.
   */
  public override fun selectAllNotDeletedLive(): LiveData<List<UserDevice>?> {
    // Matches only an exact 0, so rows written by this class with deleted = false are included and
    // those with true are not.
    val _sql: String = "SELECT * FROM UserDevice WHERE deleted = 0"
    // The table array names what the invalidation tracker watches: any insert, update or delete on
    // UserDevice, even one that touches only flagged rows, triggers a full re-query. The false
    // argument keeps the query outside a transaction.
    return __db.invalidationTracker.createLiveData(arrayOf("UserDevice"), false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the statement even when a column lookup or a converter throws, so
      // a failed mapping does not leave the statement open on the borrowed connection.
      try {
        // Column positions are resolved by name once, before the row loop; with SELECT * they
        // follow the table's column order, which need not match the INSERT's order.
        // getColumnIndexOrThrow throws when a name is missing, so a renamed column fails on the
        // first query instead of being read from the wrong position.
        val _columnIndexOfMac: Int = getColumnIndexOrThrow(_stmt, "mac")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfToken: Int = getColumnIndexOrThrow(_stmt, "token")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "device_type")
        val _columnIndexOfVendor: Int = getColumnIndexOrThrow(_stmt, "device_vendor")
        val _columnIndexOfDevicePlace: Int = getColumnIndexOrThrow(_stmt, "place")
        val _columnIndexOfShortcuts: Int = getColumnIndexOrThrow(_stmt, "shortcuts")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "last_modified")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "level")
        // group needs no quoting here, because SELECT * never spells the column name in SQL; only
        // the INSERT does.
        val _columnIndexOfGroup: Int = getColumnIndexOrThrow(_stmt, "group")
        val _columnIndexOfDeviceAttributes: Int = getColumnIndexOrThrow(_stmt, "attributes")
        val _columnIndexOfMapLocations: Int = getColumnIndexOrThrow(_stmt, "map_locations")
        val _columnIndexOfFwChannel: Int = getColumnIndexOrThrow(_stmt, "firmware_channel")
        val _columnIndexOfNotification: Int = getColumnIndexOrThrow(_stmt, "notification")
        val _columnIndexOfStartInstruction: Int = getColumnIndexOrThrow(_stmt, "start_instruction")
        val _columnIndexOfPresets: Int = getColumnIndexOrThrow(_stmt, "presets")
        val _columnIndexOfLatestPrograms: Int = getColumnIndexOrThrow(_stmt, "latest_programs")
        val _columnIndexOfVoiceId: Int = getColumnIndexOrThrow(_stmt, "voice_id")
        // Starts empty, so a table with no matching rows yields an empty list rather than null.
        val _result: MutableList<UserDevice> = mutableListOf()
        // Each step moves to the next row and returns false after the last one; every read below
        // applies only to the current row.
        while (_stmt.step()) {
          val _item: UserDevice
          // mac, token and vendor are read without an isNull check because the constructor takes
          // them as non-null values.
          val _tmpMac: String
          _tmpMac = _stmt.getText(_columnIndexOfMac)
          // Nullable text columns are tested with isNull first, so a NULL column becomes a Kotlin
          // null instead of whatever getText would return for it.
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpToken: ByteArray
          _tmpToken = _stmt.getBlob(_columnIndexOfToken)
          val _tmpType: Int
          // device_type is read as a 64-bit value and narrowed with toInt, which keeps only the
          // low 32 bits: a stored 4294967297 (2^32 + 1) becomes 1. Values written by the insert
          // adapter came from an Int, so they round-trip exactly.
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpVendor: String
          _tmpVendor = _stmt.getText(_columnIndexOfVendor)
          // For converted columns the raw text, or null, goes into a temporary first, and the
          // converter alone decides what a NULL column turns into.
          val _tmpDevicePlace: DevicePlace?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfDevicePlace)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfDevicePlace)
          }
          _tmpDevicePlace = __converter.toPlace(_tmp)
          val _tmpShortcuts: List<DeviceLayoutItem>?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfShortcuts)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfShortcuts)
          }
          _tmpShortcuts = __converter.toControlsItems(_tmp_1)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpDeleted: Boolean
          val _tmp_2: Int
          // deleted is true for any non-zero value: 1 gives true, 0 gives false. Because the value
          // is narrowed to Int first, a stored 4294967296 (2^32) would narrow to 0 and read as
          // false; rows written by this class only hold 0 or 1.
          _tmp_2 = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp_2 != 0
          val _tmpLevel: UserDevice.AccessLevel?
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfLevel)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfLevel)
          }
          // A NULL level is handed to toAccessLevel as null, and the resulting property may itself
          // be null.
          _tmpLevel = __converter.toAccessLevel(_tmp_3)
          val _tmpGroup: String?
          if (_stmt.isNull(_columnIndexOfGroup)) {
            _tmpGroup = null
          } else {
            _tmpGroup = _stmt.getText(_columnIndexOfGroup)
          }
          val _tmpNotification: NotificationData?
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfNotification)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfNotification)
          }
          _tmpNotification = __converter.toNotification(_tmp_4)
          val _tmpStartInstruction: Map<String, Map<String, DeviceInstruction>>?
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfStartInstruction)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfStartInstruction)
          }
          _tmpStartInstruction = __converter.toDeviceStartInstruction(_tmp_5)
          val _tmpPresets: List<UserPreset>?
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfPresets)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfPresets)
          }
          _tmpPresets = __converter.fromStringToPresets(_tmp_6)
          val _tmpLatestPrograms: Map<String, String>?
          val _tmp_7: String?
          if (_stmt.isNull(_columnIndexOfLatestPrograms)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfLatestPrograms)
          }
          _tmpLatestPrograms = __converter.toStringStringMap(_tmp_7)
          val _tmpVoiceId: String?
          if (_stmt.isNull(_columnIndexOfVoiceId)) {
            _tmpVoiceId = null
          } else {
            _tmpVoiceId = _stmt.getText(_columnIndexOfVoiceId)
          }
          // The constructor takes 16 values in this fixed order; attributes, map locations and
          // firmware channel are not among them and are set on the finished object below. A new
          // constructor parameter has to be added here in its declared position.
          _item = UserDevice(_tmpMac,_tmpTitle,_tmpToken,_tmpType,_tmpVendor,_tmpDevicePlace,_tmpShortcuts,_tmpLastModified,_tmpDeleted,_tmpLevel,_tmpGroup,_tmpNotification,_tmpStartInstruction,_tmpPresets,_tmpLatestPrograms,_tmpVoiceId)
          val _tmpDeviceAttributes: Map<String, String>?
          val _tmp_8: String?
          if (_stmt.isNull(_columnIndexOfDeviceAttributes)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getText(_columnIndexOfDeviceAttributes)
          }
          // Attributes use the same toStringStringMap as latest programs.
          _tmpDeviceAttributes = __converter.toStringStringMap(_tmp_8)
          // Assigned after construction, so the stored value replaces whatever the object held
          // right after the constructor ran.
          _item.deviceAttributes = _tmpDeviceAttributes
          val _tmpMapLocations: Map<Long, UserDeviceMap>
          val _tmp_9: String?
          if (_stmt.isNull(_columnIndexOfMapLocations)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfMapLocations)
          }
          // Unlike the other converted fields, this temporary is non-null: toMapLocations has to
          // return a map even when the column is NULL.
          _tmpMapLocations = __converter.toMapLocations(_tmp_9)
          _item.mapLocations = _tmpMapLocations
          val _tmpFwChannel: String?
          if (_stmt.isNull(_columnIndexOfFwChannel)) {
            _tmpFwChannel = null
          } else {
            _tmpFwChannel = _stmt.getText(_columnIndexOfFwChannel)
          }
          _item.fwChannel = _tmpFwChannel
          // Rows are appended in the order SQLite returns them; with no ORDER BY in the query,
          // that order is not guaranteed to stay the same between runs.
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Cold Flow of every row, including those flagged deleted. Collecting it runs the query, then
   * re-runs it and emits a freshly built list after each change to UserDevice; cancelling the
   * collector ends the tracking.
   */
  public override fun selectAllFlow(): Flow<List<UserDevice>> {
    val _sql: String = "SELECT * FROM UserDevice"
    // The false argument runs each query outside a transaction; the array ties re-runs to writes
    // on UserDevice only.
    return createFlow(__db, false, arrayOf("UserDevice")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfMac: Int = getColumnIndexOrThrow(_stmt, "mac")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfToken: Int = getColumnIndexOrThrow(_stmt, "token")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "device_type")
        val _columnIndexOfVendor: Int = getColumnIndexOrThrow(_stmt, "device_vendor")
        val _columnIndexOfDevicePlace: Int = getColumnIndexOrThrow(_stmt, "place")
        val _columnIndexOfShortcuts: Int = getColumnIndexOrThrow(_stmt, "shortcuts")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "last_modified")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "level")
        val _columnIndexOfGroup: Int = getColumnIndexOrThrow(_stmt, "group")
        val _columnIndexOfDeviceAttributes: Int = getColumnIndexOrThrow(_stmt, "attributes")
        val _columnIndexOfMapLocations: Int = getColumnIndexOrThrow(_stmt, "map_locations")
        val _columnIndexOfFwChannel: Int = getColumnIndexOrThrow(_stmt, "firmware_channel")
        val _columnIndexOfNotification: Int = getColumnIndexOrThrow(_stmt, "notification")
        val _columnIndexOfStartInstruction: Int = getColumnIndexOrThrow(_stmt, "start_instruction")
        val _columnIndexOfPresets: Int = getColumnIndexOrThrow(_stmt, "presets")
        val _columnIndexOfLatestPrograms: Int = getColumnIndexOrThrow(_stmt, "latest_programs")
        val _columnIndexOfVoiceId: Int = getColumnIndexOrThrow(_stmt, "voice_id")
        // An empty table still produces an emission, an empty list, rather than no value at all.
        val _result: MutableList<UserDevice> = mutableListOf()
        while (_stmt.step()) {
          val _item: UserDevice
          val _tmpMac: String
          _tmpMac = _stmt.getText(_columnIndexOfMac)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpToken: ByteArray
          _tmpToken = _stmt.getBlob(_columnIndexOfToken)
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpVendor: String
          _tmpVendor = _stmt.getText(_columnIndexOfVendor)
          val _tmpDevicePlace: DevicePlace?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfDevicePlace)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfDevicePlace)
          }
          _tmpDevicePlace = __converter.toPlace(_tmp)
          val _tmpShortcuts: List<DeviceLayoutItem>?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfShortcuts)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfShortcuts)
          }
          _tmpShortcuts = __converter.toControlsItems(_tmp_1)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpDeleted: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp_2 != 0
          val _tmpLevel: UserDevice.AccessLevel?
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfLevel)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfLevel)
          }
          _tmpLevel = __converter.toAccessLevel(_tmp_3)
          val _tmpGroup: String?
          if (_stmt.isNull(_columnIndexOfGroup)) {
            _tmpGroup = null
          } else {
            _tmpGroup = _stmt.getText(_columnIndexOfGroup)
          }
          val _tmpNotification: NotificationData?
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfNotification)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfNotification)
          }
          _tmpNotification = __converter.toNotification(_tmp_4)
          val _tmpStartInstruction: Map<String, Map<String, DeviceInstruction>>?
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfStartInstruction)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfStartInstruction)
          }
          _tmpStartInstruction = __converter.toDeviceStartInstruction(_tmp_5)
          val _tmpPresets: List<UserPreset>?
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfPresets)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfPresets)
          }
          _tmpPresets = __converter.fromStringToPresets(_tmp_6)
          val _tmpLatestPrograms: Map<String, String>?
          val _tmp_7: String?
          if (_stmt.isNull(_columnIndexOfLatestPrograms)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfLatestPrograms)
          }
          _tmpLatestPrograms = __converter.toStringStringMap(_tmp_7)
          val _tmpVoiceId: String?
          if (_stmt.isNull(_columnIndexOfVoiceId)) {
            _tmpVoiceId = null
          } else {
            _tmpVoiceId = _stmt.getText(_columnIndexOfVoiceId)
          }
          // Same constructor order as the other readers; objects from this query may carry deleted
          // = true, since the SQL does not filter on it.
          _item = UserDevice(_tmpMac,_tmpTitle,_tmpToken,_tmpType,_tmpVendor,_tmpDevicePlace,_tmpShortcuts,_tmpLastModified,_tmpDeleted,_tmpLevel,_tmpGroup,_tmpNotification,_tmpStartInstruction,_tmpPresets,_tmpLatestPrograms,_tmpVoiceId)
          val _tmpDeviceAttributes: Map<String, String>?
          val _tmp_8: String?
          if (_stmt.isNull(_columnIndexOfDeviceAttributes)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getText(_columnIndexOfDeviceAttributes)
          }
          _tmpDeviceAttributes = __converter.toStringStringMap(_tmp_8)
          _item.deviceAttributes = _tmpDeviceAttributes
          val _tmpMapLocations: Map<Long, UserDeviceMap>
          val _tmp_9: String?
          if (_stmt.isNull(_columnIndexOfMapLocations)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfMapLocations)
          }
          _tmpMapLocations = __converter.toMapLocations(_tmp_9)
          _item.mapLocations = _tmpMapLocations
          val _tmpFwChannel: String?
          if (_stmt.isNull(_columnIndexOfFwChannel)) {
            _tmpFwChannel = null
          } else {
            _tmpFwChannel = _stmt.getText(_columnIndexOfFwChannel)
          }
          _item.fwChannel = _tmpFwChannel
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * LiveData counterpart of selectAllFlow: every row, flagged or not, recomputed while observed
   * whenever UserDevice changes.
   */
  public override fun selectAllLive(): LiveData<List<UserDevice>?> {
    val _sql: String = "SELECT * FROM UserDevice"
    return __db.invalidationTracker.createLiveData(arrayOf("UserDevice"), false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfMac: Int = getColumnIndexOrThrow(_stmt, "mac")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfToken: Int = getColumnIndexOrThrow(_stmt, "token")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "device_type")
        val _columnIndexOfVendor: Int = getColumnIndexOrThrow(_stmt, "device_vendor")
        val _columnIndexOfDevicePlace: Int = getColumnIndexOrThrow(_stmt, "place")
        val _columnIndexOfShortcuts: Int = getColumnIndexOrThrow(_stmt, "shortcuts")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "last_modified")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "level")
        val _columnIndexOfGroup: Int = getColumnIndexOrThrow(_stmt, "group")
        val _columnIndexOfDeviceAttributes: Int = getColumnIndexOrThrow(_stmt, "attributes")
        val _columnIndexOfMapLocations: Int = getColumnIndexOrThrow(_stmt, "map_locations")
        val _columnIndexOfFwChannel: Int = getColumnIndexOrThrow(_stmt, "firmware_channel")
        val _columnIndexOfNotification: Int = getColumnIndexOrThrow(_stmt, "notification")
        val _columnIndexOfStartInstruction: Int = getColumnIndexOrThrow(_stmt, "start_instruction")
        val _columnIndexOfPresets: Int = getColumnIndexOrThrow(_stmt, "presets")
        val _columnIndexOfLatestPrograms: Int = getColumnIndexOrThrow(_stmt, "latest_programs")
        val _columnIndexOfVoiceId: Int = getColumnIndexOrThrow(_stmt, "voice_id")
        // Each recomputation delivers a new list instance even when no row changed, since nothing
        // here compares it with the previous result.
        val _result: MutableList<UserDevice> = mutableListOf()
        while (_stmt.step()) {
          val _item: UserDevice
          val _tmpMac: String
          _tmpMac = _stmt.getText(_columnIndexOfMac)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpToken: ByteArray
          _tmpToken = _stmt.getBlob(_columnIndexOfToken)
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpVendor: String
          _tmpVendor = _stmt.getText(_columnIndexOfVendor)
          val _tmpDevicePlace: DevicePlace?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfDevicePlace)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfDevicePlace)
          }
          _tmpDevicePlace = __converter.toPlace(_tmp)
          val _tmpShortcuts: List<DeviceLayoutItem>?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfShortcuts)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfShortcuts)
          }
          _tmpShortcuts = __converter.toControlsItems(_tmp_1)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpDeleted: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp_2 != 0
          val _tmpLevel: UserDevice.AccessLevel?
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfLevel)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfLevel)
          }
          _tmpLevel = __converter.toAccessLevel(_tmp_3)
          val _tmpGroup: String?
          if (_stmt.isNull(_columnIndexOfGroup)) {
            _tmpGroup = null
          } else {
            _tmpGroup = _stmt.getText(_columnIndexOfGroup)
          }
          val _tmpNotification: NotificationData?
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfNotification)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfNotification)
          }
          _tmpNotification = __converter.toNotification(_tmp_4)
          val _tmpStartInstruction: Map<String, Map<String, DeviceInstruction>>?
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfStartInstruction)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfStartInstruction)
          }
          _tmpStartInstruction = __converter.toDeviceStartInstruction(_tmp_5)
          val _tmpPresets: List<UserPreset>?
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfPresets)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfPresets)
          }
          _tmpPresets = __converter.fromStringToPresets(_tmp_6)
          val _tmpLatestPrograms: Map<String, String>?
          val _tmp_7: String?
          if (_stmt.isNull(_columnIndexOfLatestPrograms)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfLatestPrograms)
          }
          _tmpLatestPrograms = __converter.toStringStringMap(_tmp_7)
          val _tmpVoiceId: String?
          if (_stmt.isNull(_columnIndexOfVoiceId)) {
            _tmpVoiceId = null
          } else {
            _tmpVoiceId = _stmt.getText(_columnIndexOfVoiceId)
          }
          _item = UserDevice(_tmpMac,_tmpTitle,_tmpToken,_tmpType,_tmpVendor,_tmpDevicePlace,_tmpShortcuts,_tmpLastModified,_tmpDeleted,_tmpLevel,_tmpGroup,_tmpNotification,_tmpStartInstruction,_tmpPresets,_tmpLatestPrograms,_tmpVoiceId)
          val _tmpDeviceAttributes: Map<String, String>?
          val _tmp_8: String?
          if (_stmt.isNull(_columnIndexOfDeviceAttributes)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getText(_columnIndexOfDeviceAttributes)
          }
          _tmpDeviceAttributes = __converter.toStringStringMap(_tmp_8)
          _item.deviceAttributes = _tmpDeviceAttributes
          val _tmpMapLocations: Map<Long, UserDeviceMap>
          val _tmp_9: String?
          if (_stmt.isNull(_columnIndexOfMapLocations)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfMapLocations)
          }
          _tmpMapLocations = __converter.toMapLocations(_tmp_9)
          _item.mapLocations = _tmpMapLocations
          val _tmpFwChannel: String?
          if (_stmt.isNull(_columnIndexOfFwChannel)) {
            _tmpFwChannel = null
          } else {
            _tmpFwChannel = _stmt.getText(_columnIndexOfFwChannel)
          }
          _item.fwChannel = _tmpFwChannel
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Blocking read of every row, flagged ones included; the caller waits for a connection and for
   * the full result.
   */
  public override fun selectAll(): List<UserDevice> {
    val _sql: String = "SELECT * FROM UserDevice"
    // The arguments request a read-only connection and no transaction, so the SELECT runs on its
    // own and reflects the table at that one statement.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfMac: Int = getColumnIndexOrThrow(_stmt, "mac")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfToken: Int = getColumnIndexOrThrow(_stmt, "token")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "device_type")
        val _columnIndexOfVendor: Int = getColumnIndexOrThrow(_stmt, "device_vendor")
        val _columnIndexOfDevicePlace: Int = getColumnIndexOrThrow(_stmt, "place")
        val _columnIndexOfShortcuts: Int = getColumnIndexOrThrow(_stmt, "shortcuts")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "last_modified")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "level")
        val _columnIndexOfGroup: Int = getColumnIndexOrThrow(_stmt, "group")
        val _columnIndexOfDeviceAttributes: Int = getColumnIndexOrThrow(_stmt, "attributes")
        val _columnIndexOfMapLocations: Int = getColumnIndexOrThrow(_stmt, "map_locations")
        val _columnIndexOfFwChannel: Int = getColumnIndexOrThrow(_stmt, "firmware_channel")
        val _columnIndexOfNotification: Int = getColumnIndexOrThrow(_stmt, "notification")
        val _columnIndexOfStartInstruction: Int = getColumnIndexOrThrow(_stmt, "start_instruction")
        val _columnIndexOfPresets: Int = getColumnIndexOrThrow(_stmt, "presets")
        val _columnIndexOfLatestPrograms: Int = getColumnIndexOrThrow(_stmt, "latest_programs")
        val _columnIndexOfVoiceId: Int = getColumnIndexOrThrow(_stmt, "voice_id")
        val _result: MutableList<UserDevice> = mutableListOf()
        while (_stmt.step()) {
          val _item: UserDevice
          val _tmpMac: String
          _tmpMac = _stmt.getText(_columnIndexOfMac)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpToken: ByteArray
          _tmpToken = _stmt.getBlob(_columnIndexOfToken)
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpVendor: String
          _tmpVendor = _stmt.getText(_columnIndexOfVendor)
          val _tmpDevicePlace: DevicePlace?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfDevicePlace)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfDevicePlace)
          }
          _tmpDevicePlace = __converter.toPlace(_tmp)
          val _tmpShortcuts: List<DeviceLayoutItem>?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfShortcuts)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfShortcuts)
          }
          _tmpShortcuts = __converter.toControlsItems(_tmp_1)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpDeleted: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp_2 != 0
          val _tmpLevel: UserDevice.AccessLevel?
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfLevel)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfLevel)
          }
          _tmpLevel = __converter.toAccessLevel(_tmp_3)
          val _tmpGroup: String?
          if (_stmt.isNull(_columnIndexOfGroup)) {
            _tmpGroup = null
          } else {
            _tmpGroup = _stmt.getText(_columnIndexOfGroup)
          }
          val _tmpNotification: NotificationData?
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfNotification)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfNotification)
          }
          _tmpNotification = __converter.toNotification(_tmp_4)
          val _tmpStartInstruction: Map<String, Map<String, DeviceInstruction>>?
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfStartInstruction)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfStartInstruction)
          }
          _tmpStartInstruction = __converter.toDeviceStartInstruction(_tmp_5)
          val _tmpPresets: List<UserPreset>?
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfPresets)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfPresets)
          }
          _tmpPresets = __converter.fromStringToPresets(_tmp_6)
          val _tmpLatestPrograms: Map<String, String>?
          val _tmp_7: String?
          if (_stmt.isNull(_columnIndexOfLatestPrograms)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfLatestPrograms)
          }
          _tmpLatestPrograms = __converter.toStringStringMap(_tmp_7)
          val _tmpVoiceId: String?
          if (_stmt.isNull(_columnIndexOfVoiceId)) {
            _tmpVoiceId = null
          } else {
            _tmpVoiceId = _stmt.getText(_columnIndexOfVoiceId)
          }
          // The returned objects are plain values detached from the database: changing them has no
          // effect on the table until they are passed back to insert.
          _item = UserDevice(_tmpMac,_tmpTitle,_tmpToken,_tmpType,_tmpVendor,_tmpDevicePlace,_tmpShortcuts,_tmpLastModified,_tmpDeleted,_tmpLevel,_tmpGroup,_tmpNotification,_tmpStartInstruction,_tmpPresets,_tmpLatestPrograms,_tmpVoiceId)
          val _tmpDeviceAttributes: Map<String, String>?
          val _tmp_8: String?
          if (_stmt.isNull(_columnIndexOfDeviceAttributes)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getText(_columnIndexOfDeviceAttributes)
          }
          _tmpDeviceAttributes = __converter.toStringStringMap(_tmp_8)
          _item.deviceAttributes = _tmpDeviceAttributes
          val _tmpMapLocations: Map<Long, UserDeviceMap>
          val _tmp_9: String?
          if (_stmt.isNull(_columnIndexOfMapLocations)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfMapLocations)
          }
          _tmpMapLocations = __converter.toMapLocations(_tmp_9)
          _item.mapLocations = _tmpMapLocations
          val _tmpFwChannel: String?
          if (_stmt.isNull(_columnIndexOfFwChannel)) {
            _tmpFwChannel = null
          } else {
            _tmpFwChannel = _stmt.getText(_columnIndexOfFwChannel)
          }
          _item.fwChannel = _tmpFwChannel
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Flow form of the not-deleted listing. setDeletedByMac makes the affected device drop out of
   * the next emission, while deleteByMac and deleteDeleted remove rows from the unfiltered readers
   * as well.
   */
  public override fun selectAllNotDeletedFlow(): Flow<List<UserDevice>> {
    val _sql: String = "SELECT * FROM UserDevice WHERE deleted = 0"
    return createFlow(__db, false, arrayOf("UserDevice")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfMac: Int = getColumnIndexOrThrow(_stmt, "mac")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfToken: Int = getColumnIndexOrThrow(_stmt, "token")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "device_type")
        val _columnIndexOfVendor: Int = getColumnIndexOrThrow(_stmt, "device_vendor")
        val _columnIndexOfDevicePlace: Int = getColumnIndexOrThrow(_stmt, "place")
        val _columnIndexOfShortcuts: Int = getColumnIndexOrThrow(_stmt, "shortcuts")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "last_modified")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "level")
        val _columnIndexOfGroup: Int = getColumnIndexOrThrow(_stmt, "group")
        val _columnIndexOfDeviceAttributes: Int = getColumnIndexOrThrow(_stmt, "attributes")
        val _columnIndexOfMapLocations: Int = getColumnIndexOrThrow(_stmt, "map_locations")
        val _columnIndexOfFwChannel: Int = getColumnIndexOrThrow(_stmt, "firmware_channel")
        val _columnIndexOfNotification: Int = getColumnIndexOrThrow(_stmt, "notification")
        val _columnIndexOfStartInstruction: Int = getColumnIndexOrThrow(_stmt, "start_instruction")
        val _columnIndexOfPresets: Int = getColumnIndexOrThrow(_stmt, "presets")
        val _columnIndexOfLatestPrograms: Int = getColumnIndexOrThrow(_stmt, "latest_programs")
        val _columnIndexOfVoiceId: Int = getColumnIndexOrThrow(_stmt, "voice_id")
        // When every row is flagged, or the table is empty, the emission is an empty list.
        val _result: MutableList<UserDevice> = mutableListOf()
        while (_stmt.step()) {
          val _item: UserDevice
          val _tmpMac: String
          _tmpMac = _stmt.getText(_columnIndexOfMac)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpToken: ByteArray
          _tmpToken = _stmt.getBlob(_columnIndexOfToken)
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpVendor: String
          _tmpVendor = _stmt.getText(_columnIndexOfVendor)
          val _tmpDevicePlace: DevicePlace?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfDevicePlace)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfDevicePlace)
          }
          _tmpDevicePlace = __converter.toPlace(_tmp)
          val _tmpShortcuts: List<DeviceLayoutItem>?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfShortcuts)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfShortcuts)
          }
          _tmpShortcuts = __converter.toControlsItems(_tmp_1)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpDeleted: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp_2 != 0
          val _tmpLevel: UserDevice.AccessLevel?
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfLevel)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfLevel)
          }
          _tmpLevel = __converter.toAccessLevel(_tmp_3)
          val _tmpGroup: String?
          if (_stmt.isNull(_columnIndexOfGroup)) {
            _tmpGroup = null
          } else {
            _tmpGroup = _stmt.getText(_columnIndexOfGroup)
          }
          val _tmpNotification: NotificationData?
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfNotification)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfNotification)
          }
          _tmpNotification = __converter.toNotification(_tmp_4)
          val _tmpStartInstruction: Map<String, Map<String, DeviceInstruction>>?
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfStartInstruction)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfStartInstruction)
          }
          _tmpStartInstruction = __converter.toDeviceStartInstruction(_tmp_5)
          val _tmpPresets: List<UserPreset>?
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfPresets)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfPresets)
          }
          _tmpPresets = __converter.fromStringToPresets(_tmp_6)
          val _tmpLatestPrograms: Map<String, String>?
          val _tmp_7: String?
          if (_stmt.isNull(_columnIndexOfLatestPrograms)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfLatestPrograms)
          }
          _tmpLatestPrograms = __converter.toStringStringMap(_tmp_7)
          val _tmpVoiceId: String?
          if (_stmt.isNull(_columnIndexOfVoiceId)) {
            _tmpVoiceId = null
          } else {
            _tmpVoiceId = _stmt.getText(_columnIndexOfVoiceId)
          }
          _item = UserDevice(_tmpMac,_tmpTitle,_tmpToken,_tmpType,_tmpVendor,_tmpDevicePlace,_tmpShortcuts,_tmpLastModified,_tmpDeleted,_tmpLevel,_tmpGroup,_tmpNotification,_tmpStartInstruction,_tmpPresets,_tmpLatestPrograms,_tmpVoiceId)
          val _tmpDeviceAttributes: Map<String, String>?
          val _tmp_8: String?
          if (_stmt.isNull(_columnIndexOfDeviceAttributes)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getText(_columnIndexOfDeviceAttributes)
          }
          _tmpDeviceAttributes = __converter.toStringStringMap(_tmp_8)
          _item.deviceAttributes = _tmpDeviceAttributes
          val _tmpMapLocations: Map<Long, UserDeviceMap>
          val _tmp_9: String?
          if (_stmt.isNull(_columnIndexOfMapLocations)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfMapLocations)
          }
          _tmpMapLocations = __converter.toMapLocations(_tmp_9)
          _item.mapLocations = _tmpMapLocations
          val _tmpFwChannel: String?
          if (_stmt.isNull(_columnIndexOfFwChannel)) {
            _tmpFwChannel = null
          } else {
            _tmpFwChannel = _stmt.getText(_columnIndexOfFwChannel)
          }
          _item.fwChannel = _tmpFwChannel
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Blocking snapshot of rows whose deleted flag is 0; the returned list is fixed once built and
   * does not follow later writes.
   */
  public override fun selectAllNotDeleted(): List<UserDevice> {
    val _sql: String = "SELECT * FROM UserDevice WHERE deleted = 0"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfMac: Int = getColumnIndexOrThrow(_stmt, "mac")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfToken: Int = getColumnIndexOrThrow(_stmt, "token")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "device_type")
        val _columnIndexOfVendor: Int = getColumnIndexOrThrow(_stmt, "device_vendor")
        val _columnIndexOfDevicePlace: Int = getColumnIndexOrThrow(_stmt, "place")
        val _columnIndexOfShortcuts: Int = getColumnIndexOrThrow(_stmt, "shortcuts")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "last_modified")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "level")
        val _columnIndexOfGroup: Int = getColumnIndexOrThrow(_stmt, "group")
        val _columnIndexOfDeviceAttributes: Int = getColumnIndexOrThrow(_stmt, "attributes")
        val _columnIndexOfMapLocations: Int = getColumnIndexOrThrow(_stmt, "map_locations")
        val _columnIndexOfFwChannel: Int = getColumnIndexOrThrow(_stmt, "firmware_channel")
        val _columnIndexOfNotification: Int = getColumnIndexOrThrow(_stmt, "notification")
        val _columnIndexOfStartInstruction: Int = getColumnIndexOrThrow(_stmt, "start_instruction")
        val _columnIndexOfPresets: Int = getColumnIndexOrThrow(_stmt, "presets")
        val _columnIndexOfLatestPrograms: Int = getColumnIndexOrThrow(_stmt, "latest_programs")
        val _columnIndexOfVoiceId: Int = getColumnIndexOrThrow(_stmt, "voice_id")
        val _result: MutableList<UserDevice> = mutableListOf()
        while (_stmt.step()) {
          val _item: UserDevice
          val _tmpMac: String
          _tmpMac = _stmt.getText(_columnIndexOfMac)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpToken: ByteArray
          _tmpToken = _stmt.getBlob(_columnIndexOfToken)
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpVendor: String
          _tmpVendor = _stmt.getText(_columnIndexOfVendor)
          val _tmpDevicePlace: DevicePlace?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfDevicePlace)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfDevicePlace)
          }
          _tmpDevicePlace = __converter.toPlace(_tmp)
          val _tmpShortcuts: List<DeviceLayoutItem>?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfShortcuts)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfShortcuts)
          }
          _tmpShortcuts = __converter.toControlsItems(_tmp_1)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpDeleted: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp_2 != 0
          val _tmpLevel: UserDevice.AccessLevel?
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfLevel)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfLevel)
          }
          _tmpLevel = __converter.toAccessLevel(_tmp_3)
          val _tmpGroup: String?
          if (_stmt.isNull(_columnIndexOfGroup)) {
            _tmpGroup = null
          } else {
            _tmpGroup = _stmt.getText(_columnIndexOfGroup)
          }
          val _tmpNotification: NotificationData?
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfNotification)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfNotification)
          }
          _tmpNotification = __converter.toNotification(_tmp_4)
          val _tmpStartInstruction: Map<String, Map<String, DeviceInstruction>>?
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfStartInstruction)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfStartInstruction)
          }
          _tmpStartInstruction = __converter.toDeviceStartInstruction(_tmp_5)
          val _tmpPresets: List<UserPreset>?
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfPresets)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfPresets)
          }
          _tmpPresets = __converter.fromStringToPresets(_tmp_6)
          val _tmpLatestPrograms: Map<String, String>?
          val _tmp_7: String?
          if (_stmt.isNull(_columnIndexOfLatestPrograms)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfLatestPrograms)
          }
          _tmpLatestPrograms = __converter.toStringStringMap(_tmp_7)
          val _tmpVoiceId: String?
          if (_stmt.isNull(_columnIndexOfVoiceId)) {
            _tmpVoiceId = null
          } else {
            _tmpVoiceId = _stmt.getText(_columnIndexOfVoiceId)
          }
          _item = UserDevice(_tmpMac,_tmpTitle,_tmpToken,_tmpType,_tmpVendor,_tmpDevicePlace,_tmpShortcuts,_tmpLastModified,_tmpDeleted,_tmpLevel,_tmpGroup,_tmpNotification,_tmpStartInstruction,_tmpPresets,_tmpLatestPrograms,_tmpVoiceId)
          val _tmpDeviceAttributes: Map<String, String>?
          val _tmp_8: String?
          if (_stmt.isNull(_columnIndexOfDeviceAttributes)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getText(_columnIndexOfDeviceAttributes)
          }
          _tmpDeviceAttributes = __converter.toStringStringMap(_tmp_8)
          _item.deviceAttributes = _tmpDeviceAttributes
          val _tmpMapLocations: Map<Long, UserDeviceMap>
          val _tmp_9: String?
          if (_stmt.isNull(_columnIndexOfMapLocations)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfMapLocations)
          }
          _tmpMapLocations = __converter.toMapLocations(_tmp_9)
          _item.mapLocations = _tmpMapLocations
          val _tmpFwChannel: String?
          if (_stmt.isNull(_columnIndexOfFwChannel)) {
            _tmpFwChannel = null
          } else {
            _tmpFwChannel = _stmt.getText(_columnIndexOfFwChannel)
          }
          _item.fwChannel = _tmpFwChannel
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the smallest last_modified in the table, flagged rows included, since the query has no
   * deleted filter.
   */
  public override fun selectMinLastModifiedTime(): Long {
    // An aggregate without GROUP BY always yields exactly one row, so on an empty table step still
    // succeeds and that row holds NULL; the else branch is reached only if no row comes back at
    // all.
    val _sql: String = "SELECT MIN(last_modified) FROM UserDevice"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Long
        if (_stmt.step()) {
          val _tmp: Long
          // Column 0 is the only column of the aggregate. Example: rows with last_modified 500,
          // 120 and 900 give 120.
          _tmp = _stmt.getLong(0)
          _result = _tmp
        } else {
          // The fallback is 0, so a caller cannot tell this case from a minimum that really is 0.
          _result = 0L
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns one not-deleted device of the given type, or null when none exists. LIMIT 1 without
   * ORDER BY means that when several devices share the type, which one comes back depends on
   * SQLite's query plan, not on insertion time or last_modified.
   */
  public override fun selectFirstByDeviceType(deviceType: Int): UserDevice? {
    val _sql: String = "SELECT * FROM UserDevice WHERE device_type = ? AND deleted = 0 LIMIT 1"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The single parameter is bound at index 1; _argIndex is never advanced because the query
        // has only one placeholder.
        var _argIndex: Int = 1
        // deviceType is widened to Long to match how the insert adapter stores device_type, so the
        // comparison is between integers.
        _stmt.bindLong(_argIndex, deviceType.toLong())
        val _columnIndexOfMac: Int = getColumnIndexOrThrow(_stmt, "mac")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfToken: Int = getColumnIndexOrThrow(_stmt, "token")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "device_type")
        val _columnIndexOfVendor: Int = getColumnIndexOrThrow(_stmt, "device_vendor")
        val _columnIndexOfDevicePlace: Int = getColumnIndexOrThrow(_stmt, "place")
        val _columnIndexOfShortcuts: Int = getColumnIndexOrThrow(_stmt, "shortcuts")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "last_modified")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "level")
        val _columnIndexOfGroup: Int = getColumnIndexOrThrow(_stmt, "group")
        val _columnIndexOfDeviceAttributes: Int = getColumnIndexOrThrow(_stmt, "attributes")
        val _columnIndexOfMapLocations: Int = getColumnIndexOrThrow(_stmt, "map_locations")
        val _columnIndexOfFwChannel: Int = getColumnIndexOrThrow(_stmt, "firmware_channel")
        val _columnIndexOfNotification: Int = getColumnIndexOrThrow(_stmt, "notification")
        val _columnIndexOfStartInstruction: Int = getColumnIndexOrThrow(_stmt, "start_instruction")
        val _columnIndexOfPresets: Int = getColumnIndexOrThrow(_stmt, "presets")
        val _columnIndexOfLatestPrograms: Int = getColumnIndexOrThrow(_stmt, "latest_programs")
        val _columnIndexOfVoiceId: Int = getColumnIndexOrThrow(_stmt, "voice_id")
        // At most one row is read: step is called once, and a false result means no match and
        // leads to null.
        val _result: UserDevice?
        if (_stmt.step()) {
          val _tmpMac: String
          _tmpMac = _stmt.getText(_columnIndexOfMac)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpToken: ByteArray
          _tmpToken = _stmt.getBlob(_columnIndexOfToken)
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpVendor: String
          _tmpVendor = _stmt.getText(_columnIndexOfVendor)
          val _tmpDevicePlace: DevicePlace?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfDevicePlace)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfDevicePlace)
          }
          _tmpDevicePlace = __converter.toPlace(_tmp)
          val _tmpShortcuts: List<DeviceLayoutItem>?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfShortcuts)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfShortcuts)
          }
          _tmpShortcuts = __converter.toControlsItems(_tmp_1)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpDeleted: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp_2 != 0
          val _tmpLevel: UserDevice.AccessLevel?
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfLevel)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfLevel)
          }
          _tmpLevel = __converter.toAccessLevel(_tmp_3)
          val _tmpGroup: String?
          if (_stmt.isNull(_columnIndexOfGroup)) {
            _tmpGroup = null
          } else {
            _tmpGroup = _stmt.getText(_columnIndexOfGroup)
          }
          val _tmpNotification: NotificationData?
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfNotification)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfNotification)
          }
          _tmpNotification = __converter.toNotification(_tmp_4)
          val _tmpStartInstruction: Map<String, Map<String, DeviceInstruction>>?
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfStartInstruction)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfStartInstruction)
          }
          _tmpStartInstruction = __converter.toDeviceStartInstruction(_tmp_5)
          val _tmpPresets: List<UserPreset>?
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfPresets)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfPresets)
          }
          _tmpPresets = __converter.fromStringToPresets(_tmp_6)
          val _tmpLatestPrograms: Map<String, String>?
          val _tmp_7: String?
          if (_stmt.isNull(_columnIndexOfLatestPrograms)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfLatestPrograms)
          }
          _tmpLatestPrograms = __converter.toStringStringMap(_tmp_7)
          val _tmpVoiceId: String?
          if (_stmt.isNull(_columnIndexOfVoiceId)) {
            _tmpVoiceId = null
          } else {
            _tmpVoiceId = _stmt.getText(_columnIndexOfVoiceId)
          }
          // With a single row, the object is built straight into the result rather than collected
          // in a list.
          _result = UserDevice(_tmpMac,_tmpTitle,_tmpToken,_tmpType,_tmpVendor,_tmpDevicePlace,_tmpShortcuts,_tmpLastModified,_tmpDeleted,_tmpLevel,_tmpGroup,_tmpNotification,_tmpStartInstruction,_tmpPresets,_tmpLatestPrograms,_tmpVoiceId)
          val _tmpDeviceAttributes: Map<String, String>?
          val _tmp_8: String?
          if (_stmt.isNull(_columnIndexOfDeviceAttributes)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getText(_columnIndexOfDeviceAttributes)
          }
          _tmpDeviceAttributes = __converter.toStringStringMap(_tmp_8)
          _result.deviceAttributes = _tmpDeviceAttributes
          val _tmpMapLocations: Map<Long, UserDeviceMap>
          val _tmp_9: String?
          if (_stmt.isNull(_columnIndexOfMapLocations)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfMapLocations)
          }
          _tmpMapLocations = __converter.toMapLocations(_tmp_9)
          _result.mapLocations = _tmpMapLocations
          val _tmpFwChannel: String?
          if (_stmt.isNull(_columnIndexOfFwChannel)) {
            _tmpFwChannel = null
          } else {
            _tmpFwChannel = _stmt.getText(_columnIndexOfFwChannel)
          }
          _result.fwChannel = _tmpFwChannel
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Blocking lookup by mac regardless of the deleted flag, so a soft-deleted device is still found
   * here; selectNotDeletedByMac excludes it. Returns null when no row has the mac.
   */
  public override fun selectByMac(mac: String): UserDevice? {
    val _sql: String = "SELECT * FROM UserDevice WHERE mac = ? LIMIT 1"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // mac is bound as text and compared with =; under SQLite's default collation that
        // comparison is case-sensitive unless the column declares another collation, so the mac
        // must be passed in the same form it was stored.
        _stmt.bindText(_argIndex, mac)
        val _columnIndexOfMac: Int = getColumnIndexOrThrow(_stmt, "mac")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfToken: Int = getColumnIndexOrThrow(_stmt, "token")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "device_type")
        val _columnIndexOfVendor: Int = getColumnIndexOrThrow(_stmt, "device_vendor")
        val _columnIndexOfDevicePlace: Int = getColumnIndexOrThrow(_stmt, "place")
        val _columnIndexOfShortcuts: Int = getColumnIndexOrThrow(_stmt, "shortcuts")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "last_modified")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "level")
        val _columnIndexOfGroup: Int = getColumnIndexOrThrow(_stmt, "group")
        val _columnIndexOfDeviceAttributes: Int = getColumnIndexOrThrow(_stmt, "attributes")
        val _columnIndexOfMapLocations: Int = getColumnIndexOrThrow(_stmt, "map_locations")
        val _columnIndexOfFwChannel: Int = getColumnIndexOrThrow(_stmt, "firmware_channel")
        val _columnIndexOfNotification: Int = getColumnIndexOrThrow(_stmt, "notification")
        val _columnIndexOfStartInstruction: Int = getColumnIndexOrThrow(_stmt, "start_instruction")
        val _columnIndexOfPresets: Int = getColumnIndexOrThrow(_stmt, "presets")
        val _columnIndexOfLatestPrograms: Int = getColumnIndexOrThrow(_stmt, "latest_programs")
        val _columnIndexOfVoiceId: Int = getColumnIndexOrThrow(_stmt, "voice_id")
        val _result: UserDevice?
        if (_stmt.step()) {
          val _tmpMac: String
          _tmpMac = _stmt.getText(_columnIndexOfMac)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpToken: ByteArray
          _tmpToken = _stmt.getBlob(_columnIndexOfToken)
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpVendor: String
          _tmpVendor = _stmt.getText(_columnIndexOfVendor)
          val _tmpDevicePlace: DevicePlace?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfDevicePlace)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfDevicePlace)
          }
          _tmpDevicePlace = __converter.toPlace(_tmp)
          val _tmpShortcuts: List<DeviceLayoutItem>?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfShortcuts)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfShortcuts)
          }
          _tmpShortcuts = __converter.toControlsItems(_tmp_1)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpDeleted: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp_2 != 0
          val _tmpLevel: UserDevice.AccessLevel?
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfLevel)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfLevel)
          }
          _tmpLevel = __converter.toAccessLevel(_tmp_3)
          val _tmpGroup: String?
          if (_stmt.isNull(_columnIndexOfGroup)) {
            _tmpGroup = null
          } else {
            _tmpGroup = _stmt.getText(_columnIndexOfGroup)
          }
          val _tmpNotification: NotificationData?
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfNotification)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfNotification)
          }
          _tmpNotification = __converter.toNotification(_tmp_4)
          val _tmpStartInstruction: Map<String, Map<String, DeviceInstruction>>?
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfStartInstruction)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfStartInstruction)
          }
          _tmpStartInstruction = __converter.toDeviceStartInstruction(_tmp_5)
          val _tmpPresets: List<UserPreset>?
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfPresets)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfPresets)
          }
          _tmpPresets = __converter.fromStringToPresets(_tmp_6)
          val _tmpLatestPrograms: Map<String, String>?
          val _tmp_7: String?
          if (_stmt.isNull(_columnIndexOfLatestPrograms)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfLatestPrograms)
          }
          _tmpLatestPrograms = __converter.toStringStringMap(_tmp_7)
          val _tmpVoiceId: String?
          if (_stmt.isNull(_columnIndexOfVoiceId)) {
            _tmpVoiceId = null
          } else {
            _tmpVoiceId = _stmt.getText(_columnIndexOfVoiceId)
          }
          _result = UserDevice(_tmpMac,_tmpTitle,_tmpToken,_tmpType,_tmpVendor,_tmpDevicePlace,_tmpShortcuts,_tmpLastModified,_tmpDeleted,_tmpLevel,_tmpGroup,_tmpNotification,_tmpStartInstruction,_tmpPresets,_tmpLatestPrograms,_tmpVoiceId)
          val _tmpDeviceAttributes: Map<String, String>?
          val _tmp_8: String?
          if (_stmt.isNull(_columnIndexOfDeviceAttributes)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getText(_columnIndexOfDeviceAttributes)
          }
          _tmpDeviceAttributes = __converter.toStringStringMap(_tmp_8)
          _result.deviceAttributes = _tmpDeviceAttributes
          val _tmpMapLocations: Map<Long, UserDeviceMap>
          val _tmp_9: String?
          if (_stmt.isNull(_columnIndexOfMapLocations)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfMapLocations)
          }
          _tmpMapLocations = __converter.toMapLocations(_tmp_9)
          _result.mapLocations = _tmpMapLocations
          val _tmpFwChannel: String?
          if (_stmt.isNull(_columnIndexOfFwChannel)) {
            _tmpFwChannel = null
          } else {
            _tmpFwChannel = _stmt.getText(_columnIndexOfFwChannel)
          }
          _result.fwChannel = _tmpFwChannel
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Flow of one device by mac, flagged or not. Its element type is non-null, so when no row has
   * the mac the query block throws an IllegalStateException through error, which ends the flow
   * with that exception; this also happens later if the row is removed while the flow is being
   * collected.
   */
  public override fun selectByMacFlow(mac: String): Flow<UserDevice> {
    val _sql: String = "SELECT * FROM UserDevice WHERE mac = ? LIMIT 1"
    return createFlow(__db, false, arrayOf("UserDevice")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, mac)
        val _columnIndexOfMac: Int = getColumnIndexOrThrow(_stmt, "mac")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfToken: Int = getColumnIndexOrThrow(_stmt, "token")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "device_type")
        val _columnIndexOfVendor: Int = getColumnIndexOrThrow(_stmt, "device_vendor")
        val _columnIndexOfDevicePlace: Int = getColumnIndexOrThrow(_stmt, "place")
        val _columnIndexOfShortcuts: Int = getColumnIndexOrThrow(_stmt, "shortcuts")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "last_modified")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "level")
        val _columnIndexOfGroup: Int = getColumnIndexOrThrow(_stmt, "group")
        val _columnIndexOfDeviceAttributes: Int = getColumnIndexOrThrow(_stmt, "attributes")
        val _columnIndexOfMapLocations: Int = getColumnIndexOrThrow(_stmt, "map_locations")
        val _columnIndexOfFwChannel: Int = getColumnIndexOrThrow(_stmt, "firmware_channel")
        val _columnIndexOfNotification: Int = getColumnIndexOrThrow(_stmt, "notification")
        val _columnIndexOfStartInstruction: Int = getColumnIndexOrThrow(_stmt, "start_instruction")
        val _columnIndexOfPresets: Int = getColumnIndexOrThrow(_stmt, "presets")
        val _columnIndexOfLatestPrograms: Int = getColumnIndexOrThrow(_stmt, "latest_programs")
        val _columnIndexOfVoiceId: Int = getColumnIndexOrThrow(_stmt, "voice_id")
        // Declared non-null, unlike the nullable results of the other single-row readers, which is
        // why the empty case cannot return null.
        val _result: UserDevice
        if (_stmt.step()) {
          val _tmpMac: String
          _tmpMac = _stmt.getText(_columnIndexOfMac)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpToken: ByteArray
          _tmpToken = _stmt.getBlob(_columnIndexOfToken)
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpVendor: String
          _tmpVendor = _stmt.getText(_columnIndexOfVendor)
          val _tmpDevicePlace: DevicePlace?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfDevicePlace)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfDevicePlace)
          }
          _tmpDevicePlace = __converter.toPlace(_tmp)
          val _tmpShortcuts: List<DeviceLayoutItem>?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfShortcuts)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfShortcuts)
          }
          _tmpShortcuts = __converter.toControlsItems(_tmp_1)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpDeleted: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp_2 != 0
          val _tmpLevel: UserDevice.AccessLevel?
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfLevel)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfLevel)
          }
          _tmpLevel = __converter.toAccessLevel(_tmp_3)
          val _tmpGroup: String?
          if (_stmt.isNull(_columnIndexOfGroup)) {
            _tmpGroup = null
          } else {
            _tmpGroup = _stmt.getText(_columnIndexOfGroup)
          }
          val _tmpNotification: NotificationData?
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfNotification)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfNotification)
          }
          _tmpNotification = __converter.toNotification(_tmp_4)
          val _tmpStartInstruction: Map<String, Map<String, DeviceInstruction>>?
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfStartInstruction)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfStartInstruction)
          }
          _tmpStartInstruction = __converter.toDeviceStartInstruction(_tmp_5)
          val _tmpPresets: List<UserPreset>?
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfPresets)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfPresets)
          }
          _tmpPresets = __converter.fromStringToPresets(_tmp_6)
          val _tmpLatestPrograms: Map<String, String>?
          val _tmp_7: String?
          if (_stmt.isNull(_columnIndexOfLatestPrograms)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfLatestPrograms)
          }
          _tmpLatestPrograms = __converter.toStringStringMap(_tmp_7)
          val _tmpVoiceId: String?
          if (_stmt.isNull(_columnIndexOfVoiceId)) {
            _tmpVoiceId = null
          } else {
            _tmpVoiceId = _stmt.getText(_columnIndexOfVoiceId)
          }
          _result = UserDevice(_tmpMac,_tmpTitle,_tmpToken,_tmpType,_tmpVendor,_tmpDevicePlace,_tmpShortcuts,_tmpLastModified,_tmpDeleted,_tmpLevel,_tmpGroup,_tmpNotification,_tmpStartInstruction,_tmpPresets,_tmpLatestPrograms,_tmpVoiceId)
          val _tmpDeviceAttributes: Map<String, String>?
          val _tmp_8: String?
          if (_stmt.isNull(_columnIndexOfDeviceAttributes)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getText(_columnIndexOfDeviceAttributes)
          }
          _tmpDeviceAttributes = __converter.toStringStringMap(_tmp_8)
          _result.deviceAttributes = _tmpDeviceAttributes
          val _tmpMapLocations: Map<Long, UserDeviceMap>
          val _tmp_9: String?
          if (_stmt.isNull(_columnIndexOfMapLocations)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfMapLocations)
          }
          _tmpMapLocations = __converter.toMapLocations(_tmp_9)
          _result.mapLocations = _tmpMapLocations
          val _tmpFwChannel: String?
          if (_stmt.isNull(_columnIndexOfFwChannel)) {
            _tmpFwChannel = null
          } else {
            _tmpFwChannel = _stmt.getText(_columnIndexOfFwChannel)
          }
          _result.fwChannel = _tmpFwChannel
        } else {
          // error throws IllegalStateException with this message; nothing in this method catches
          // it, so it reaches whoever collects the flow.
          error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.gardaria.core.`data`.db.entity.UserDevice>.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Like selectByMac, but a flagged row counts as missing, so a soft-deleted device yields null.
   */
  public override fun selectNotDeletedByMac(mac: String): UserDevice? {
    // Both conditions must hold: a mac that exists with deleted = 1 gives no row, the same as an
    // unknown mac.
    val _sql: String = "SELECT * FROM UserDevice WHERE mac = ? AND deleted = 0 LIMIT 1"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, mac)
        val _columnIndexOfMac: Int = getColumnIndexOrThrow(_stmt, "mac")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfToken: Int = getColumnIndexOrThrow(_stmt, "token")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "device_type")
        val _columnIndexOfVendor: Int = getColumnIndexOrThrow(_stmt, "device_vendor")
        val _columnIndexOfDevicePlace: Int = getColumnIndexOrThrow(_stmt, "place")
        val _columnIndexOfShortcuts: Int = getColumnIndexOrThrow(_stmt, "shortcuts")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "last_modified")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "level")
        val _columnIndexOfGroup: Int = getColumnIndexOrThrow(_stmt, "group")
        val _columnIndexOfDeviceAttributes: Int = getColumnIndexOrThrow(_stmt, "attributes")
        val _columnIndexOfMapLocations: Int = getColumnIndexOrThrow(_stmt, "map_locations")
        val _columnIndexOfFwChannel: Int = getColumnIndexOrThrow(_stmt, "firmware_channel")
        val _columnIndexOfNotification: Int = getColumnIndexOrThrow(_stmt, "notification")
        val _columnIndexOfStartInstruction: Int = getColumnIndexOrThrow(_stmt, "start_instruction")
        val _columnIndexOfPresets: Int = getColumnIndexOrThrow(_stmt, "presets")
        val _columnIndexOfLatestPrograms: Int = getColumnIndexOrThrow(_stmt, "latest_programs")
        val _columnIndexOfVoiceId: Int = getColumnIndexOrThrow(_stmt, "voice_id")
        val _result: UserDevice?
        if (_stmt.step()) {
          val _tmpMac: String
          _tmpMac = _stmt.getText(_columnIndexOfMac)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpToken: ByteArray
          _tmpToken = _stmt.getBlob(_columnIndexOfToken)
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpVendor: String
          _tmpVendor = _stmt.getText(_columnIndexOfVendor)
          val _tmpDevicePlace: DevicePlace?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfDevicePlace)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfDevicePlace)
          }
          _tmpDevicePlace = __converter.toPlace(_tmp)
          val _tmpShortcuts: List<DeviceLayoutItem>?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfShortcuts)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfShortcuts)
          }
          _tmpShortcuts = __converter.toControlsItems(_tmp_1)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpDeleted: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp_2 != 0
          val _tmpLevel: UserDevice.AccessLevel?
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfLevel)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfLevel)
          }
          _tmpLevel = __converter.toAccessLevel(_tmp_3)
          val _tmpGroup: String?
          if (_stmt.isNull(_columnIndexOfGroup)) {
            _tmpGroup = null
          } else {
            _tmpGroup = _stmt.getText(_columnIndexOfGroup)
          }
          val _tmpNotification: NotificationData?
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfNotification)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfNotification)
          }
          _tmpNotification = __converter.toNotification(_tmp_4)
          val _tmpStartInstruction: Map<String, Map<String, DeviceInstruction>>?
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfStartInstruction)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfStartInstruction)
          }
          _tmpStartInstruction = __converter.toDeviceStartInstruction(_tmp_5)
          val _tmpPresets: List<UserPreset>?
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfPresets)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfPresets)
          }
          _tmpPresets = __converter.fromStringToPresets(_tmp_6)
          val _tmpLatestPrograms: Map<String, String>?
          val _tmp_7: String?
          if (_stmt.isNull(_columnIndexOfLatestPrograms)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfLatestPrograms)
          }
          _tmpLatestPrograms = __converter.toStringStringMap(_tmp_7)
          val _tmpVoiceId: String?
          if (_stmt.isNull(_columnIndexOfVoiceId)) {
            _tmpVoiceId = null
          } else {
            _tmpVoiceId = _stmt.getText(_columnIndexOfVoiceId)
          }
          _result = UserDevice(_tmpMac,_tmpTitle,_tmpToken,_tmpType,_tmpVendor,_tmpDevicePlace,_tmpShortcuts,_tmpLastModified,_tmpDeleted,_tmpLevel,_tmpGroup,_tmpNotification,_tmpStartInstruction,_tmpPresets,_tmpLatestPrograms,_tmpVoiceId)
          val _tmpDeviceAttributes: Map<String, String>?
          val _tmp_8: String?
          if (_stmt.isNull(_columnIndexOfDeviceAttributes)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getText(_columnIndexOfDeviceAttributes)
          }
          _tmpDeviceAttributes = __converter.toStringStringMap(_tmp_8)
          _result.deviceAttributes = _tmpDeviceAttributes
          val _tmpMapLocations: Map<Long, UserDeviceMap>
          val _tmp_9: String?
          if (_stmt.isNull(_columnIndexOfMapLocations)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfMapLocations)
          }
          _tmpMapLocations = __converter.toMapLocations(_tmp_9)
          _result.mapLocations = _tmpMapLocations
          val _tmpFwChannel: String?
          if (_stmt.isNull(_columnIndexOfFwChannel)) {
            _tmpFwChannel = null
          } else {
            _tmpFwChannel = _stmt.getText(_columnIndexOfFwChannel)
          }
          _result.fwChannel = _tmpFwChannel
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Observable form of selectNotDeletedByMac. After setDeletedByMac on the same mac, the next
   * recomputation finds no row and the value becomes null; re-inserting the device with deleted =
   * false brings it back.
   */
  public override fun selectNotDeletedByMacLive(mac: String): LiveData<UserDevice?> {
    val _sql: String = "SELECT * FROM UserDevice WHERE mac = ? AND deleted = 0 LIMIT 1"
    // Any write to UserDevice reruns this query, even writes to other macs, since tracking is per
    // table rather than per row.
    return __db.invalidationTracker.createLiveData(arrayOf("UserDevice"), false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The mac is captured by the lambda, so every recomputation binds the same value;
        // following a different mac needs a new LiveData.
        _stmt.bindText(_argIndex, mac)
        val _columnIndexOfMac: Int = getColumnIndexOrThrow(_stmt, "mac")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfToken: Int = getColumnIndexOrThrow(_stmt, "token")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "device_type")
        val _columnIndexOfVendor: Int = getColumnIndexOrThrow(_stmt, "device_vendor")
        val _columnIndexOfDevicePlace: Int = getColumnIndexOrThrow(_stmt, "place")
        val _columnIndexOfShortcuts: Int = getColumnIndexOrThrow(_stmt, "shortcuts")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "last_modified")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "level")
        val _columnIndexOfGroup: Int = getColumnIndexOrThrow(_stmt, "group")
        val _columnIndexOfDeviceAttributes: Int = getColumnIndexOrThrow(_stmt, "attributes")
        val _columnIndexOfMapLocations: Int = getColumnIndexOrThrow(_stmt, "map_locations")
        val _columnIndexOfFwChannel: Int = getColumnIndexOrThrow(_stmt, "firmware_channel")
        val _columnIndexOfNotification: Int = getColumnIndexOrThrow(_stmt, "notification")
        val _columnIndexOfStartInstruction: Int = getColumnIndexOrThrow(_stmt, "start_instruction")
        val _columnIndexOfPresets: Int = getColumnIndexOrThrow(_stmt, "presets")
        val _columnIndexOfLatestPrograms: Int = getColumnIndexOrThrow(_stmt, "latest_programs")
        val _columnIndexOfVoiceId: Int = getColumnIndexOrThrow(_stmt, "voice_id")
        val _result: UserDevice?
        if (_stmt.step()) {
          val _tmpMac: String
          _tmpMac = _stmt.getText(_columnIndexOfMac)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpToken: ByteArray
          _tmpToken = _stmt.getBlob(_columnIndexOfToken)
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpVendor: String
          _tmpVendor = _stmt.getText(_columnIndexOfVendor)
          val _tmpDevicePlace: DevicePlace?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfDevicePlace)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfDevicePlace)
          }
          _tmpDevicePlace = __converter.toPlace(_tmp)
          val _tmpShortcuts: List<DeviceLayoutItem>?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfShortcuts)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfShortcuts)
          }
          _tmpShortcuts = __converter.toControlsItems(_tmp_1)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpDeleted: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp_2 != 0
          val _tmpLevel: UserDevice.AccessLevel?
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfLevel)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfLevel)
          }
          _tmpLevel = __converter.toAccessLevel(_tmp_3)
          val _tmpGroup: String?
          if (_stmt.isNull(_columnIndexOfGroup)) {
            _tmpGroup = null
          } else {
            _tmpGroup = _stmt.getText(_columnIndexOfGroup)
          }
          val _tmpNotification: NotificationData?
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfNotification)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfNotification)
          }
          _tmpNotification = __converter.toNotification(_tmp_4)
          val _tmpStartInstruction: Map<String, Map<String, DeviceInstruction>>?
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfStartInstruction)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfStartInstruction)
          }
          _tmpStartInstruction = __converter.toDeviceStartInstruction(_tmp_5)
          val _tmpPresets: List<UserPreset>?
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfPresets)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfPresets)
          }
          _tmpPresets = __converter.fromStringToPresets(_tmp_6)
          val _tmpLatestPrograms: Map<String, String>?
          val _tmp_7: String?
          if (_stmt.isNull(_columnIndexOfLatestPrograms)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfLatestPrograms)
          }
          _tmpLatestPrograms = __converter.toStringStringMap(_tmp_7)
          val _tmpVoiceId: String?
          if (_stmt.isNull(_columnIndexOfVoiceId)) {
            _tmpVoiceId = null
          } else {
            _tmpVoiceId = _stmt.getText(_columnIndexOfVoiceId)
          }
          _result = UserDevice(_tmpMac,_tmpTitle,_tmpToken,_tmpType,_tmpVendor,_tmpDevicePlace,_tmpShortcuts,_tmpLastModified,_tmpDeleted,_tmpLevel,_tmpGroup,_tmpNotification,_tmpStartInstruction,_tmpPresets,_tmpLatestPrograms,_tmpVoiceId)
          val _tmpDeviceAttributes: Map<String, String>?
          val _tmp_8: String?
          if (_stmt.isNull(_columnIndexOfDeviceAttributes)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getText(_columnIndexOfDeviceAttributes)
          }
          _tmpDeviceAttributes = __converter.toStringStringMap(_tmp_8)
          _result.deviceAttributes = _tmpDeviceAttributes
          val _tmpMapLocations: Map<Long, UserDeviceMap>
          val _tmp_9: String?
          if (_stmt.isNull(_columnIndexOfMapLocations)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfMapLocations)
          }
          _tmpMapLocations = __converter.toMapLocations(_tmp_9)
          _result.mapLocations = _tmpMapLocations
          val _tmpFwChannel: String?
          if (_stmt.isNull(_columnIndexOfFwChannel)) {
            _tmpFwChannel = null
          } else {
            _tmpFwChannel = _stmt.getText(_columnIndexOfFwChannel)
          }
          _result.fwChannel = _tmpFwChannel
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * LiveData of one device by mac that keeps reporting the row while it is only flagged deleted,
   * and turns to null only when the row is removed by deleteByMac or deleteDeleted.
   */
  public override fun selectByMacLive(mac: String): LiveData<UserDevice?> {
    val _sql: String = "SELECT * FROM UserDevice WHERE mac = ? LIMIT 1"
    return __db.invalidationTracker.createLiveData(arrayOf("UserDevice"), false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, mac)
        val _columnIndexOfMac: Int = getColumnIndexOrThrow(_stmt, "mac")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfToken: Int = getColumnIndexOrThrow(_stmt, "token")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "device_type")
        val _columnIndexOfVendor: Int = getColumnIndexOrThrow(_stmt, "device_vendor")
        val _columnIndexOfDevicePlace: Int = getColumnIndexOrThrow(_stmt, "place")
        val _columnIndexOfShortcuts: Int = getColumnIndexOrThrow(_stmt, "shortcuts")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "last_modified")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "level")
        val _columnIndexOfGroup: Int = getColumnIndexOrThrow(_stmt, "group")
        val _columnIndexOfDeviceAttributes: Int = getColumnIndexOrThrow(_stmt, "attributes")
        val _columnIndexOfMapLocations: Int = getColumnIndexOrThrow(_stmt, "map_locations")
        val _columnIndexOfFwChannel: Int = getColumnIndexOrThrow(_stmt, "firmware_channel")
        val _columnIndexOfNotification: Int = getColumnIndexOrThrow(_stmt, "notification")
        val _columnIndexOfStartInstruction: Int = getColumnIndexOrThrow(_stmt, "start_instruction")
        val _columnIndexOfPresets: Int = getColumnIndexOrThrow(_stmt, "presets")
        val _columnIndexOfLatestPrograms: Int = getColumnIndexOrThrow(_stmt, "latest_programs")
        val _columnIndexOfVoiceId: Int = getColumnIndexOrThrow(_stmt, "voice_id")
        // Nullable here, so an absent row is an ordinary null value instead of the exception
        // thrown by selectByMacFlow.
        val _result: UserDevice?
        if (_stmt.step()) {
          val _tmpMac: String
          _tmpMac = _stmt.getText(_columnIndexOfMac)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpToken: ByteArray
          _tmpToken = _stmt.getBlob(_columnIndexOfToken)
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpVendor: String
          _tmpVendor = _stmt.getText(_columnIndexOfVendor)
          val _tmpDevicePlace: DevicePlace?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfDevicePlace)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfDevicePlace)
          }
          _tmpDevicePlace = __converter.toPlace(_tmp)
          val _tmpShortcuts: List<DeviceLayoutItem>?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfShortcuts)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfShortcuts)
          }
          _tmpShortcuts = __converter.toControlsItems(_tmp_1)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpDeleted: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp_2 != 0
          val _tmpLevel: UserDevice.AccessLevel?
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfLevel)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfLevel)
          }
          _tmpLevel = __converter.toAccessLevel(_tmp_3)
          val _tmpGroup: String?
          if (_stmt.isNull(_columnIndexOfGroup)) {
            _tmpGroup = null
          } else {
            _tmpGroup = _stmt.getText(_columnIndexOfGroup)
          }
          val _tmpNotification: NotificationData?
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfNotification)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfNotification)
          }
          _tmpNotification = __converter.toNotification(_tmp_4)
          val _tmpStartInstruction: Map<String, Map<String, DeviceInstruction>>?
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfStartInstruction)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfStartInstruction)
          }
          _tmpStartInstruction = __converter.toDeviceStartInstruction(_tmp_5)
          val _tmpPresets: List<UserPreset>?
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfPresets)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfPresets)
          }
          _tmpPresets = __converter.fromStringToPresets(_tmp_6)
          val _tmpLatestPrograms: Map<String, String>?
          val _tmp_7: String?
          if (_stmt.isNull(_columnIndexOfLatestPrograms)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfLatestPrograms)
          }
          _tmpLatestPrograms = __converter.toStringStringMap(_tmp_7)
          val _tmpVoiceId: String?
          if (_stmt.isNull(_columnIndexOfVoiceId)) {
            _tmpVoiceId = null
          } else {
            _tmpVoiceId = _stmt.getText(_columnIndexOfVoiceId)
          }
          _result = UserDevice(_tmpMac,_tmpTitle,_tmpToken,_tmpType,_tmpVendor,_tmpDevicePlace,_tmpShortcuts,_tmpLastModified,_tmpDeleted,_tmpLevel,_tmpGroup,_tmpNotification,_tmpStartInstruction,_tmpPresets,_tmpLatestPrograms,_tmpVoiceId)
          val _tmpDeviceAttributes: Map<String, String>?
          val _tmp_8: String?
          if (_stmt.isNull(_columnIndexOfDeviceAttributes)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getText(_columnIndexOfDeviceAttributes)
          }
          _tmpDeviceAttributes = __converter.toStringStringMap(_tmp_8)
          _result.deviceAttributes = _tmpDeviceAttributes
          val _tmpMapLocations: Map<Long, UserDeviceMap>
          val _tmp_9: String?
          if (_stmt.isNull(_columnIndexOfMapLocations)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfMapLocations)
          }
          _tmpMapLocations = __converter.toMapLocations(_tmp_9)
          _result.mapLocations = _tmpMapLocations
          val _tmpFwChannel: String?
          if (_stmt.isNull(_columnIndexOfFwChannel)) {
            _tmpFwChannel = null
          } else {
            _tmpFwChannel = _stmt.getText(_columnIndexOfFwChannel)
          }
          _result.fwChannel = _tmpFwChannel
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Finds a not-deleted device whose token equals the given bytes. BLOB equality compares length
   * and content, so a token differing in any byte, or with an extra trailing byte, does not match;
   * null is returned when nothing matches.
   */
  public override fun selectNotDeletedByToken(token: ByteArray): UserDevice? {
    // If several not-deleted rows carry the same token, LIMIT 1 returns only one of them, with no
    // defined choice among them.
    val _sql: String = "SELECT * FROM UserDevice WHERE token = ? AND deleted = 0 LIMIT 1"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The array is bound as a BLOB, matching the way the insert adapter writes the token
        // column with bindBlob.
        _stmt.bindBlob(_argIndex, token)
        val _columnIndexOfMac: Int = getColumnIndexOrThrow(_stmt, "mac")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfToken: Int = getColumnIndexOrThrow(_stmt, "token")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "device_type")
        val _columnIndexOfVendor: Int = getColumnIndexOrThrow(_stmt, "device_vendor")
        val _columnIndexOfDevicePlace: Int = getColumnIndexOrThrow(_stmt, "place")
        val _columnIndexOfShortcuts: Int = getColumnIndexOrThrow(_stmt, "shortcuts")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "last_modified")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "level")
        val _columnIndexOfGroup: Int = getColumnIndexOrThrow(_stmt, "group")
        val _columnIndexOfDeviceAttributes: Int = getColumnIndexOrThrow(_stmt, "attributes")
        val _columnIndexOfMapLocations: Int = getColumnIndexOrThrow(_stmt, "map_locations")
        val _columnIndexOfFwChannel: Int = getColumnIndexOrThrow(_stmt, "firmware_channel")
        val _columnIndexOfNotification: Int = getColumnIndexOrThrow(_stmt, "notification")
        val _columnIndexOfStartInstruction: Int = getColumnIndexOrThrow(_stmt, "start_instruction")
        val _columnIndexOfPresets: Int = getColumnIndexOrThrow(_stmt, "presets")
        val _columnIndexOfLatestPrograms: Int = getColumnIndexOrThrow(_stmt, "latest_programs")
        val _columnIndexOfVoiceId: Int = getColumnIndexOrThrow(_stmt, "voice_id")
        val _result: UserDevice?
        if (_stmt.step()) {
          val _tmpMac: String
          _tmpMac = _stmt.getText(_columnIndexOfMac)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpToken: ByteArray
          _tmpToken = _stmt.getBlob(_columnIndexOfToken)
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpVendor: String
          _tmpVendor = _stmt.getText(_columnIndexOfVendor)
          val _tmpDevicePlace: DevicePlace?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfDevicePlace)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfDevicePlace)
          }
          _tmpDevicePlace = __converter.toPlace(_tmp)
          val _tmpShortcuts: List<DeviceLayoutItem>?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfShortcuts)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfShortcuts)
          }
          _tmpShortcuts = __converter.toControlsItems(_tmp_1)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpDeleted: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp_2 != 0
          val _tmpLevel: UserDevice.AccessLevel?
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfLevel)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfLevel)
          }
          _tmpLevel = __converter.toAccessLevel(_tmp_3)
          val _tmpGroup: String?
          if (_stmt.isNull(_columnIndexOfGroup)) {
            _tmpGroup = null
          } else {
            _tmpGroup = _stmt.getText(_columnIndexOfGroup)
          }
          val _tmpNotification: NotificationData?
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfNotification)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfNotification)
          }
          _tmpNotification = __converter.toNotification(_tmp_4)
          val _tmpStartInstruction: Map<String, Map<String, DeviceInstruction>>?
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfStartInstruction)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfStartInstruction)
          }
          _tmpStartInstruction = __converter.toDeviceStartInstruction(_tmp_5)
          val _tmpPresets: List<UserPreset>?
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfPresets)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfPresets)
          }
          _tmpPresets = __converter.fromStringToPresets(_tmp_6)
          val _tmpLatestPrograms: Map<String, String>?
          val _tmp_7: String?
          if (_stmt.isNull(_columnIndexOfLatestPrograms)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfLatestPrograms)
          }
          _tmpLatestPrograms = __converter.toStringStringMap(_tmp_7)
          val _tmpVoiceId: String?
          if (_stmt.isNull(_columnIndexOfVoiceId)) {
            _tmpVoiceId = null
          } else {
            _tmpVoiceId = _stmt.getText(_columnIndexOfVoiceId)
          }
          _result = UserDevice(_tmpMac,_tmpTitle,_tmpToken,_tmpType,_tmpVendor,_tmpDevicePlace,_tmpShortcuts,_tmpLastModified,_tmpDeleted,_tmpLevel,_tmpGroup,_tmpNotification,_tmpStartInstruction,_tmpPresets,_tmpLatestPrograms,_tmpVoiceId)
          val _tmpDeviceAttributes: Map<String, String>?
          val _tmp_8: String?
          if (_stmt.isNull(_columnIndexOfDeviceAttributes)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getText(_columnIndexOfDeviceAttributes)
          }
          _tmpDeviceAttributes = __converter.toStringStringMap(_tmp_8)
          _result.deviceAttributes = _tmpDeviceAttributes
          val _tmpMapLocations: Map<Long, UserDeviceMap>
          val _tmp_9: String?
          if (_stmt.isNull(_columnIndexOfMapLocations)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfMapLocations)
          }
          _tmpMapLocations = __converter.toMapLocations(_tmp_9)
          _result.mapLocations = _tmpMapLocations
          val _tmpFwChannel: String?
          if (_stmt.isNull(_columnIndexOfFwChannel)) {
            _tmpFwChannel = null
          } else {
            _tmpFwChannel = _stmt.getText(_columnIndexOfFwChannel)
          }
          _result.fwChannel = _tmpFwChannel
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Soft-deletes one device: the row stays with deleted = 1, so selectAll, selectByMac and their
   * Flow and LiveData forms still return it while the NotDeleted readers stop doing so. Blocks the
   * caller, runs in a write transaction and reports nothing, so an unknown mac passes silently.
   */
  public override fun setDeletedByMac(mac: String) {
    val _sql: String = "UPDATE UserDevice SET deleted = 1 WHERE mac = ?"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, mac)
        // One step executes the UPDATE; its result is not checked because an UPDATE returns no
        // rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Flags every row as deleted in one statement. For example, calling this, then inserting the
   * current devices with deleted = false (OR REPLACE rewrites the flag on clashing rows), then
   * calling deleteDeleted leaves only the re-inserted rows.
   */
  public override fun setAllDeleted() {
    val _sql: String = "UPDATE UserDevice SET deleted = 1"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes the row outright, unlike setDeletedByMac; afterwards selectByMac returns null and
   * selectByMacFlow throws on its next run.
   */
  public override fun deleteByMac(mac: String) {
    val _sql: String = "DELETE FROM UserDevice WHERE mac = ?"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, mac)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes rows whose flag is exactly 1, the only non-zero value this class writes; rows with
   * deleted = 0 are untouched.
   */
  public override fun deleteDeleted() {
    val _sql: String = "DELETE FROM UserDevice WHERE deleted = 1"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Lists converter classes that must be supplied to the database from outside; it is empty
     * because this class creates its own Converter at construction.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
