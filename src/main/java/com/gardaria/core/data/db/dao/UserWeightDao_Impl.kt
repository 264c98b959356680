package com.gardaria.core.data.db.dao

import androidx.lifecycle.LiveData
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.gardaria.core.data.db.entity.UserWeight
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * DAO for the UserWeight table, in the form Room 2.7 generates for UserWeightDao.
 */
class UserWeightDao_Impl(
  private val __db: RoomDatabase,
) : UserWeightDao {
  private val insertAdapterOfUserWeight: EntityInsertAdapter<UserWeight> = object :
      EntityInsertAdapter<UserWeight>() {
    public override fun createQuery(): String =
        "INSERT OR REPLACE INTO `UserWeight` (`date`,`userId`,`weight`,`resistance`) VALUES (?,?,?,?)"

    public override fun bind(statement: SQLiteStatement, entity: UserWeight) {
      statement.bindLong(1, entity.date)
      statement.bindLong(2, entity.userId.toLong())
      statement.bindDouble(3, entity.weight)
      val _tmpResistance: Double? = entity.resistance
      if (_tmpResistance == null) {
        statement.bindNull(4)
      } else {
        statement.bindDouble(4, _tmpResistance)
      }
    }
  }

  public override fun insertAll(weightList: List<UserWeight>): Unit = performBlocking(__db, false, true) { _connection ->
    insertAdapterOfUserWeight.insert(_connection, weightList)
  }

  public override fun insert(weight: UserWeight): Unit = performBlocking(__db, false, true) { _connection ->
    insertAdapterOfUserWeight.insert(_connection, weight)
  }

  public override fun selectSinceDate(since: Long): List<UserWeight> =
      performBlocking(__db, true, false) { queryList(it, "SELECT * FROM UserWeight WHERE date >= ? ORDER BY date", since) }

  public override fun selectSinceDateLive(since: Long): LiveData<List<UserWeight>> =
      live { queryList(it, "SELECT * FROM UserWeight WHERE date >= ? ORDER BY date", since) }

  public override fun selectAll(): List<UserWeight> =
      performBlocking(__db, true, false) { queryList(it, "SELECT * FROM UserWeight") }

  public override fun selectAllLive(): LiveData<List<UserWeight>> =
      live { queryList(it, "SELECT * FROM UserWeight") }

  public override fun selectAllDesc(): List<UserWeight> =
      performBlocking(__db, true, false) { queryList(it, "SELECT * FROM UserWeight ORDER BY date DESC") }

  public override fun selectAllByUserAsc(userId: Int): List<UserWeight> =
      performBlocking(__db, true, false) { queryList(it, "SELECT * FROM UserWeight WHERE userId = ? ORDER BY date ASC", userId.toLong()) }

  public override fun selectAllByUserAscFlow(userId: Int): Flow<List<UserWeight>> =
      createFlow(__db, false, arrayOf("UserWeight")) { queryList(it, "SELECT * FROM UserWeight WHERE userId = ? ORDER BY date ASC", userId.toLong()) }

  public override fun selectAllByUserDescFlow(userId: Int): Flow<List<UserWeight>> =
      createFlow(__db, false, arrayOf("UserWeight")) { queryList(it, "SELECT * FROM UserWeight WHERE userId = ? ORDER BY date DESC", userId.toLong()) }

  public override fun selectAllAsc(): List<UserWeight> =
      performBlocking(__db, true, false) { queryList(it, "SELECT * FROM UserWeight ORDER BY date ASC") }

  public override fun selectAllAscLive(): LiveData<List<UserWeight>> =
      live { queryList(it, "SELECT * FROM UserWeight ORDER BY date ASC") }

  public override fun selectLast(): UserWeight? =
      performBlocking(__db, true, false) { queryList(it, "SELECT * FROM UserWeight ORDER BY date DESC LIMIT 1").firstOrNull() }

  public override fun selectLastLive(): LiveData<UserWeight?> =
      live { queryList(it, "SELECT * FROM UserWeight ORDER BY date DESC LIMIT 1").firstOrNull() }

  public override fun selectLastByUser(userId: Int): UserWeight? = performBlocking(__db, true, false) {
    queryList(it, "SELECT * FROM UserWeight WHERE userId = ? ORDER BY date DESC LIMIT 1", userId.toLong()).firstOrNull()
  }

  public override fun selectLastByUserLive(userId: Int): LiveData<UserWeight?> =
      live { queryList(it, "SELECT * FROM UserWeight WHERE userId = ? ORDER BY date DESC LIMIT 1", userId.toLong()).firstOrNull() }

  public override fun selectLastByUserFlow(userId: Int): Flow<UserWeight?> = createFlow(__db, false, arrayOf("UserWeight")) {
    queryList(it, "SELECT * FROM UserWeight WHERE userId = ? ORDER BY date DESC LIMIT 1", userId.toLong()).firstOrNull()
  }

  public override fun selectEveryUserLastWeight(): Flow<List<UserWeight>> = createFlow(__db, false, arrayOf("UserWeight")) {
    queryList(it, "SELECT * FROM UserWeight WHERE userId != 0 GROUP BY userId HAVING MAX(date)")
  }

  public override fun selectAllDescLive(): LiveData<List<UserWeight>> =
      live { queryList(it, "SELECT * FROM UserWeight ORDER BY date DESC") }

  public override fun deleteAll(): Unit = performBlocking(__db, false, true) { execute(it, "DELETE FROM UserWeight") }

  public override fun deleteByDate(date: Long): Unit =
      performBlocking(__db, false, true) { execute(it, "DELETE FROM UserWeight WHERE date = ?", date) }

  public override fun deleteByUserId(userId: Int): Unit =
      performBlocking(__db, false, true) { execute(it, "DELETE FROM UserWeight WHERE userId = ?", userId.toLong()) }

  public override fun deleteBeforeDate(date: Long): Unit =
      performBlocking(__db, false, true) { execute(it, "DELETE FROM UserWeight WHERE date < ?", date) }

  private fun <T> live(block: (SQLiteConnection) -> T): LiveData<T> =
      __db.invalidationTracker.createLiveData(arrayOf("UserWeight"), false, block)

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()

    private fun execute(connection: SQLiteConnection, sql: String, vararg args: Long) {
      connection.prepare(sql).use { _stmt ->
        args.forEachIndexed { i, arg -> _stmt.bindLong(i + 1, arg) }
        _stmt.step()
      }
    }

    private fun queryList(connection: SQLiteConnection, sql: String, vararg args: Long): List<UserWeight> =
        connection.prepare(sql).use { _stmt ->
          args.forEachIndexed { i, arg -> _stmt.bindLong(i + 1, arg) }
          val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
          val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
          val _columnIndexOfWeight: Int = getColumnIndexOrThrow(_stmt, "weight")
          val _columnIndexOfResistance: Int = getColumnIndexOrThrow(_stmt, "resistance")
          val _result: MutableList<UserWeight> = mutableListOf()
          while (_stmt.step()) {
            _result += UserWeight(
              _stmt.getLong(_columnIndexOfDate),
              _stmt.getLong(_columnIndexOfUserId).toInt(),
              _stmt.getDouble(_columnIndexOfWeight),
              if (_stmt.isNull(_columnIndexOfResistance)) null else _stmt.getDouble(_columnIndexOfResistance),
            )
          }
          _result
        }
  }
}
