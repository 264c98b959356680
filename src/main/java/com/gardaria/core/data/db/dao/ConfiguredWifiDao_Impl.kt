/*
 * Stores and reads saved Wi-Fi entries, each a name and a key, in the ConfiguredWifi table of a
 * Room database. Each method runs one SQL statement through performBlocking on the given database:
 * writes run in a transaction, and reads run read-only. The insert statement is built once in the
 * constructor. Lookups and deletes prepare their statement on each call and close it with use.
 */
package com.gardaria.core.data.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.gardaria.core.data.db.entity.ConfiguredWifi
import kotlin.reflect.KClass

/**
 * Implements ConfiguredWifiDao over the supplied RoomDatabase and keeps no state besides it and
 * the insert adapter.
 */
@Suppress(
    "CAST_NEVER_SUCCEEDS",
    "UNCHECKED_CAST",
    "DEPRECATION",
    "REDUNDANT_PROJECTION",
    "REMOVAL",
)
public class ConfiguredWifiDao_Impl(
    __db: RoomDatabase,
) : ConfiguredWifiDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfConfiguredWifi: EntityInsertAdapter<ConfiguredWifi>
    init {
        this.__db = __db
        this.__insertAdapterOfConfiguredWifi = object : EntityInsertAdapter<ConfiguredWifi>() {
            // OR REPLACE means a row that breaks a uniqueness constraint is deleted and this one
            // inserted, so saving a clashing entry overwrites it instead of throwing.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ConfiguredWifi` (`name`,`key`) VALUES (?,?)"

            // The 1-based indices follow the column order in createQuery, so name goes to 1 and
            // key to 2.
            protected override fun bind(statement: SQLiteStatement, entity: ConfiguredWifi) {
                statement.bindText(1, entity.name)
                statement.bindText(2, entity.key)
            }
        }
    }

    /**
     * Returns the SQLite rowid of the inserted or replacing row.
     */
    public override fun insert(configuredWifi: ConfiguredWifi): Long = performBlocking(__db, false, true) { _connection ->
        __insertAdapterOfConfiguredWifi.insertAndReturnId(_connection, configuredWifi)
    }

    public override fun deleteByName(name: String) {
        val _sql: String = "DELETE FROM ConfiguredWifi WHERE name = ?"
        performBlocking(__db, false, true) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, name)
                _stmt.step()
            }
        }
    }

    /**
     * LIMIT 1 and a single step read at most one row; if nothing matches, step returns false and
     * the result is null.
     */
    public override fun selectByName(name: String): ConfiguredWifi? {
        val _sql: String = "SELECT * FROM ConfiguredWifi WHERE name = ? LIMIT 1"
        return performBlocking(__db, true, false) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, name)
                // Indices are looked up by column name in the result, throwing if a column is
                // absent, so the read does not depend on the table's column order.
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
                val _result: ConfiguredWifi?
                if (_stmt.step()) {
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpKey: String
                    _tmpKey = _stmt.getText(_columnIndexOfKey)
                    _result = ConfiguredWifi(_tmpName,_tmpKey)
                } else {
                    _result = null
                }
                _result
            }
        }
    }

    /**
     * Gives an empty list for an empty table; with no ORDER BY, the row order is unspecified.
     */
    public override fun selectAll(): List<ConfiguredWifi> {
        val _sql: String = "SELECT * FROM ConfiguredWifi"
        return performBlocking(__db, true, false) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
                val _result: MutableList<ConfiguredWifi> = mutableListOf()
                while (_stmt.step()) {
                    val _item: ConfiguredWifi
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpKey: String
                    _tmpKey = _stmt.getText(_columnIndexOfKey)
                    _item = ConfiguredWifi(_tmpName,_tmpKey)
                    _result.add(_item)
                }
                _result
            }
        }
    }

    public override fun deleteAll() {
        val _sql: String = "DELETE FROM ConfiguredWifi"
        performBlocking(__db, false, true) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                _stmt.step()
            }
        }
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
