/*
 * Keeps per-device history records in the HistoryItems table: a timestamp, a mac, an optional user
 * UUID and a map of values, the last two stored as text through Converter. Inserts and deletes go
 * through performBlocking as write transactions, and reads run read-only, so each call blocks its
 * thread until the statement finishes. The three reads share one row mapping. They resolve the
 * column indices once, then for each stepped row read the timestamp and mac directly and pass the
 * user and values text, or null for SQL NULL, through Converter. Deletes by list build their IN
 * clause on each call, with one placeholder per element.
 */
package com.gardaria.core.data.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.gardaria.core.data.model.HistoryItem
import com.gardaria.core.infrastructure.db.Converter
import java.util.UUID
import kotlin.reflect.KClass

/**
 * Implements DeviceHistoryDao over the supplied RoomDatabase; one Converter instance serves both
 * the insert adapter and every read.
 */
@Suppress(
    "CAST_NEVER_SUCCEEDS",
    "UNCHECKED_CAST",
    "DEPRECATION",
    "REDUNDANT_PROJECTION",
    "REMOVAL",
)
public class DeviceHistoryDao_Impl(
    __db: RoomDatabase,
) : DeviceHistoryDao {
    private val __db: RoomDatabase

    private val __converter: Converter = Converter()

    private val __insertAdapterOfHistoryItem: EntityInsertAdapter<HistoryItem>
    init {
        this.__db = __db
        this.__insertAdapterOfHistoryItem = object : EntityInsertAdapter<HistoryItem>() {
            // OR REPLACE turns a constraint conflict into replacing the stored row rather than an
            // error; insert and insertAll both use this statement.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `HistoryItems` (`timestamp`,`mac`,`user`,`values`) VALUES (?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: HistoryItem) {
                statement.bindLong(1, entity.timestamp)
                statement.bindText(2, entity.mac)
                // When the converter yields null, SQL NULL is bound instead of text; the values
                // map at index 4 is handled the same way.
                val _tmp: String? = __converter.fromUUID(entity.user)
                if (_tmp == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmp)
                }
                val _tmp_1: String? = __converter.fromMap(entity.values)
                if (_tmp_1 == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmp_1)
                }
            }
        }
    }

    /**
     * Unlike insertAndReturnId, this adapter call returns nothing, so no rowid reaches the caller.
     */
    public override fun insert(historyItem: HistoryItem): Unit = performBlocking(__db, false, true) { _connection ->
        __insertAdapterOfHistoryItem.insert(_connection, historyItem)
    }

    /**
     * Every item of the list is inserted inside the single transaction that performBlocking opens
     * for this call.
     */
    public override fun insertAll(historyItems: List<HistoryItem>): Unit = performBlocking(__db, false, true) { _connection ->
        __insertAdapterOfHistoryItem.insert(_connection, historyItems)
    }

    public override fun deleteByMac(mac: String) {
        val _sql: String = "DELETE FROM HistoryItems WHERE mac = ?"
        performBlocking(__db, false, true) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, mac)
                _stmt.step()
            }
        }
    }

    /**
     * The SQL text depends on the list size, so it is built per call. Example: for macs
     * ["a","b","c"] it becomes DELETE FROM HistoryItems WHERE mac IN (?,?,?), with the macs bound
     * to indices 1 to 3 in list order. An empty list adds no placeholders.
     */
    public override fun deleteByMacs(macs: List<String>) {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("DELETE FROM HistoryItems WHERE mac IN (")
        val _inputSize: Int = macs.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        performBlocking(__db, false, true) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                var _argIndex: Int = 1
                for (_item: String in macs) {
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }
                _stmt.step()
            }
        }
    }

    /**
     * Both conditions must hold, so rows of other macs that share the same timestamp are kept.
     */
    public override fun deleteByTimestamp(timestamp: Long, mac: String) {
        val _sql: String = "DELETE FROM HistoryItems WHERE timestamp = ? AND mac = ?"
        performBlocking(__db, false, true) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, timestamp)
                _argIndex = 2
                _stmt.bindText(_argIndex, mac)
                _stmt.step()
            }
        }
    }

    /**
     * Example with timestamps [100, 200]: the SQL ends in timestamp IN (?,?) AND mac = ?, with 100
     * and 200 bound to indices 1 and 2.
     */
    public override fun deleteByTimestamps(timestamps: List<Long>, mac: String) {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("DELETE FROM HistoryItems WHERE timestamp IN (")
        val _inputSize: Int = timestamps.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(") AND mac = ")
        _stringBuilder.append("?")
        val _sql: String = _stringBuilder.toString()
        performBlocking(__db, false, true) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                var _argIndex: Int = 1
                for (_item: Long in timestamps) {
                    _stmt.bindLong(_argIndex, _item)
                    _argIndex++
                }
                // The mac placeholder comes after all the timestamp placeholders, so its index
                // depends on the list size; with two timestamps it is 1 + 2 = 3.
                _argIndex = 1 + _inputSize
                _stmt.bindText(_argIndex, mac)
                _stmt.step()
            }
        }
    }

    /**
     * Returns this mac's rows newest first, because of ORDER BY timestamp DESC.
     */
    public override fun selectByMac(mac: String): List<HistoryItem> {
        val _sql: String = "SELECT * FROM HistoryItems WHERE mac = ? ORDER BY timestamp DESC"
        return performBlocking(__db, true, false) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, mac)
                // Indices are resolved once per query, before the loop, and getColumnIndexOrThrow
                // throws if a column is missing from the result.
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfMac: Int = getColumnIndexOrThrow(_stmt, "mac")
                val _columnIndexOfUser: Int = getColumnIndexOrThrow(_stmt, "user")
                val _columnIndexOfValues: Int = getColumnIndexOrThrow(_stmt, "values")
                val _result: MutableList<HistoryItem> = mutableListOf()
                while (_stmt.step()) {
                    val _item: HistoryItem
                    val _tmpTimestamp: Long
                    _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
                    val _tmpMac: String
                    _tmpMac = _stmt.getText(_columnIndexOfMac)
                    val _tmpUser: UUID?
                    val _tmp: String?
                    if (_stmt.isNull(_columnIndexOfUser)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getText(_columnIndexOfUser)
                    }
                    _tmpUser = __converter.toUUID(_tmp)
                    val _tmpValues: Map<String, Any?>
                    val _tmp_1: String?
                    if (_stmt.isNull(_columnIndexOfValues)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _stmt.getText(_columnIndexOfValues)
                    }
                    _tmpValues = __converter.toMap(_tmp_1)
                    // Because of type erasure, this cast to Map<String, Any> is not checked per
                    // entry at runtime.
                    _item = HistoryItem(_tmpTimestamp,_tmpMac,_tmpUser,_tmpValues as Map<String, Any>)
                    _result.add(_item)
                }
                _result
            }
        }
    }

    /**
     * Returns this mac's rows whose timestamp is at or above the argument, newest first. For the
     * same arguments these are exactly the rows deleteBeforeTimestamp leaves. Example: with 100, a
     * row at 100 is returned and one at 99 is not.
     */
    public override fun selectBeforeTimestamp(timestamp: Long, mac: String): List<HistoryItem> {
        val _sql: String = "SELECT * FROM HistoryItems WHERE timestamp >= ? AND mac = ? ORDER BY timestamp DESC"
        return performBlocking(__db, true, false) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, timestamp)
                _argIndex = 2
                _stmt.bindText(_argIndex, mac)
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfMac: Int = getColumnIndexOrThrow(_stmt, "mac")
                val _columnIndexOfUser: Int = getColumnIndexOrThrow(_stmt, "user")
                val _columnIndexOfValues: Int = getColumnIndexOrThrow(_stmt, "values")
                val _result: MutableList<HistoryItem> = mutableListOf()
                while (_stmt.step()) {
                    val _item: HistoryItem
                    val _tmpTimestamp: Long
                    _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
                    val _tmpMac: String
                    _tmpMac = _stmt.getText(_columnIndexOfMac)
                    val _tmpUser: UUID?
                    val _tmp: String?
                    if (_stmt.isNull(_columnIndexOfUser)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getText(_columnIndexOfUser)
                    }
                    _tmpUser = __converter.toUUID(_tmp)
                    val _tmpValues: Map<String, Any?>
                    val _tmp_1: String?
                    if (_stmt.isNull(_columnIndexOfValues)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _stmt.getText(_columnIndexOfValues)
                    }
                    _tmpValues = __converter.toMap(_tmp_1)
                    _item = HistoryItem(_tmpTimestamp,_tmpMac,_tmpUser,_tmpValues as Map<String, Any>)
                    _result.add(_item)
                }
                _result
            }
        }
    }

    /**
     * Covers every mac. With no ORDER BY, the row order is unspecified.
     */
    public override fun selectAll(): List<HistoryItem> {
        val _sql: String = "SELECT * FROM HistoryItems"
        return performBlocking(__db, true, false) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfMac: Int = getColumnIndexOrThrow(_stmt, "mac")
                val _columnIndexOfUser: Int = getColumnIndexOrThrow(_stmt, "user")
                val _columnIndexOfValues: Int = getColumnIndexOrThrow(_stmt, "values")
                val _result: MutableList<HistoryItem> = mutableListOf()
                while (_stmt.step()) {
                    val _item: HistoryItem
                    val _tmpTimestamp: Long
                    _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
                    val _tmpMac: String
                    _tmpMac = _stmt.getText(_columnIndexOfMac)
                    val _tmpUser: UUID?
                    val _tmp: String?
                    if (_stmt.isNull(_columnIndexOfUser)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getText(_columnIndexOfUser)
                    }
                    _tmpUser = __converter.toUUID(_tmp)
                    val _tmpValues: Map<String, Any?>
                    val _tmp_1: String?
                    if (_stmt.isNull(_columnIndexOfValues)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _stmt.getText(_columnIndexOfValues)
                    }
                    _tmpValues = __converter.toMap(_tmp_1)
                    _item = HistoryItem(_tmpTimestamp,_tmpMac,_tmpUser,_tmpValues as Map<String, Any>)
                    _result.add(_item)
                }
                _result
            }
        }
    }

    /**
     * Removes the history of every device in one statement; the table itself remains.
     */
    public override fun deleteAll() {
        val _sql: String = "DELETE FROM HistoryItems"
        performBlocking(__db, false, true) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                _stmt.step()
            }
        }
    }

    /**
     * Deletes only this mac's rows with a timestamp strictly below the argument, so a row exactly
     * at the argument stays.
     */
    public override fun deleteBeforeTimestamp(timestamp: Long, mac: String) {
        val _sql: String = "DELETE FROM HistoryItems WHERE timestamp < ? AND mac = ?"
        performBlocking(__db, false, true) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, timestamp)
                _argIndex = 2
                _stmt.bindText(_argIndex, mac)
                _stmt.step()
            }
        }
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
