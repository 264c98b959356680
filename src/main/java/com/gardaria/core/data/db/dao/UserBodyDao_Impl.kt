/*
 * Implements UserBodyDao on a Room database by mapping UserBody objects to and from rows of the
 * UserBody table. Writes go through one insert adapter that binds each field to a numbered
 * placeholder, with the shared Converter turning Sex and UUID into text. Reads prepare a SELECT,
 * look up column indexes by name, and rebuild each UserBody field by field, passing text back
 * through the same Converter. Each lookup comes in a blocking form run through performBlocking and
 * in observable forms (Flow through createFlow, LiveData through the invalidation tracker) that
 * run the query again after the UserBody table is written. Every prepared statement is closed in a
 * finally block, so it is released whether mapping succeeds or throws.
 */
package com.gardaria.core.data.db.dao

import androidx.lifecycle.LiveData
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.gardaria.core.data.db.entity.UserBody
import com.gardaria.core.data.model.Sex
import com.gardaria.core.infrastructure.db.Converter
import java.util.UUID
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Every method borrows a connection from the given database for one call and prepares, steps and
 * closes its own statement, so the class keeps no per-query state. The only state shared across
 * calls is the converter and the insert adapter.
 */
class UserBodyDao_Impl(
  private val __db: RoomDatabase,
) : UserBodyDao {
  /**
   * One Converter instance serves both the bind path and all six read paths. A value written with
   * fromSex or fromUUID comes back through toSex or toUUID. If either of those returns null for a
   * stored value, every read that reaches that row throws.
   */
  private val converter: Converter = Converter()

  /**
   * Holds the INSERT statement text and the field-to-placeholder binding that insert uses.
   */
  private val insertAdapterOfUserBody: EntityInsertAdapter<UserBody> = object :
      EntityInsertAdapter<UserBody>() {
    // OR REPLACE makes a conflicting row get overwritten rather than fail the insert. nullif(?, 0)
    // turns a bound id of 0 into NULL, which lets the database choose the id when that column is
    // auto-assigned. For example, id 0 becomes NULL, while id 5 is written as 5 and replaces any
    // existing row 5.
    public override fun createQuery(): String =
        "INSERT OR REPLACE INTO `UserBody` (`id`,`name`,`sex`,`birthday`,`height`,`targetWeight`,`uuid`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

    // Placeholder numbers 1 to 7 follow the column list in createQuery. Reordering either the list
    // or these binds without the other writes values into the wrong columns.
    public override fun bind(statement: SQLiteStatement, entity: UserBody) {
      // The Int id is widened to Long. The SQL then maps 0 to NULL, so a new entity created with
      // id 0 is inserted as a new row.
      statement.bindLong(1, entity.id.toLong())
      statement.bindText(2, entity.name)
      // A null result from the converter is stored as SQL NULL and nothing fails here. However,
      // every read method throws when it meets a NULL in the sex column.
      val _tmp: String? = converter.fromSex(entity.sex)
      if (_tmp == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmp)
      }
      // birthday is bound as a raw Long, with no conversion.
      statement.bindLong(4, entity.birthday)
      statement.bindDouble(5, entity.height)
      // targetWeight is an Int widened to Long. Reads narrow it back with toInt.
      statement.bindLong(6, entity.targetWeight.toLong())
      // The UUID is stored as converter text. Reads, like the sex column, reject a NULL here.
      val _tmp_1: String? = converter.fromUUID(entity.uuid)
      if (_tmp_1 == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmp_1)
      }
    }
  }

  /**
   * Runs on a writable connection inside a transaction, as the false and true flags request. It
   * returns the id the adapter reports for the inserted or replaced row. The write marks UserBody
   * as changed, so the Flow and LiveData queries below run again.
   */
  public override
      fun insert(userBody: UserBody): Long = performBlocking(__db, false, true) { _connection ->
    val _result: Long = insertAdapterOfUserBody.insertAndReturnId(_connection, userBody)
    _result
  }

  /**
   * Runs read-only and outside a transaction, blocking the caller until every row is mapped. An
   * empty table yields an empty list, not null.
   */
  public override fun selectAll(): List<UserBody> {
    val _sql: String = "SELECT * FROM UserBody"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are resolved once by name before any row is read, so the column order of SELECT
        // * does not matter. If a column is missing, the call throws before any row is built.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfSex: Int = getColumnIndexOrThrow(_stmt, "sex")
        val _columnIndexOfBirthday: Int = getColumnIndexOrThrow(_stmt, "birthday")
        val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "height")
        val _columnIndexOfTargetWeight: Int = getColumnIndexOrThrow(_stmt, "targetWeight")
        val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
        val _result: MutableList<UserBody> = mutableListOf()
        // step() returns true once for each row and false when the rows run out. One UserBody is
        // built per pass.
        while (_stmt.step()) {
          val _item: UserBody
          val _tmpId: Int
          // The stored integer is read as Long and narrowed with toInt(), which keeps only the low
          // 32 bits of a value outside the Int range.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpSex: Sex
          // A NULL column is turned into a Kotlin null before conversion, so the converter never
          // gets a text read from a NULL cell.
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfSex)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfSex)
          }
          val _tmp_1: Sex? = converter.toSex(_tmp)
          // error() throws IllegalStateException, which leaves the loop and the block. The whole
          // call fails and rows mapped so far are discarded.
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'com.gardaria.core.`data`.model.Sex', but it was NULL.")
          } else {
            _tmpSex = _tmp_1
          }
          val _tmpBirthday: Long
          _tmpBirthday = _stmt.getLong(_columnIndexOfBirthday)
          val _tmpHeight: Double
          _tmpHeight = _stmt.getDouble(_columnIndexOfHeight)
          val _tmpTargetWeight: Int
          // This is the same Long-to-Int narrowing as for id.
          _tmpTargetWeight = _stmt.getLong(_columnIndexOfTargetWeight).toInt()
          val _tmpUuid: UUID
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfUuid)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfUuid)
          }
          // This follows the same null-check-then-convert pattern as sex. A NULL or unconvertible
          // uuid aborts the query.
          val _tmp_3: UUID? = converter.toUUID(_tmp_2)
          if (_tmp_3 == null) {
            error("Expected NON-NULL 'java.util.UUID', but it was NULL.")
          } else {
            _tmpUuid = _tmp_3
          }
          // Arguments are positional, so their order must match the UserBody constructor.
          _item = UserBody(_tmpId,_tmpName,_tmpSex,_tmpBirthday,_tmpHeight,_tmpTargetWeight,_tmpUuid)
          _result += _item
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The returned Flow runs this query when collected and again after each write to UserBody. Each
   * run rebuilds the whole list, and a conversion error ends the run with an exception.
   */
  public override fun selectAllFlow(): Flow<List<UserBody>> {
    val _sql: String = "SELECT * FROM UserBody"
    // The table array decides which writes trigger a new run. A table the query reads but that is
    // not listed here would not cause a refresh.
    return createFlow(__db, false, arrayOf("UserBody")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfSex: Int = getColumnIndexOrThrow(_stmt, "sex")
        val _columnIndexOfBirthday: Int = getColumnIndexOrThrow(_stmt, "birthday")
        val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "height")
        val _columnIndexOfTargetWeight: Int = getColumnIndexOrThrow(_stmt, "targetWeight")
        val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
        val _result: MutableList<UserBody> = mutableListOf()
        while (_stmt.step()) {
          val _item: UserBody
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpSex: Sex
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfSex)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfSex)
          }
          val _tmp_1: Sex? = converter.toSex(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'com.gardaria.core.`data`.model.Sex', but it was NULL.")
          } else {
            _tmpSex = _tmp_1
          }
          val _tmpBirthday: Long
          _tmpBirthday = _stmt.getLong(_columnIndexOfBirthday)
          val _tmpHeight: Double
          _tmpHeight = _stmt.getDouble(_columnIndexOfHeight)
          val _tmpTargetWeight: Int
          _tmpTargetWeight = _stmt.getLong(_columnIndexOfTargetWeight).toInt()
          val _tmpUuid: UUID
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfUuid)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfUuid)
          }
          val _tmp_3: UUID? = converter.toUUID(_tmp_2)
          if (_tmp_3 == null) {
            error("Expected NON-NULL 'java.util.UUID', but it was NULL.")
          } else {
            _tmpUuid = _tmp_3
          }
          _item = UserBody(_tmpId,_tmpName,_tmpSex,_tmpBirthday,_tmpHeight,_tmpTargetWeight,_tmpUuid)
          _result += _item
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The LiveData runs the query while it has active observers and again after UserBody is written.
   * Each time it delivers a freshly built list, which is empty when the table is empty.
   */
  public override
      fun selectAllLive(): LiveData<List<UserBody>> {
    val _sql: String = "SELECT * FROM UserBody"
    return __db.invalidationTracker.createLiveData(
      tableNames = arrayOf("UserBody"),
      inTransaction = false,
    ) { connection ->
      val _stmt: SQLiteStatement = connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfSex: Int = getColumnIndexOrThrow(_stmt, "sex")
        val _columnIndexOfBirthday: Int = getColumnIndexOrThrow(_stmt, "birthday")
        val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "height")
        val _columnIndexOfTargetWeight: Int = getColumnIndexOrThrow(_stmt, "targetWeight")
        val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
        val _result: MutableList<UserBody> = mutableListOf()
        while (_stmt.step()) {
          val _item: UserBody
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpSex: Sex
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfSex)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfSex)
          }
          val _tmp_1: Sex? = converter.toSex(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'com.gardaria.core.`data`.model.Sex', but it was NULL.")
          } else {
            _tmpSex = _tmp_1
          }
          val _tmpBirthday: Long
          _tmpBirthday = _stmt.getLong(_columnIndexOfBirthday)
          val _tmpHeight: Double
          _tmpHeight = _stmt.getDouble(_columnIndexOfHeight)
          val _tmpTargetWeight: Int
          _tmpTargetWeight = _stmt.getLong(_columnIndexOfTargetWeight).toInt()
          val _tmpUuid: UUID
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfUuid)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfUuid)
          }
          val _tmp_3: UUID? = converter.toUUID(_tmp_2)
          if (_tmp_3 == null) {
            error("Expected NON-NULL 'java.util.UUID', but it was NULL.")
          } else {
            _tmpUuid = _tmp_3
          }
          _item = UserBody(_tmpId,_tmpName,_tmpSex,_tmpBirthday,_tmpHeight,_tmpTargetWeight,_tmpUuid)
          _result += _item
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * LIMIT 1 stops SQLite after the first match. A missing id returns null instead of throwing,
   * while a matching row with a NULL sex or uuid still throws.
   */
  public override fun selectById(id: Int): UserBody? {
    val _sql: String = "SELECT * FROM UserBody WHERE id = ? LIMIT 1"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite placeholder indexes start at 1, so the single id argument binds at index 1.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfSex: Int = getColumnIndexOrThrow(_stmt, "sex")
        val _columnIndexOfBirthday: Int = getColumnIndexOrThrow(_stmt, "birthday")
        val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "height")
        val _columnIndexOfTargetWeight: Int = getColumnIndexOrThrow(_stmt, "targetWeight")
        val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
        // A single step() call replaces the loop, because at most one row can come back. If step()
        // returns false, the result is null.
        val _result: UserBody?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpSex: Sex
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfSex)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfSex)
          }
          val _tmp_1: Sex? = converter.toSex(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'com.gardaria.core.`data`.model.Sex', but it was NULL.")
          } else {
            _tmpSex = _tmp_1
          }
          val _tmpBirthday: Long
          _tmpBirthday = _stmt.getLong(_columnIndexOfBirthday)
          val _tmpHeight: Double
          _tmpHeight = _stmt.getDouble(_columnIndexOfHeight)
          val _tmpTargetWeight: Int
          _tmpTargetWeight = _stmt.getLong(_columnIndexOfTargetWeight).toInt()
          val _tmpUuid: UUID
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfUuid)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfUuid)
          }
          val _tmp_3: UUID? = converter.toUUID(_tmp_2)
          if (_tmp_3 == null) {
            error("Expected NON-NULL 'java.util.UUID', but it was NULL.")
          } else {
            _tmpUuid = _tmp_3
          }
          _result = UserBody(_tmpId,_tmpName,_tmpSex,_tmpBirthday,_tmpHeight,_tmpTargetWeight,_tmpUuid)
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
   * The LiveData delivers null when no row has this id, for example right after deleteById removes
   * that id. It delivers the row again if a later insert brings it back.
   */
  public override fun selectByIdLive(id: Int): LiveData<UserBody?> {
    val _sql: String = "SELECT * FROM UserBody WHERE id = ? LIMIT 1"
    return __db.invalidationTracker.createLiveData(
      tableNames = arrayOf("UserBody"),
      inTransaction = false,
    ) { connection ->
      val _stmt: SQLiteStatement = connection.prepare(_sql)
      try {
        // The id is captured from the call and bound again on every run, so one LiveData always
        // follows the same id.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfSex: Int = getColumnIndexOrThrow(_stmt, "sex")
        val _columnIndexOfBirthday: Int = getColumnIndexOrThrow(_stmt, "birthday")
        val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "height")
        val _columnIndexOfTargetWeight: Int = getColumnIndexOrThrow(_stmt, "targetWeight")
        val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
        val _result: UserBody?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpSex: Sex
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfSex)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfSex)
          }
          val _tmp_1: Sex? = converter.toSex(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'com.gardaria.core.`data`.model.Sex', but it was NULL.")
          } else {
            _tmpSex = _tmp_1
          }
          val _tmpBirthday: Long
          _tmpBirthday = _stmt.getLong(_columnIndexOfBirthday)
          val _tmpHeight: Double
          _tmpHeight = _stmt.getDouble(_columnIndexOfHeight)
          val _tmpTargetWeight: Int
          _tmpTargetWeight = _stmt.getLong(_columnIndexOfTargetWeight).toInt()
          val _tmpUuid: UUID
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfUuid)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfUuid)
          }
          val _tmp_3: UUID? = converter.toUUID(_tmp_2)
          if (_tmp_3 == null) {
            error("Expected NON-NULL 'java.util.UUID', but it was NULL.")
          } else {
            _tmpUuid = _tmp_3
          }
          _result = UserBody(_tmpId,_tmpName,_tmpSex,_tmpBirthday,_tmpHeight,_tmpTargetWeight,_tmpUuid)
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
   * This is the Flow form of selectById. It emits the current row, or null, on collection and
   * after each write to UserBody. Because any write to the table triggers it, the same value can
   * be emitted again when another row changed.
   */
  public override fun selectByIdFlow(id: Int): Flow<UserBody?> {
    val _sql: String = "SELECT * FROM UserBody WHERE id = ? LIMIT 1"
    return createFlow(__db, false, arrayOf("UserBody")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The id is bound inside the block, so each new run after an invalidation queries the same
        // id again.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfSex: Int = getColumnIndexOrThrow(_stmt, "sex")
        val _columnIndexOfBirthday: Int = getColumnIndexOrThrow(_stmt, "birthday")
        val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "height")
        val _columnIndexOfTargetWeight: Int = getColumnIndexOrThrow(_stmt, "targetWeight")
        val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
        val _result: UserBody?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpSex: Sex
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfSex)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfSex)
          }
          val _tmp_1: Sex? = converter.toSex(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'com.gardaria.core.`data`.model.Sex', but it was NULL.")
          } else {
            _tmpSex = _tmp_1
          }
          val _tmpBirthday: Long
          _tmpBirthday = _stmt.getLong(_columnIndexOfBirthday)
          val _tmpHeight: Double
          _tmpHeight = _stmt.getDouble(_columnIndexOfHeight)
          val _tmpTargetWeight: Int
          _tmpTargetWeight = _stmt.getLong(_columnIndexOfTargetWeight).toInt()
          val _tmpUuid: UUID
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfUuid)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfUuid)
          }
          val _tmp_3: UUID? = converter.toUUID(_tmp_2)
          if (_tmp_3 == null) {
            error("Expected NON-NULL 'java.util.UUID', but it was NULL.")
          } else {
            _tmpUuid = _tmp_3
          }
          _result = UserBody(_tmpId,_tmpName,_tmpSex,_tmpBirthday,_tmpHeight,_tmpTargetWeight,_tmpUuid)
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
   * Runs in a write transaction. One step() executes the DELETE; an id with no row deletes nothing
   * and does not raise an error. The number of deleted rows is not returned.
   */
  public override fun deleteById(id: Int): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM UserBody WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id.toLong())
      // step() is called once and its result is ignored, because a DELETE produces no rows to
      // read.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes every row in one statement inside a write transaction. Afterwards, selectAll returns
   * an empty list and the by-id queries return null.
   */
  public override fun deleteAll(): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM UserBody"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * getRequiredConverters returns an empty list, so no converter is supplied from outside. The
   * Converter used here is built directly in this class's field.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
