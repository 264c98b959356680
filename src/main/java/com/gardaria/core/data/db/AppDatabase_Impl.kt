/*
 * Supplies the concrete Room database behind AppDatabase, describing six tables (UserDevice,
 * UserBody, UserWeight, ConfiguredWifi, SavedRecipe, HistoryItems) in three matching forms: CREATE
 * TABLE statements, expected TableInfo descriptions and plain name lists. Room calls
 * createOpenDelegate when it opens the file. The delegate builds the tables on a fresh database,
 * checks an existing one column by column, and starts change tracking in onOpen. Each DAO accessor
 * hands out one lazily built implementation that receives this database. Any change to a table
 * must be made in the SQL, in onValidateSchema and in the name lists alike, or opening fails
 * validation.
 */
package com.gardaria.core.data.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.gardaria.core.data.db.dao.ConfiguredWifiDao
import com.gardaria.core.data.db.dao.ConfiguredWifiDao_Impl
import com.gardaria.core.data.db.dao.DeviceHistoryDao
import com.gardaria.core.data.db.dao.DeviceHistoryDao_Impl
import com.gardaria.core.data.db.dao.SavedRecipeDao
import com.gardaria.core.data.db.dao.SavedRecipeDao_Impl
import com.gardaria.core.data.db.dao.UserBodyDao
import com.gardaria.core.data.db.dao.UserBodyDao_Impl
import com.gardaria.core.data.db.dao.UserDeviceDao
import com.gardaria.core.data.db.dao.UserDeviceDao_Impl
import com.gardaria.core.data.db.dao.UserWeightDao
import com.gardaria.core.data.db.dao.UserWeightDao_Impl
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Built on the first call to userDeviceDao() and reused afterwards. Kotlin's default lazy is
   * synchronized, so concurrent first calls still create one instance. The five DAO fields below
   * follow the same pattern.
   */
  private val _userDeviceDao: Lazy<UserDeviceDao> = lazy {
    UserDeviceDao_Impl(this)
  }

  private val _userBodyDao: Lazy<UserBodyDao> = lazy {
    UserBodyDao_Impl(this)
  }

  private val _userWeightDao: Lazy<UserWeightDao> = lazy {
    UserWeightDao_Impl(this)
  }

  private val _configuredWifiDao: Lazy<ConfiguredWifiDao> = lazy {
    ConfiguredWifiDao_Impl(this)
  }

  private val _savedRecipeDao: Lazy<SavedRecipeDao> = lazy {
    SavedRecipeDao_Impl(this)
  }

  private val _deviceHistoryDao: Lazy<DeviceHistoryDao> = lazy {
    DeviceHistoryDao_Impl(this)
  }

  /**
   * Room asks for this delegate when it opens the database; it bundles the creation, drop,
   * validation and open hooks for schema version 27.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first hash string must stay identical to the one inserted into room_master_table in
    // createAllTables.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(27, "227be2a7acb706707c45add380cb9474", "7b93f68900f4ab719bdc36cb9796409e") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // mac is the only key, so each device address holds one row. Only mac, token, device_type,
        // device_vendor, last_modified and deleted are NOT NULL, and onValidateSchema mirrors this
        // with notNull true for exactly those six columns.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `UserDevice` (`mac` TEXT NOT NULL, `title` TEXT, `token` BLOB NOT NULL, `device_type` INTEGER NOT NULL, `device_vendor` TEXT NOT NULL, `place` TEXT, `shortcuts` TEXT, `last_modified` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `level` TEXT, `group` TEXT, `attributes` TEXT, `map_locations` TEXT, `firmware_channel` TEXT, `notification` TEXT, `start_instruction` TEXT, `presets` TEXT, `latest_programs` TEXT, `voice_id` TEXT, PRIMARY KEY(`mac`))")
        // AUTOINCREMENT means SQLite never reuses an id, even after the row with the highest id is
        // deleted.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `UserBody` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `sex` TEXT NOT NULL, `birthday` INTEGER NOT NULL, `height` REAL NOT NULL, `targetWeight` INTEGER NOT NULL, `uuid` TEXT NOT NULL)")
        // date alone is the primary key, so a second weight with the same date value collides even
        // when userId differs, for example two users weighed at the same stored date.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `UserWeight` (`date` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `weight` REAL NOT NULL, `resistance` REAL, PRIMARY KEY(`date`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ConfiguredWifi` (`name` TEXT NOT NULL, `key` TEXT NOT NULL, PRIMARY KEY(`name`))")
        // Composite key: the same id may appear once per type. For example, id 'a' with type 'x'
        // and id 'a' with type 'y' are two rows, while a second ('a','x') conflicts.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `SavedRecipe` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `image` TEXT NOT NULL, `type` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `devices` TEXT, `recipeType` TEXT, PRIMARY KEY(`id`, `type`))")
        // Keyed by timestamp plus mac, so a device has at most one entry per timestamp.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `HistoryItems` (`timestamp` INTEGER NOT NULL, `mac` TEXT NOT NULL, `user` TEXT, `values` TEXT NOT NULL, PRIMARY KEY(`timestamp`, `mac`))")
        // Bookkeeping table; IF NOT EXISTS matters because dropAllTables leaves this table in
        // place.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The fixed id makes INSERT OR REPLACE overwrite the same single row on every run instead
        // of adding rows.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '227be2a7acb706707c45add380cb9474')")
      }

      // Removes only the six entity tables; room_master_table stays. The names here must match
      // those in createAllTables, or a stale table survives a rebuild.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `UserDevice`")
        connection.execSQL("DROP TABLE IF EXISTS `UserBody`")
        connection.execSQL("DROP TABLE IF EXISTS `UserWeight`")
        connection.execSQL("DROP TABLE IF EXISTS `ConfiguredWifi`")
        connection.execSQL("DROP TABLE IF EXISTS `SavedRecipe`")
        connection.execSQL("DROP TABLE IF EXISTS `HistoryItems`")
      }

      // No extra work after creation; the tables and the identity row already come from
      // createAllTables.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Starts the invalidation tracker on this connection on every open, so observers of the
        // tables listed in createInvalidationTracker learn about writes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Clears Room's full-text-search sync triggers before migrations run. This schema maps no
        // shadow tables in createInvalidationTracker.
        dropFtsSyncTriggers(connection)
      }

      // No post-migration work; a migrated schema is checked only through onValidateSchema.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Rebuilds the expected shape of each table and compares it with what SQLite reports, one
      // table at a time in a fixed order. The first mismatch returns at once with an
      // Expected/Found message, so later tables go unchecked in that pass. Only when all six match
      // is the result valid.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsUserDevice: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // TableInfo.Column takes the name, SQL type, notNull flag, primary-key position and
        // default value. Position 1 marks mac as the first and only key column, and 0 marks a
        // column outside the key.
        _columnsUserDevice.put("mac", TableInfo.Column("mac", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDevice.put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDevice.put("token", TableInfo.Column("token", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDevice.put("device_type", TableInfo.Column("device_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDevice.put("device_vendor", TableInfo.Column("device_vendor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDevice.put("place", TableInfo.Column("place", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDevice.put("shortcuts", TableInfo.Column("shortcuts", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDevice.put("last_modified", TableInfo.Column("last_modified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDevice.put("deleted", TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDevice.put("level", TableInfo.Column("level", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDevice.put("group", TableInfo.Column("group", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDevice.put("attributes", TableInfo.Column("attributes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDevice.put("map_locations", TableInfo.Column("map_locations", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDevice.put("firmware_channel", TableInfo.Column("firmware_channel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDevice.put("notification", TableInfo.Column("notification", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDevice.put("start_instruction", TableInfo.Column("start_instruction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDevice.put("presets", TableInfo.Column("presets", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDevice.put("latest_programs", TableInfo.Column("latest_programs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserDevice.put("voice_id", TableInfo.Column("voice_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUserDevice: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUserDevice: MutableSet<TableInfo.Index> = mutableSetOf()
        // No foreign keys or indices are declared, so the live table must have none either for
        // equality to hold.
        val _infoUserDevice: TableInfo = TableInfo("UserDevice", _columnsUserDevice, _foreignKeysUserDevice, _indicesUserDevice)
        // Reads the columns, foreign keys and indices that SQLite reports for this table on the
        // given connection.
        val _existingUserDevice: TableInfo = TableInfo.read(connection, "UserDevice")
        if (!_infoUserDevice.equals(_existingUserDevice)) {
          // The message names the table and the entity class it maps, then prints both
          // descriptions, so a failure shows which columns differ.
          return ValidationResult(false, """
              |UserDevice(com.gardaria.core.data.db.entity.UserDevice).
              | Expected:
              |""".trimMargin() + _infoUserDevice + """
              |
              | Found:
              |""".trimMargin() + _existingUserDevice)
        }
        val _columnsUserBody: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Position 1 and notNull true match the id key. The AUTOINCREMENT keyword is not one of
        // the Column arguments, so it takes no part in this comparison.
        _columnsUserBody.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserBody.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserBody.put("sex", TableInfo.Column("sex", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserBody.put("birthday", TableInfo.Column("birthday", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserBody.put("height", TableInfo.Column("height", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserBody.put("targetWeight", TableInfo.Column("targetWeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserBody.put("uuid", TableInfo.Column("uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUserBody: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUserBody: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUserBody: TableInfo = TableInfo("UserBody", _columnsUserBody, _foreignKeysUserBody, _indicesUserBody)
        val _existingUserBody: TableInfo = TableInfo.read(connection, "UserBody")
        if (!_infoUserBody.equals(_existingUserBody)) {
          return ValidationResult(false, """
              |UserBody(com.gardaria.core.data.db.entity.UserBody).
              | Expected:
              |""".trimMargin() + _infoUserBody + """
              |
              | Found:
              |""".trimMargin() + _existingUserBody)
        }
        val _columnsUserWeight: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Only date carries a key position, matching the single-column key in the SQL.
        _columnsUserWeight.put("date", TableInfo.Column("date", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserWeight.put("userId", TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserWeight.put("weight", TableInfo.Column("weight", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // resistance is the only nullable column in this table, matching REAL without NOT NULL.
        _columnsUserWeight.put("resistance", TableInfo.Column("resistance", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUserWeight: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUserWeight: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUserWeight: TableInfo = TableInfo("UserWeight", _columnsUserWeight, _foreignKeysUserWeight, _indicesUserWeight)
        val _existingUserWeight: TableInfo = TableInfo.read(connection, "UserWeight")
        if (!_infoUserWeight.equals(_existingUserWeight)) {
          return ValidationResult(false, """
              |UserWeight(com.gardaria.core.data.db.entity.UserWeight).
              | Expected:
              |""".trimMargin() + _infoUserWeight + """
              |
              | Found:
              |""".trimMargin() + _existingUserWeight)
        }
        val _columnsConfiguredWifi: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // name is key position 1; key is an ordinary required text column.
        _columnsConfiguredWifi.put("name", TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConfiguredWifi.put("key", TableInfo.Column("key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysConfiguredWifi: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesConfiguredWifi: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoConfiguredWifi: TableInfo = TableInfo("ConfiguredWifi", _columnsConfiguredWifi, _foreignKeysConfiguredWifi, _indicesConfiguredWifi)
        val _existingConfiguredWifi: TableInfo = TableInfo.read(connection, "ConfiguredWifi")
        if (!_infoConfiguredWifi.equals(_existingConfiguredWifi)) {
          return ValidationResult(false, """
              |ConfiguredWifi(com.gardaria.core.data.db.entity.ConfiguredWifi).
              | Expected:
              |""".trimMargin() + _infoConfiguredWifi + """
              |
              | Found:
              |""".trimMargin() + _existingConfiguredWifi)
        }
        val _columnsSavedRecipe: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSavedRecipe.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSavedRecipe.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSavedRecipe.put("image", TableInfo.Column("image", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Positions 1 for id and 2 for type follow the order in PRIMARY KEY(`id`, `type`).
        // Swapping them would be reported as a mismatch.
        _columnsSavedRecipe.put("type", TableInfo.Column("type", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSavedRecipe.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSavedRecipe.put("devices", TableInfo.Column("devices", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSavedRecipe.put("recipeType", TableInfo.Column("recipeType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSavedRecipe: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSavedRecipe: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSavedRecipe: TableInfo = TableInfo("SavedRecipe", _columnsSavedRecipe, _foreignKeysSavedRecipe, _indicesSavedRecipe)
        val _existingSavedRecipe: TableInfo = TableInfo.read(connection, "SavedRecipe")
        if (!_infoSavedRecipe.equals(_existingSavedRecipe)) {
          return ValidationResult(false, """
              |SavedRecipe(com.gardaria.core.data.db.entity.SavedRecipe).
              | Expected:
              |""".trimMargin() + _infoSavedRecipe + """
              |
              | Found:
              |""".trimMargin() + _existingSavedRecipe)
        }
        val _columnsHistoryItems: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // timestamp is position 1 and mac position 2, the same order as PRIMARY KEY(`timestamp`,
        // `mac`) in the SQL.
        _columnsHistoryItems.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryItems.put("mac", TableInfo.Column("mac", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryItems.put("user", TableInfo.Column("user", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryItems.put("values", TableInfo.Column("values", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysHistoryItems: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesHistoryItems: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoHistoryItems: TableInfo = TableInfo("HistoryItems", _columnsHistoryItems, _foreignKeysHistoryItems, _indicesHistoryItems)
        val _existingHistoryItems: TableInfo = TableInfo.read(connection, "HistoryItems")
        if (!_infoHistoryItems.equals(_existingHistoryItems)) {
          return ValidationResult(false, """
              |HistoryItems(com.gardaria.core.data.model.HistoryItem).
              | Expected:
              |""".trimMargin() + _infoHistoryItems + """
              |
              | Found:
              |""".trimMargin() + _existingHistoryItems)
        }
        // Reached only after all six tables have matched.
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * No shadow tables or views are mapped, so only the six listed table names are tracked. A table
   * left out of this list would not notify observers of its writes.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "UserDevice", "UserBody", "UserWeight", "ConfiguredWifi", "SavedRecipe", "HistoryItems")
  }

  public override fun clearAllTables() {
    // false tells Room there are no foreign keys to handle while deleting. The rows of the listed
    // tables are removed, but their schema is kept.
    super.performClear(false, "UserDevice", "UserBody", "UserWeight", "ConfiguredWifi", "SavedRecipe", "HistoryItems")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation asks for, which Room
   * checks against the converters supplied when building the database.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(UserDeviceDao::class, UserDeviceDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UserBodyDao::class, UserBodyDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UserWeightDao::class, UserWeightDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ConfiguredWifiDao::class, ConfiguredWifiDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SavedRecipeDao::class, SavedRecipeDao_Impl.requiredConverters)
    _typeConvertersMap.put(DeviceHistoryDao::class, DeviceHistoryDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    // Empty, so no auto-migration spec has to be provided when building the database.
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    // No automatic migrations come from this class; the returned list stays empty.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each call returns the same cached instance for this database, and the accessors below work the
   * same way.
   */
  public override fun userDeviceDao(): UserDeviceDao = _userDeviceDao.value

  public override fun userBodyDao(): UserBodyDao = _userBodyDao.value

  public override fun userWeightDao(): UserWeightDao = _userWeightDao.value

  public override fun configuredWifiDao(): ConfiguredWifiDao = _configuredWifiDao.value

  public override fun savedRecipeDao(): SavedRecipeDao = _savedRecipeDao.value

  public override fun deviceHistoryDao(): DeviceHistoryDao = _deviceHistoryDao.value
}
