/*
 * Stores SavedRecipe objects in the SavedRecipe SQLite table and reads them back through Room's
 * connection-based API. Each public method only chooses how a statement runs: blocking in a write
 * transaction, blocking read-only, suspending, or as a Flow or LiveData that re-runs when the
 * table changes. It then hands a connection to a private companion function that prepares, binds,
 * steps and closes the statement. Writes go through two adapters built in init or through DELETE
 * statements prepared in place, and every read maps all columns of SELECT * into a SavedRecipe.
 * One Converter turns the map, set and type fields into text and back, so each write conversion
 * and its read conversion must stay inverse to each other.
 */
package com.gardaria.core.data.db.dao

import androidx.lifecycle.LiveData
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import com.gardaria.core.data.db.entity.SavedRecipe
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.data.model.SavedRecipeType
import com.gardaria.core.infrastructure.db.Converter
import com.gardaria.transport.core.models.DeviceType
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * NAME_SHADOWING covers the __db constructor parameter, which has the same name as the property it
 * is copied into in init.
 */
@Suppress(
    "NAME_SHADOWING",
    "UNCHECKED_CAST",
    "DEPRECATION",
    "REDUNDANT_PROJECTION",
    "REMOVAL"
)
/**
 * Implements SavedRecipeDao over the RoomDatabase it is given. It caches no rows, so each call
 * reads or writes the database again. Its own state is the database handle, the two adapters and
 * the converter, and all of them are set once during construction.
 */
internal class SavedRecipeDao_Impl(
    __db: RoomDatabase
) : SavedRecipeDao {
  /**
   * Every operation runs against this database. It is passed to performBlocking, performSuspending
   * and createFlow, and its invalidationTracker builds the LiveData results.
   */
  private val __db: RoomDatabase

  /**
   * Binds all seven columns of a SavedRecipe into INSERT OR REPLACE. insert and insertAll go
   * through it, and nothing else does.
   */
  private val __insertAdapterOfSavedRecipe: EntityInsertAdapter<SavedRecipe>

  /**
   * The same instance serves both adapters and, through __tmpThis, every companion read. It is
   * declared above init, so it already exists when the adapters are built, and they only use it
   * later when bind runs.
   */
  private val __converter: Converter = Converter()

  /**
   * Deletes by the entity's id and type only. The other five fields of the passed SavedRecipe play
   * no part in choosing the row.
   */
  private val __deleteAdapterOfSavedRecipe: EntityDeleteOrUpdateAdapter<SavedRecipe>
  /**
   * Property initializers and this block run in text order. By the time the adapter objects are
   * created, __converter is set, and the adapters capture this instance for later bind calls.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfSavedRecipe = object : EntityInsertAdapter<SavedRecipe>() {
      // INSERT OR REPLACE makes a row that conflicts with an existing one on a unique or
      // primary-key constraint replace that row instead of failing, so insert also works as an
      // update. The seven ? marks are filled by bind in the column order listed here.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `SavedRecipe` (`id`,`name`,`image`,`type`,`timestamp`,`devices`,`recipeType`) VALUES (?,?,?,?,?,?,?)"

      // Positions 1 to 7 follow the column list in createQuery. A column added to or moved in that
      // list needs its index changed here as well, or values land in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: SavedRecipe) {
        // id is bound straight as text with no null branch, because bindText takes a non-null
        // String.
        statement.bindText(1, entity.id)
        // name is a map stored as one text value. If the converter returns null, the column gets
        // SQL NULL, and the reads below accept that only if toStringStringMap turns null back into
        // a map.
        val _tmpName: String? = __converter.fromMap(entity.name)
        if (_tmpName == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpName)
        }
        // image follows the same map-to-text rule as name, including the rule on null that the
        // reads enforce.
        val _tmpImage: String? = __converter.fromMap(entity.image)
        if (_tmpImage == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpImage)
        }
        // The text written for type is what the delete key and the type filters compare against.
        // They all use fromSavedRecipeType on this same converter, so the stored and searched
        // forms agree.
        val _tmpType: String? = __converter.fromSavedRecipeType(entity.type)
        if (_tmpType == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpType)
        }
        // timestamp is the sort key for every ORDER BY timestamp DESC read below.
        statement.bindLong(5, entity.timestamp)
        // devices is written with fromShortDeviceSet and read with toShortDeviceSet, so those two
        // must round-trip a set unchanged.
        val _tmpDevices: String? = __converter.fromShortDeviceSet(entity.devices)
        if (_tmpDevices == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpDevices)
        }
        // recipeType may end up as NULL. The reads accept a null recipeType, but the recipeType =
        // ? filters never match such a row, because = with NULL is never true in SQL.
        val _tmpRecipeType: String? = __converter.fromRecipeType(entity.recipeType)
        if (_tmpRecipeType == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpRecipeType)
        }
      }
    }
    // The delete key is id and type together. Two rows with the same id but different types are
    // removed separately, each by its own entity.
    this.__deleteAdapterOfSavedRecipe = object : EntityDeleteOrUpdateAdapter<SavedRecipe>() {
      // The first ? is id and the second is type, matching the bind order below.
      protected override fun createQuery(): String = "DELETE FROM `SavedRecipe` WHERE `id` = ? AND `type` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: SavedRecipe) {
        statement.bindText(1, entity.id)
        // If type converts to null, NULL is bound, and type = NULL matches no row, so that delete
        // removes nothing.
        val _tmpType: String? = __converter.fromSavedRecipeType(entity.type)
        if (_tmpType == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpType)
        }
      }
    }
  }

  /**
   * Write methods call performBlocking with read-only false and in-transaction true. Each call
   * blocks the calling thread, and its statements commit or roll back as one unit.
   */
  public override fun insert(recipe: SavedRecipe): Unit = performBlocking(__db, false,
      true) { _connection -> insertRecipeAction(this, recipe, _connection) }

  /**
   * The whole list is written inside the single transaction opened here. A failure on any entry
   * rolls back the entries written before it, and an empty list leaves the table unchanged.
   */
  public override fun insertAll(recipes: List<SavedRecipe>): Unit = performBlocking(__db,
      false, true) { _connection -> insertRecipesAction(this, recipes, _connection) }

  /**
   * Removes the row whose id and type equal the item's. An item with no matching row changes
   * nothing and raises no error.
   */
  public override fun delete(item: SavedRecipe): Unit = performBlocking(__db, false,
      true) { _connection -> removeRecipeAction(this, item, _connection) }

  /**
   * Each list item is deleted by its own id and type, all inside the one transaction this call
   * opens.
   */
  public override fun deleteList(list: List<SavedRecipe>): Unit = performBlocking(__db,
      false, true) { _connection -> removeRecipesAction(this, list, _connection) }

  /**
   * Empties the table whatever the type or recipeType. It takes no DAO instance, because it needs
   * neither an adapter nor the converter.
   */
  public override fun deleteAll(): Unit = performBlocking(__db, false, true) { _connection ->
      removeAllRows(_connection) }

  /**
   * Same effect as delete on an entity with this id and type, but no SavedRecipe has to be built
   * to call it.
   */
  public override fun deleteByIdAndType(id: String, type: SavedRecipeType): Unit = performBlocking(__db,
      false, true) { _connection -> removeByIdAndTypeAction(this, id, type, _connection) }

  /**
   * Reads call performBlocking with read-only true and in-transaction false, so they run without
   * opening a write transaction.
   */
  public override fun selectAll(): List<SavedRecipe> = performBlocking(__db, true,
      false) { _connection -> queryAllRows(this, _connection) }

  /**
   * createFlow runs queryAllFlowRows again whenever the SavedRecipe table is invalidated and emits
   * the new list. The false argument runs each query outside a transaction.
   */
  public override fun selectAllFlow(): Flow<List<SavedRecipe>> {
    return createFlow(__db, false, arrayOf("SavedRecipe")) { _connection -> queryAllFlowRows(this, _connection) }
  }

  /**
   * The LiveData re-queries through queryAllLiveRows when SavedRecipe is invalidated. The query
   * runs on a connection supplied by the tracker, not on the caller's thread.
   */
  public override fun selectAllLive(): LiveData<List<SavedRecipe>> {
    return __db.invalidationTracker.createLiveData(arrayOf("SavedRecipe"), false) { _connection ->
        queryAllLiveRows(this, _connection) }
  }

  /**
   * Suspending form of selectAll. It runs the same SELECT as queryAllRows through
   * queryAllSuspendRows.
   */
  public override suspend fun selectAllSuspend(): List<SavedRecipe> = performSuspending(__db, true, false) {
      _connection -> queryAllSuspendRows(this, _connection) }

  /**
   * Blocking read of one SavedRecipeType, newest timestamp first. It returns an empty list when no
   * row has that type.
   */
  public override fun selectByType(type: SavedRecipeType): List<SavedRecipe> = performBlocking(__db, true,
      false) { _connection -> queryByTypeRows(this, type, _connection) }

  /**
   * Flow form of selectByType. It emits again after any change to SavedRecipe, even one that
   * touches only rows of another type.
   */
  public override fun selectByTypeFlow(type: SavedRecipeType): Flow<List<SavedRecipe>> {
    return createFlow(__db, false, arrayOf("SavedRecipe")) { _connection ->
        queryByTypeFlowRows(this, type, _connection) }
  }

  /**
   * LiveData form of selectByType. Like the Flow form, it is invalidated by any write to the
   * table, not just writes of this type.
   */
  public override fun selectByTypeLive(type: SavedRecipeType): LiveData<List<SavedRecipe>> {
    return __db.invalidationTracker.createLiveData(arrayOf("SavedRecipe"), false) { _connection ->
        queryByTypeLiveRows(this, type, _connection) }
  }

  /**
   * limit goes straight into SQL LIMIT. See queryByTypeLimitedRows for what zero and negative
   * values return.
   */
  public override fun selectByTypeLimited(type: SavedRecipeType, limit: Int): List<SavedRecipe> = performBlocking(__db,
      true, false) { _connection -> queryByTypeLimitedRows(this, type, limit, _connection) }

  /**
   * Returns null when no row has both this id and this type.
   */
  public override fun selectByIdAndType(id: String, type: SavedRecipeType): SavedRecipe? = performBlocking(__db,
      true, false) { _connection -> queryByIdAndTypeAction(id, this, type, _connection) }

  /**
   * Unlike selectByIdAndType, this returns every row with the id across all types, in a list. The
   * list is empty when there is none.
   */
  public override fun selectById(id: String): List<SavedRecipe> = performBlocking(__db, true, false) {
      _connection -> queryById(id, this, _connection) }

  /**
   * Overload of selectAllFlow that filters on recipeType instead of returning every row.
   */
  public override fun selectAllFlow(recipeType: RecipeType): Flow<List<SavedRecipe>> {
    return createFlow(__db, false, arrayOf("SavedRecipe")) { _connection ->
        queryByRecipeTypeFlowRows(this, recipeType, _connection) }
  }

  /**
   * Overload of selectAllLive that filters on recipeType. Rows whose recipeType column is NULL
   * never appear in it.
   */
  public override fun selectAllLive(recipeType: RecipeType): LiveData<List<SavedRecipe>> {
    return __db.invalidationTracker.createLiveData(arrayOf("SavedRecipe"), false) { _connection ->
        queryByRecipeTypeLiveRows(this, recipeType, _connection) }
  }

  /**
   * Suspending read filtered on recipeType. It uses the same SELECT as the Flow and LiveData
   * overloads.
   */
  public override suspend fun selectAllSuspendByRecipeType(recipeType: RecipeType): List<SavedRecipe> = performSuspending(__db,
      true, false) { _connection -> queryByRecipeTypeSuspendRows(this, recipeType, _connection) }

  /**
   * Filters on type and recipeType together, and a row must match both. This query exists here
   * only in LiveData form.
   */
  public override fun selectByTypeLive(type: SavedRecipeType, recipeType: RecipeType): LiveData<List<SavedRecipe>> {
    return __db.invalidationTracker.createLiveData(arrayOf("SavedRecipe"), false) { _connection ->
        queryByTypeAndRecipeTypeLive(this, type, recipeType, _connection) }
  }

  /**
   * The statement functions are private members of the companion, with no instance of their own.
   * Each one that needs the adapters or the converter receives the DAO as __tmpThis.
   */
  public companion object {
    /**
     * No converter classes are listed here. The DAO builds its own Converter directly in the field
     * above.
     */
    public val requiredConverters: List<KClass<*>>
      get() = emptyList()

    // Statement bodies that the DAO methods above run on a database connection.
    private fun insertRecipeAction(
      __tmpThis: SavedRecipeDao_Impl,
      recipe: SavedRecipe,
      _connection: SQLiteConnection,
    ) {
      // The adapter prepares its INSERT OR REPLACE, binds the recipe and runs it on this
      // connection, inside the transaction opened by insert.
      __tmpThis.__insertAdapterOfSavedRecipe.insert(_connection, recipe)
    }

    private fun insertRecipesAction(
      __tmpThis: SavedRecipeDao_Impl,
      recipes: List<SavedRecipe>,
      _connection: SQLiteConnection,
    ) {
      // The list form of the adapter's insert writes entries in list order. If two entries
      // conflict on a key, the later one replaces the earlier, so it is the one left in the table.
      __tmpThis.__insertAdapterOfSavedRecipe.insert(_connection, recipes)
    }

    private fun removeRecipeAction(
      __tmpThis: SavedRecipeDao_Impl,
      recipe: SavedRecipe,
      _connection: SQLiteConnection,
    ) {
      // handle binds the recipe's id and type into the adapter's DELETE and runs it once.
      __tmpThis.__deleteAdapterOfSavedRecipe.handle(_connection, recipe)
    }

    private fun removeRecipesAction(
      __tmpThis: SavedRecipeDao_Impl,
      recipes: List<SavedRecipe>,
      _connection: SQLiteConnection,
    ) {
      // handleMultiple runs the same DELETE once per list item. A duplicate item simply finds no
      // row the second time.
      __tmpThis.__deleteAdapterOfSavedRecipe.handleMultiple(_connection, recipes)
    }

    /**
     * Deletes by id and type with a statement prepared here instead of through the delete adapter.
     * The WHERE clause is the same as the adapter's, so both paths remove the same rows.
     */
    private fun removeByIdAndTypeAction(
      __tmpThis: SavedRecipeDao_Impl,
      id: String,
      type: SavedRecipeType,
      _connection: SQLiteConnection,
    ) {
      val _sql: String = "DELETE FROM SavedRecipe WHERE id = ? AND type = ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Argument indexes start at 1 and follow the order of the ? marks: id first, then type.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        _argIndex = 2
        // A null converted type binds NULL, and type = NULL matches no row, so the call then
        // deletes nothing.
        val _tmp: String? = __tmpThis.__converter.fromSavedRecipeType(type)
        if (_tmp == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, _tmp)
        }
        // A single step executes the DELETE, and there are no result rows to read.
        _stmt.step()
      } finally {
        // Closing in finally releases the statement even when binding or stepping throws.
        _stmt.close()
      }
    }

    private fun removeAllRows(_connection: SQLiteConnection) {
      // A DELETE with no WHERE removes every row of SavedRecipe.
      val _sql: String = "DELETE FROM SavedRecipe"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }

    /**
     * Reads every row, newest first, and turns each one into a SavedRecipe. An empty table gives
     * an empty list.
     */
    private fun queryAllRows(__tmpThis: SavedRecipeDao_Impl, _connection: SQLiteConnection):
        List<SavedRecipe> {
      // DESC puts larger timestamps first. Rows stamped 100, 300 and 200 come back in the order
      // 300, 200, 100.
      val _sql: String = "SELECT * FROM SavedRecipe ORDER BY timestamp DESC"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Each column is looked up by name once, before the loop, because SELECT * fixes no
        // positions in this code. getColumnIndexOrThrow throws if a column is missing from the
        // result.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfDevices: Int = getColumnIndexOrThrow(_stmt, "devices")
        val _columnIndexOfRecipeType: Int = getColumnIndexOrThrow(_stmt, "recipeType")
        // The list gets one SavedRecipe for each row that step reaches.
        val _result: MutableList<SavedRecipe> = mutableListOf()
        // step returns true while a row is available and false after the last row, which ends the
        // loop.
        while (_stmt.step()) {
          val _item: SavedRecipe
          val _tmpId: String
          // id is read with no null check, unlike the converted columns below.
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: Map<String, String>
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfName)
          }
          // A NULL name column is passed to the converter as null. The row is kept only if the
          // converter still returns a map.
          val _tmp_1: Map<String, String>? = __tmpThis.__converter.toStringStringMap(_tmp)
          if (_tmp_1 == null) {
            // error throws IllegalStateException. The whole read then fails after finally closes
            // the statement, and the rows read so far are not returned.
            error("Expected NON-NULL 'kotlin.collections.Map<kotlin.String, kotlin.String>', but it was NULL.")
          } else {
            _tmpName = _tmp_1
          }
          val _tmpImage: Map<String, String>
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfImage)
          }
          val _tmp_3: Map<String, String>? = __tmpThis.__converter.toStringStringMap(_tmp_2)
          if (_tmp_3 == null) {
            error("Expected NON-NULL 'kotlin.collections.Map<kotlin.String, kotlin.String>', but it was NULL.")
          } else {
            _tmpImage = _tmp_3
          }
          // type must convert to a non-null SavedRecipeType, or the read fails in the same way as
          // for the map columns.
          val _tmpType: SavedRecipeType?
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfType)
          }
          _tmpType = __tmpThis.__converter.toSavedRecipeType(_tmp_4)
          if (_tmpType == null) {
            error("Expected NON-NULL 'com.gardaria.core.`data`.model.SavedRecipeType', but it was NULL.")
          }
          val _tmpTimestamp: Long
          // timestamp is read as a Long with no null check.
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpDevices: Set<DeviceType>
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfDevices)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfDevices)
          }
          // The set is assigned with no null check, so toShortDeviceSet alone decides what a NULL
          // devices column becomes.
          _tmpDevices = __tmpThis.__converter.toShortDeviceSet(_tmp_5)
          val _tmpRecipeType: RecipeType?
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfRecipeType)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfRecipeType)
          }
          // recipeType is the only converted field that may stay null in the SavedRecipe that gets
          // built.
          _tmpRecipeType = __tmpThis.__converter.toRecipeType(_tmp_6)
          // All seven fields are passed by name, so the order of the constructor's parameters does
          // not matter here.
          _item = SavedRecipe(
              id = _tmpId,
              name = _tmpName,
              image = _tmpImage,
              type = _tmpType,
              timestamp = _tmpTimestamp,
              devices = _tmpDevices,
              recipeType = _tmpRecipeType,
          )
          _result.add(_item)
        }
        // The return value is computed before finally runs, so the list is complete when the
        // statement is closed.
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Same SELECT and row mapping as queryAllRows. createFlow calls it again on every invalidation
     * of SavedRecipe, each time preparing a fresh statement.
     */
    private fun queryAllFlowRows(__tmpThis: SavedRecipeDao_Impl, _connection: SQLiteConnection):
        List<SavedRecipe> {
      // The same SQL appears in queryAllRows, queryAllSuspendRows and queryAllLiveRows. A change
      // to one has to be copied to the others, or the blocking, Flow, suspend and LiveData results
      // stop agreeing.
      val _sql: String = "SELECT * FROM SavedRecipe ORDER BY timestamp DESC"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfDevices: Int = getColumnIndexOrThrow(_stmt, "devices")
        val _columnIndexOfRecipeType: Int = getColumnIndexOrThrow(_stmt, "recipeType")
        val _result: MutableList<SavedRecipe> = mutableListOf()
        // Each emission is a new list built from scratch. Nothing is reused from the previous run.
        while (_stmt.step()) {
          val _item: SavedRecipe
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: Map<String, String>
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfName)
          }
          val _tmp_1: Map<String, String>? = __tmpThis.__converter.toStringStringMap(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'kotlin.collections.Map<kotlin.String, kotlin.String>', but it was NULL.")
          } else {
            _tmpName = _tmp_1
          }
          val _tmpImage: Map<String, String>
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfImage)
          }
          // image must also convert to a non-null map. A single bad row makes this run throw
          // instead of emitting.
          val _tmp_3: Map<String, String>? = __tmpThis.__converter.toStringStringMap(_tmp_2)
          if (_tmp_3 == null) {
            error("Expected NON-NULL 'kotlin.collections.Map<kotlin.String, kotlin.String>', but it was NULL.")
          } else {
            _tmpImage = _tmp_3
          }
          val _tmpType: SavedRecipeType?
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfType)
          }
          _tmpType = __tmpThis.__converter.toSavedRecipeType(_tmp_4)
          if (_tmpType == null) {
            error("Expected NON-NULL 'com.gardaria.core.`data`.model.SavedRecipeType', but it was NULL.")
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpDevices: Set<DeviceType>
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfDevices)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfDevices)
          }
          // As in queryAllRows, the device set is taken from the converter as it is, with no null
          // check.
          _tmpDevices = __tmpThis.__converter.toShortDeviceSet(_tmp_5)
          val _tmpRecipeType: RecipeType?
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfRecipeType)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfRecipeType)
          }
          _tmpRecipeType = __tmpThis.__converter.toRecipeType(_tmp_6)
          _item = SavedRecipe(
              id = _tmpId,
              name = _tmpName,
              image = _tmpImage,
              type = _tmpType,
              timestamp = _tmpTimestamp,
              devices = _tmpDevices,
              recipeType = _tmpRecipeType,
          )
          _result.add(_item)
        }
        // This list becomes one emission of the Flow returned by selectAllFlow.
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Same query and mapping as queryAllRows, called through performSuspending by
     * selectAllSuspend.
     */
    private fun queryAllSuspendRows(__tmpThis: SavedRecipeDao_Impl, _connection: SQLiteConnection):
        List<SavedRecipe> {
      // The order is newest first, as in the other whole-table reads.
      val _sql: String = "SELECT * FROM SavedRecipe ORDER BY timestamp DESC"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfDevices: Int = getColumnIndexOrThrow(_stmt, "devices")
        val _columnIndexOfRecipeType: Int = getColumnIndexOrThrow(_stmt, "recipeType")
        val _result: MutableList<SavedRecipe> = mutableListOf()
        // Reads until step reports no more rows. An empty table returns an empty list.
        while (_stmt.step()) {
          val _item: SavedRecipe
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: Map<String, String>
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfName)
          }
          val _tmp_1: Map<String, String>? = __tmpThis.__converter.toStringStringMap(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'kotlin.collections.Map<kotlin.String, kotlin.String>', but it was NULL.")
          } else {
            _tmpName = _tmp_1
          }
          val _tmpImage: Map<String, String>
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfImage)
          }
          val _tmp_3: Map<String, String>? = __tmpThis.__converter.toStringStringMap(_tmp_2)
          // A map that converts to null fails the call, and the caller gets the exception instead
          // of a list.
          if (_tmp_3 == null) {
            error("Expected NON-NULL 'kotlin.collections.Map<kotlin.String, kotlin.String>', but it was NULL.")
          } else {
            _tmpImage = _tmp_3
          }
          val _tmpType: SavedRecipeType?
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfType)
          }
          _tmpType = __tmpThis.__converter.toSavedRecipeType(_tmp_4)
          if (_tmpType == null) {
            error("Expected NON-NULL 'com.gardaria.core.`data`.model.SavedRecipeType', but it was NULL.")
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpDevices: Set<DeviceType>
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfDevices)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfDevices)
          }
          _tmpDevices = __tmpThis.__converter.toShortDeviceSet(_tmp_5)
          val _tmpRecipeType: RecipeType?
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfRecipeType)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfRecipeType)
          }
          // A NULL recipeType column simply becomes a null field here.
          _tmpRecipeType = __tmpThis.__converter.toRecipeType(_tmp_6)
          _item = SavedRecipe(
              id = _tmpId,
              name = _tmpName,
              image = _tmpImage,
              type = _tmpType,
              timestamp = _tmpTimestamp,
              devices = _tmpDevices,
              recipeType = _tmpRecipeType,
          )
          _result.add(_item)
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Returns rows of one type, newest first. For example, rows (a, type X, 100), (b, type X, 300)
     * and (c, type Y, 200) filtered by X give b, then a.
     */
    private fun queryByTypeRows(
      __tmpThis: SavedRecipeDao_Impl,
      type: SavedRecipeType,
      _connection: SQLiteConnection,
    ): List<SavedRecipe> {
      // type is the only filter. recipeType and id play no part in which rows are returned.
      val _sql: String = "SELECT * FROM SavedRecipe WHERE type = ? ORDER BY timestamp DESC"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The only placeholder is the type at index 1.
        var _argIndex: Int = 1
        // The filter value comes from the same converter that wrote the column, so stored text and
        // searched text agree.
        val _tmp: String? = __tmpThis.__converter.fromSavedRecipeType(type)
        // A null conversion binds NULL, and type = NULL matches nothing, so the result is then an
        // empty list.
        if (_tmp == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, _tmp)
        }
        // Column lookups run after binding. They depend only on the shape of SELECT *, not on the
        // bound value.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfDevices: Int = getColumnIndexOrThrow(_stmt, "devices")
        val _columnIndexOfRecipeType: Int = getColumnIndexOrThrow(_stmt, "recipeType")
        val _result: MutableList<SavedRecipe> = mutableListOf()
        // Every row that comes back here already has the requested type in the database.
        while (_stmt.step()) {
          val _item: SavedRecipe
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: Map<String, String>
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfName)
          }
          val _tmp_2: Map<String, String>? = __tmpThis.__converter.toStringStringMap(_tmp_1)
          if (_tmp_2 == null) {
            error("Expected NON-NULL 'kotlin.collections.Map<kotlin.String, kotlin.String>', but it was NULL.")
          } else {
            _tmpName = _tmp_2
          }
          val _tmpImage: Map<String, String>
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfImage)
          }
          val _tmp_4: Map<String, String>? = __tmpThis.__converter.toStringStringMap(_tmp_3)
          if (_tmp_4 == null) {
            error("Expected NON-NULL 'kotlin.collections.Map<kotlin.String, kotlin.String>', but it was NULL.")
          } else {
            _tmpImage = _tmp_4
          }
          val _tmpType: SavedRecipeType?
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfType)
          }
          // The type filter matched on text, but the value read back must still convert to a
          // non-null SavedRecipeType, or the read fails.
          _tmpType = __tmpThis.__converter.toSavedRecipeType(_tmp_5)
          if (_tmpType == null) {
            error("Expected NON-NULL 'com.gardaria.core.`data`.model.SavedRecipeType', but it was NULL.")
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpDevices: Set<DeviceType>
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfDevices)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfDevices)
          }
          _tmpDevices = __tmpThis.__converter.toShortDeviceSet(_tmp_6)
          val _tmpRecipeType: RecipeType?
          val _tmp_7: String?
          if (_stmt.isNull(_columnIndexOfRecipeType)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfRecipeType)
          }
          _tmpRecipeType = __tmpThis.__converter.toRecipeType(_tmp_7)
          _item = SavedRecipe(
              id = _tmpId,
              name = _tmpName,
              image = _tmpImage,
              type = _tmpType,
              timestamp = _tmpTimestamp,
              devices = _tmpDevices,
              recipeType = _tmpRecipeType,
          )
          _result.add(_item)
        }
        // The list is returned in timestamp order, largest first.
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Same query as queryByTypeRows. createFlow runs it again with the same type each time
     * SavedRecipe is invalidated.
     */
    private fun queryByTypeFlowRows(
      __tmpThis: SavedRecipeDao_Impl,
      type: SavedRecipeType,
      _connection: SQLiteConnection,
    ): List<SavedRecipe> {
      // The SQL matches queryByTypeRows and queryByTypeLiveRows, so the Flow, LiveData and
      // blocking results for one type agree.
      val _sql: String = "SELECT * FROM SavedRecipe WHERE type = ? ORDER BY timestamp DESC"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The type is converted again on each run, through the shared converter.
        val _tmp: String? = __tmpThis.__converter.fromSavedRecipeType(type)
        if (_tmp == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, _tmp)
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfDevices: Int = getColumnIndexOrThrow(_stmt, "devices")
        val _columnIndexOfRecipeType: Int = getColumnIndexOrThrow(_stmt, "recipeType")
        val _result: MutableList<SavedRecipe> = mutableListOf()
        // An invalidation from a write of another type still re-runs this loop and emits a list
        // equal to the last one.
        while (_stmt.step()) {
          val _item: SavedRecipe
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: Map<String, String>
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfName)
          }
          val _tmp_2: Map<String, String>? = __tmpThis.__converter.toStringStringMap(_tmp_1)
          if (_tmp_2 == null) {
            error("Expected NON-NULL 'kotlin.collections.Map<kotlin.String, kotlin.String>', but it was NULL.")
          } else {
            _tmpName = _tmp_2
          }
          val _tmpImage: Map<String, String>
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfImage)
          }
          val _tmp_4: Map<String, String>? = __tmpThis.__converter.toStringStringMap(_tmp_3)
          if (_tmp_4 == null) {
            error("Expected NON-NULL 'kotlin.collections.Map<kotlin.String, kotlin.String>', but it was NULL.")
          } else {
            _tmpImage = _tmp_4
          }
          val _tmpType: SavedRecipeType?
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfType)
          }
          _tmpType = __tmpThis.__converter.toSavedRecipeType(_tmp_5)
          if (_tmpType == null) {
            error("Expected NON-NULL 'com.gardaria.core.`data`.model.SavedRecipeType', but it was NULL.")
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpDevices: Set<DeviceType>
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfDevices)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfDevices)
          }
          _tmpDevices = __tmpThis.__converter.toShortDeviceSet(_tmp_6)
          val _tmpRecipeType: RecipeType?
          val _tmp_7: String?
          if (_stmt.isNull(_columnIndexOfRecipeType)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfRecipeType)
          }
          _tmpRecipeType = __tmpThis.__converter.toRecipeType(_tmp_7)
          _item = SavedRecipe(
              id = _tmpId,
              name = _tmpName,
              image = _tmpImage,
              type = _tmpType,
              timestamp = _tmpTimestamp,
              devices = _tmpDevices,
              recipeType = _tmpRecipeType,
          )
          _result.add(_item)
        }
        // This list becomes the next value of the Flow from selectByTypeFlow.
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Same query as queryByTypeRows, called by the LiveData from selectByTypeLive each time the
     * table is invalidated.
     */
    private fun queryByTypeLiveRows(
      __tmpThis: SavedRecipeDao_Impl,
      type: SavedRecipeType,
      _connection: SQLiteConnection,
    ): List<SavedRecipe> {
      val _sql: String = "SELECT * FROM SavedRecipe WHERE type = ? ORDER BY timestamp DESC"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // A type that converts to null produces an empty list on every refresh.
        val _tmp: String? = __tmpThis.__converter.fromSavedRecipeType(type)
        if (_tmp == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, _tmp)
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfDevices: Int = getColumnIndexOrThrow(_stmt, "devices")
        val _columnIndexOfRecipeType: Int = getColumnIndexOrThrow(_stmt, "recipeType")
        val _result: MutableList<SavedRecipe> = mutableListOf()
        // Rows come newest first. A row that fails conversion makes this refresh throw.
        while (_stmt.step()) {
          val _item: SavedRecipe
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: Map<String, String>
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfName)
          }
          val _tmp_2: Map<String, String>? = __tmpThis.__converter.toStringStringMap(_tmp_1)
          if (_tmp_2 == null) {
            error("Expected NON-NULL 'kotlin.collections.Map<kotlin.String, kotlin.String>', but it was NULL.")
          } else {
            _tmpName = _tmp_2
          }
          val _tmpImage: Map<String, String>
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfImage)
          }
          val _tmp_4: Map<String, String>? = __tmpThis.__converter.toStringStringMap(_tmp_3)
          if (_tmp_4 == null) {
            error("Expected NON-NULL 'kotlin.collections.Map<kotlin.String, kotlin.String>', but it was NULL.")
          } else {
            _tmpImage = _tmp_4
          }
          val _tmpType: SavedRecipeType?
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfType)
          }
          _tmpType = __tmpThis.__converter.toSavedRecipeType(_tmp_5)
          if (_tmpType == null) {
            error("Expected NON-NULL 'com.gardaria.core.`data`.model.SavedRecipeType', but it was NULL.")
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpDevices: Set<DeviceType>
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfDevices)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfDevices)
          }
          _tmpDevices = __tmpThis.__converter.toShortDeviceSet(_tmp_6)
          val _tmpRecipeType: RecipeType?
          val _tmp_7: String?
          if (_stmt.isNull(_columnIndexOfRecipeType)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfRecipeType)
          }
          _tmpRecipeType = __tmpThis.__converter.toRecipeType(_tmp_7)
          _item = SavedRecipe(
              id = _tmpId,
              name = _tmpName,
              image = _tmpImage,
              type = _tmpType,
              timestamp = _tmpTimestamp,
              devices = _tmpDevices,
              recipeType = _tmpRecipeType,
          )
          _result.add(_item)
        }
        // This list becomes the new value of the LiveData.
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Returns at most limit rows of one type. LIMIT applies after ORDER BY, so these are the
     * newest rows. With five matching rows stamped 100 to 500 and limit 2, the result is the rows
     * stamped 500 and 400.
     */
    private fun queryByTypeLimitedRows(
      __tmpThis: SavedRecipeDao_Impl,
      type: SavedRecipeType,
      limit: Int,
      _connection: SQLiteConnection,
    ): List<SavedRecipe> {
      // LIMIT 0 returns an empty list. A negative LIMIT puts no upper bound on the result in
      // SQLite, so every matching row comes back.
      val _sql: String = "SELECT * FROM SavedRecipe WHERE type = ? ORDER BY timestamp DESC LIMIT ? "
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: String? = __tmpThis.__converter.fromSavedRecipeType(type)
        if (_tmp == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, _tmp)
        }
        // The second placeholder is the LIMIT value, bound after the type at index 1.
        _argIndex = 2
        // limit is widened to Long for bindLong, and every Int fits.
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfDevices: Int = getColumnIndexOrThrow(_stmt, "devices")
        val _columnIndexOfRecipeType: Int = getColumnIndexOrThrow(_stmt, "recipeType")
        val _result: MutableList<SavedRecipe> = mutableListOf()
        // The loop stops after at most limit rows, because SQLite returns no more than that.
        while (_stmt.step()) {
          val _item: SavedRecipe
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: Map<String, String>
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfName)
          }
          val _tmp_2: Map<String, String>? = __tmpThis.__converter.toStringStringMap(_tmp_1)
          if (_tmp_2 == null) {
            error("Expected NON-NULL 'kotlin.collections.Map<kotlin.String, kotlin.String>', but it was NULL.")
          } else {
            _tmpName = _tmp_2
          }
          val _tmpImage: Map<String, String>
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfImage)
          }
          val _tmp_4: Map<String, String>? = __tmpThis.__converter.toStringStringMap(_tmp_3)
          if (_tmp_4 == null) {
            error("Expected NON-NULL 'kotlin.collections.Map<kotlin.String, kotlin.String>', but it was NULL.")
          } else {
            _tmpImage = _tmp_4
          }
          val _tmpType: SavedRecipeType?
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfType)
          }
          _tmpType = __tmpThis.__converter.toSavedRecipeType(_tmp_5)
          if (_tmpType == null) {
            error("Expected NON-NULL 'com.gardaria.core.`data`.model.SavedRecipeType', but it was NULL.")
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpDevices: Set<DeviceType>
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfDevices)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfDevices)
          }
          _tmpDevices = __tmpThis.__converter.toShortDeviceSet(_tmp_6)
          val _tmpRecipeType: RecipeType?
          val _tmp_7: String?
          if (_stmt.isNull(_columnIndexOfRecipeType)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfRecipeType)
          }
          _tmpRecipeType = __tmpThis.__converter.toRecipeType(_tmp_7)
          _item = SavedRecipe(
              id = _tmpId,
              name = _tmpName,
              image = _tmpImage,
              type = _tmpType,
              timestamp = _tmpTimestamp,
              devices = _tmpDevices,
              recipeType = _tmpRecipeType,
          )
          _result.add(_item)
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Reads at most one row. If more than one row matched id and type, ORDER BY timestamp DESC
     * makes the one returned the newest.
     */
    private fun queryByIdAndTypeAction(
      id: String,
      __tmpThis: SavedRecipeDao_Impl,
      type: SavedRecipeType,
      _connection: SQLiteConnection,
    ): SavedRecipe? {
      val _sql: String = "SELECT * FROM SavedRecipe WHERE id = ? AND type = ? ORDER BY timestamp DESC"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // id is bound first and type second, in the order of the ? marks.
        _stmt.bindText(_argIndex, id)
        _argIndex = 2
        // A null conversion binds NULL, so no row matches and the result is null.
        val _tmp: String? = __tmpThis.__converter.fromSavedRecipeType(type)
        if (_tmp == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, _tmp)
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfDevices: Int = getColumnIndexOrThrow(_stmt, "devices")
        val _columnIndexOfRecipeType: Int = getColumnIndexOrThrow(_stmt, "recipeType")
        // The result is either one SavedRecipe or null, never a list.
        val _result: SavedRecipe?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: Map<String, String>
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfName)
          }
          val _tmp_2: Map<String, String>? = __tmpThis.__converter.toStringStringMap(_tmp_1)
          if (_tmp_2 == null) {
            error("Expected NON-NULL 'kotlin.collections.Map<kotlin.String, kotlin.String>', but it was NULL.")
          } else {
            _tmpName = _tmp_2
          }
          val _tmpImage: Map<String, String>
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfImage)
          }
          val _tmp_4: Map<String, String>? = __tmpThis.__converter.toStringStringMap(_tmp_3)
          if (_tmp_4 == null) {
            error("Expected NON-NULL 'kotlin.collections.Map<kotlin.String, kotlin.String>', but it was NULL.")
          } else {
            _tmpImage = _tmp_4
          }
          val _tmpType: SavedRecipeType?
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfType)
          }
          // A matched row whose type column does not convert back still fails the call instead of
          // returning null.
          _tmpType = __tmpThis.__converter.toSavedRecipeType(_tmp_5)
          if (_tmpType == null) {
            error("Expected NON-NULL 'com.gardaria.core.`data`.model.SavedRecipeType', but it was NULL.")
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpDevices: Set<DeviceType>
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfDevices)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfDevices)
          }
          _tmpDevices = __tmpThis.__converter.toShortDeviceSet(_tmp_6)
          val _tmpRecipeType: RecipeType?
          val _tmp_7: String?
          if (_stmt.isNull(_columnIndexOfRecipeType)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfRecipeType)
          }
          _tmpRecipeType = __tmpThis.__converter.toRecipeType(_tmp_7)
          _result = SavedRecipe(
              id = _tmpId,
              name = _tmpName,
              image = _tmpImage,
              type = _tmpType,
              timestamp = _tmpTimestamp,
              devices = _tmpDevices,
              recipeType = _tmpRecipeType,
          )
        } else {
          // null here means no row matched both id and type.
          _result = null
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Returns every row with this id, whatever its type. There is no ORDER BY, so the query does
     * not fix the order of those rows.
     */
    private fun queryById(
      id: String,
      __tmpThis: SavedRecipeDao_Impl,
      _connection: SQLiteConnection,
    ): List<SavedRecipe> {
      // Only the id is filtered. Rows of different types that share the id all come back.
      val _sql: String = "SELECT * FROM SavedRecipe WHERE id = ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The id is bound directly, with no conversion and no null branch.
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfDevices: Int = getColumnIndexOrThrow(_stmt, "devices")
        val _columnIndexOfRecipeType: Int = getColumnIndexOrThrow(_stmt, "recipeType")
        val _result: MutableList<SavedRecipe> = mutableListOf()
        // An id with no rows gives an empty list rather than null.
        while (_stmt.step()) {
          val _item: SavedRecipe
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: Map<String, String>
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfName)
          }
          val _tmp_2: Map<String, String>? = __tmpThis.__converter.toStringStringMap(_tmp_1)
          if (_tmp_2 == null) {
            error("Expected NON-NULL 'kotlin.collections.Map<kotlin.String, kotlin.String>', but it was NULL.")
          } else {
            _tmpName = _tmp_2
          }
          val _tmpImage: Map<String, String>
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfImage)
          }
          val _tmp_4: Map<String, String>? = __tmpThis.__converter.toStringStringMap(_tmp_3)
          if (_tmp_4 == null) {
            error("Expected NON-NULL 'kotlin.collections.Map<kotlin.String, kotlin.String>', but it was NULL.")
          } else {
            _tmpImage = _tmp_4
          }
          val _tmpType: SavedRecipeType?
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfType)
          }
          // type goes through the same non-null check as in the other reads.
          _tmpType = __tmpThis.__converter.toSavedRecipeType(_tmp_5)
          if (_tmpType == null) {
            error("Expected NON-NULL 'com.gardaria.core.`data`.model.SavedRecipeType', but it was NULL.")
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpDevices: Set<DeviceType>
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfDevices)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfDevices)
          }
          _tmpDevices = __tmpThis.__converter.toShortDeviceSet(_tmp_6)
          val _tmpRecipeType: RecipeType?
          val _tmp_7: String?
          if (_stmt.isNull(_columnIndexOfRecipeType)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfRecipeType)
          }
          _tmpRecipeType = __tmpThis.__converter.toRecipeType(_tmp_7)
          _item = SavedRecipe(
              id = _tmpId,
              name = _tmpName,
              image = _tmpImage,
              type = _tmpType,
              timestamp = _tmpTimestamp,
              devices = _tmpDevices,
              recipeType = _tmpRecipeType,
          )
          _result.add(_item)
        }
        // The list holds one entry per matching row, in the order SQLite returned them.
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Filters on recipeType, newest first, run through performSuspending by
     * selectAllSuspendByRecipeType.
     */
    private fun queryByRecipeTypeSuspendRows(
      __tmpThis: SavedRecipeDao_Impl,
      recipeType: RecipeType,
      _connection: SQLiteConnection,
    ): List<SavedRecipe> {
      // recipeType is the only filter here. type does not narrow the result.
      val _sql: String = "SELECT * FROM SavedRecipe WHERE recipeType = ? ORDER BY timestamp DESC"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // A recipeType that converts to null binds NULL. recipeType = NULL matches nothing, so the
        // result is empty even when rows have a NULL recipeType column.
        val _tmp: String? = __tmpThis.__converter.fromRecipeType(recipeType)
        if (_tmp == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, _tmp)
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfDevices: Int = getColumnIndexOrThrow(_stmt, "devices")
        val _columnIndexOfRecipeType: Int = getColumnIndexOrThrow(_stmt, "recipeType")
        val _result: MutableList<SavedRecipe> = mutableListOf()
        // Every row reaching this loop has a non-NULL recipeType column, because the = filter
        // excludes NULL.
        while (_stmt.step()) {
          val _item: SavedRecipe
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: Map<String, String>
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfName)
          }
          val _tmp_2: Map<String, String>? = __tmpThis.__converter.toStringStringMap(_tmp_1)
          if (_tmp_2 == null) {
            error("Expected NON-NULL 'kotlin.collections.Map<kotlin.String, kotlin.String>', but it was NULL.")
          } else {
            _tmpName = _tmp_2
          }
          val _tmpImage: Map<String, String>
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfImage)
          }
          val _tmp_4: Map<String, String>? = __tmpThis.__converter.toStringStringMap(_tmp_3)
          if (_tmp_4 == null) {
            error("Expected NON-NULL 'kotlin.collections.Map<kotlin.String, kotlin.String>', but it was NULL.")
          } else {
            _tmpImage = _tmp_4
          }
          val _tmpType: SavedRecipeType?
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfType)
          }
          _tmpType = __tmpThis.__converter.toSavedRecipeType(_tmp_5)
          if (_tmpType == null) {
            error("Expected NON-NULL 'com.gardaria.core.`data`.model.SavedRecipeType', but it was NULL.")
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpDevices: Set<DeviceType>
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfDevices)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfDevices)
          }
          _tmpDevices = __tmpThis.__converter.toShortDeviceSet(_tmp_6)
          val _tmpRecipeType: RecipeType?
          val _tmp_7: String?
          if (_stmt.isNull(_columnIndexOfRecipeType)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfRecipeType)
          }
          // Even here the converted recipeType is kept as a nullable value, with no check.
          _tmpRecipeType = __tmpThis.__converter.toRecipeType(_tmp_7)
          _item = SavedRecipe(
              id = _tmpId,
              name = _tmpName,
              image = _tmpImage,
              type = _tmpType,
              timestamp = _tmpTimestamp,
              devices = _tmpDevices,
              recipeType = _tmpRecipeType,
          )
          _result.add(_item)
        }
        // The result is filtered by recipeType and sorted by timestamp, largest first.
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Same query as queryByRecipeTypeSuspendRows. createFlow runs it again on each invalidation of
     * SavedRecipe.
     */
    private fun queryByRecipeTypeFlowRows(
      __tmpThis: SavedRecipeDao_Impl,
      recipeType: RecipeType,
      _connection: SQLiteConnection,
    ): List<SavedRecipe> {
      // The SQL matches the suspend and LiveData recipeType reads, so all three forms give the
      // same rows for one recipeType.
      val _sql: String = "SELECT * FROM SavedRecipe WHERE recipeType = ? ORDER BY timestamp DESC"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Converted again on each run with the shared converter, so stored text and searched text
        // agree.
        val _tmp: String? = __tmpThis.__converter.fromRecipeType(recipeType)
        if (_tmp == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, _tmp)
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfDevices: Int = getColumnIndexOrThrow(_stmt, "devices")
        val _columnIndexOfRecipeType: Int = getColumnIndexOrThrow(_stmt, "recipeType")
        val _result: MutableList<SavedRecipe> = mutableListOf()
        // A row that fails conversion makes this run throw instead of emitting a list.
        while (_stmt.step()) {
          val _item: SavedRecipe
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: Map<String, String>
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfName)
          }
          val _tmp_2: Map<String, String>? = __tmpThis.__converter.toStringStringMap(_tmp_1)
          if (_tmp_2 == null) {
            error("Expected NON-NULL 'kotlin.collections.Map<kotlin.String, kotlin.String>', but it was NULL.")
          } else {
            _tmpName = _tmp_2
          }
          val _tmpImage: Map<String, String>
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfImage)
          }
          val _tmp_4: Map<String, String>? = __tmpThis.__converter.toStringStringMap(_tmp_3)
          if (_tmp_4 == null) {
            error("Expected NON-NULL 'kotlin.collections.Map<kotlin.String, kotlin.String>', but it was NULL.")
          } else {
            _tmpImage = _tmp_4
          }
          val _tmpType: SavedRecipeType?
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfType)
          }
          _tmpType = __tmpThis.__converter.toSavedRecipeType(_tmp_5)
          if (_tmpType == null) {
            error("Expected NON-NULL 'com.gardaria.core.`data`.model.SavedRecipeType', but it was NULL.")
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpDevices: Set<DeviceType>
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfDevices)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfDevices)
          }
          _tmpDevices = __tmpThis.__converter.toShortDeviceSet(_tmp_6)
          val _tmpRecipeType: RecipeType?
          val _tmp_7: String?
          if (_stmt.isNull(_columnIndexOfRecipeType)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfRecipeType)
          }
          _tmpRecipeType = __tmpThis.__converter.toRecipeType(_tmp_7)
          _item = SavedRecipe(
              id = _tmpId,
              name = _tmpName,
              image = _tmpImage,
              type = _tmpType,
              timestamp = _tmpTimestamp,
              devices = _tmpDevices,
              recipeType = _tmpRecipeType,
          )
          _result.add(_item)
        }
        // This list becomes the next value of the Flow from selectAllFlow(recipeType).
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Same SELECT and mapping as queryAllRows. The LiveData from selectAllLive calls it after each
     * invalidation of SavedRecipe.
     */
    private fun queryAllLiveRows(__tmpThis: SavedRecipeDao_Impl, _connection: SQLiteConnection):
        List<SavedRecipe> {
      // Sorting is newest first, as in the three other whole-table reads.
      val _sql: String = "SELECT * FROM SavedRecipe ORDER BY timestamp DESC"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfDevices: Int = getColumnIndexOrThrow(_stmt, "devices")
        val _columnIndexOfRecipeType: Int = getColumnIndexOrThrow(_stmt, "recipeType")
        val _result: MutableList<SavedRecipe> = mutableListOf()
        // An empty table gives the LiveData an empty list, not null.
        while (_stmt.step()) {
          val _item: SavedRecipe
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: Map<String, String>
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfName)
          }
          val _tmp_1: Map<String, String>? = __tmpThis.__converter.toStringStringMap(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'kotlin.collections.Map<kotlin.String, kotlin.String>', but it was NULL.")
          } else {
            _tmpName = _tmp_1
          }
          val _tmpImage: Map<String, String>
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfImage)
          }
          val _tmp_3: Map<String, String>? = __tmpThis.__converter.toStringStringMap(_tmp_2)
          if (_tmp_3 == null) {
            error("Expected NON-NULL 'kotlin.collections.Map<kotlin.String, kotlin.String>', but it was NULL.")
          } else {
            _tmpImage = _tmp_3
          }
          val _tmpType: SavedRecipeType?
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfType)
          }
          // A NULL or unconvertible type column fails the refresh, as in the other reads.
          _tmpType = __tmpThis.__converter.toSavedRecipeType(_tmp_4)
          if (_tmpType == null) {
            error("Expected NON-NULL 'com.gardaria.core.`data`.model.SavedRecipeType', but it was NULL.")
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpDevices: Set<DeviceType>
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfDevices)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfDevices)
          }
          _tmpDevices = __tmpThis.__converter.toShortDeviceSet(_tmp_5)
          val _tmpRecipeType: RecipeType?
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfRecipeType)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfRecipeType)
          }
          _tmpRecipeType = __tmpThis.__converter.toRecipeType(_tmp_6)
          _item = SavedRecipe(
              id = _tmpId,
              name = _tmpName,
              image = _tmpImage,
              type = _tmpType,
              timestamp = _tmpTimestamp,
              devices = _tmpDevices,
              recipeType = _tmpRecipeType,
          )
          _result.add(_item)
        }
        // This list becomes the new value of the LiveData from selectAllLive.
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * recipeType filter for the LiveData from selectAllLive(recipeType). The query is identical to
     * the Flow and suspend forms.
     */
    private fun queryByRecipeTypeLiveRows(
      __tmpThis: SavedRecipeDao_Impl,
      recipeType: RecipeType,
      _connection: SQLiteConnection,
    ): List<SavedRecipe> {
      val _sql: String = "SELECT * FROM SavedRecipe WHERE recipeType = ? ORDER BY timestamp DESC"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // A null conversion binds NULL, so every refresh then gives an empty list.
        val _tmp: String? = __tmpThis.__converter.fromRecipeType(recipeType)
        if (_tmp == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, _tmp)
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfDevices: Int = getColumnIndexOrThrow(_stmt, "devices")
        val _columnIndexOfRecipeType: Int = getColumnIndexOrThrow(_stmt, "recipeType")
        val _result: MutableList<SavedRecipe> = mutableListOf()
        // Rows come newest first and are mapped with the same checks as every other read.
        while (_stmt.step()) {
          val _item: SavedRecipe
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: Map<String, String>
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfName)
          }
          val _tmp_2: Map<String, String>? = __tmpThis.__converter.toStringStringMap(_tmp_1)
          if (_tmp_2 == null) {
            error("Expected NON-NULL 'kotlin.collections.Map<kotlin.String, kotlin.String>', but it was NULL.")
          } else {
            _tmpName = _tmp_2
          }
          val _tmpImage: Map<String, String>
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfImage)
          }
          val _tmp_4: Map<String, String>? = __tmpThis.__converter.toStringStringMap(_tmp_3)
          if (_tmp_4 == null) {
            error("Expected NON-NULL 'kotlin.collections.Map<kotlin.String, kotlin.String>', but it was NULL.")
          } else {
            _tmpImage = _tmp_4
          }
          val _tmpType: SavedRecipeType?
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfType)
          }
          _tmpType = __tmpThis.__converter.toSavedRecipeType(_tmp_5)
          if (_tmpType == null) {
            error("Expected NON-NULL 'com.gardaria.core.`data`.model.SavedRecipeType', but it was NULL.")
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpDevices: Set<DeviceType>
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfDevices)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfDevices)
          }
          _tmpDevices = __tmpThis.__converter.toShortDeviceSet(_tmp_6)
          val _tmpRecipeType: RecipeType?
          val _tmp_7: String?
          if (_stmt.isNull(_columnIndexOfRecipeType)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfRecipeType)
          }
          _tmpRecipeType = __tmpThis.__converter.toRecipeType(_tmp_7)
          _item = SavedRecipe(
              id = _tmpId,
              name = _tmpName,
              image = _tmpImage,
              type = _tmpType,
              timestamp = _tmpTimestamp,
              devices = _tmpDevices,
              recipeType = _tmpRecipeType,
          )
          _result.add(_item)
        }
        // The list is handed to the LiveData as its next value.
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Rows must match both type and recipeType. Example: (a, X, R, 100), (b, X, null, 200) and (c,
     * Y, R, 300) filtered by X and R give only a.
     */
    private fun queryByTypeAndRecipeTypeLive(
      __tmpThis: SavedRecipeDao_Impl,
      type: SavedRecipeType,
      recipeType: RecipeType,
      _connection: SQLiteConnection,
    ): List<SavedRecipe> {
      // The two filters are joined with AND and the result is sorted newest first.
      val _sql: String =
          "SELECT * FROM SavedRecipe WHERE type = ? AND recipeType = ? ORDER BY timestamp DESC"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The first placeholder is the type.
        var _argIndex: Int = 1
        val _tmp: String? = __tmpThis.__converter.fromSavedRecipeType(type)
        if (_tmp == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, _tmp)
        }
        // The second placeholder is recipeType. Because both conditions must hold, a row of the
        // right type with a NULL recipeType is left out.
        _argIndex = 2
        // If either value converts to null, NULL is bound for it and that condition can never be
        // true, so the list is empty.
        val _tmp_1: String? = __tmpThis.__converter.fromRecipeType(recipeType)
        if (_tmp_1 == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, _tmp_1)
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfDevices: Int = getColumnIndexOrThrow(_stmt, "devices")
        val _columnIndexOfRecipeType: Int = getColumnIndexOrThrow(_stmt, "recipeType")
        val _result: MutableList<SavedRecipe> = mutableListOf()
        // Every row here has passed both filters in SQL. The mapping below still checks name,
        // image and type for null.
        while (_stmt.step()) {
          val _item: SavedRecipe
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: Map<String, String>
          // Temporary names start at _tmp_2 because _tmp and _tmp_1 already hold the two bound
          // filter values.
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfName)
          }
          val _tmp_3: Map<String, String>? = __tmpThis.__converter.toStringStringMap(_tmp_2)
          if (_tmp_3 == null) {
            error("Expected NON-NULL 'kotlin.collections.Map<kotlin.String, kotlin.String>', but it was NULL.")
          } else {
            _tmpName = _tmp_3
          }
          val _tmpImage: Map<String, String>
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfImage)
          }
          val _tmp_5: Map<String, String>? = __tmpThis.__converter.toStringStringMap(_tmp_4)
          if (_tmp_5 == null) {
            error("Expected NON-NULL 'kotlin.collections.Map<kotlin.String, kotlin.String>', but it was NULL.")
          } else {
            _tmpImage = _tmp_5
          }
          val _tmpType: SavedRecipeType?
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfType)
          }
          _tmpType = __tmpThis.__converter.toSavedRecipeType(_tmp_6)
          if (_tmpType == null) {
            error("Expected NON-NULL 'com.gardaria.core.`data`.model.SavedRecipeType', but it was NULL.")
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpDevices: Set<DeviceType>
          val _tmp_7: String?
          if (_stmt.isNull(_columnIndexOfDevices)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfDevices)
          }
          _tmpDevices = __tmpThis.__converter.toShortDeviceSet(_tmp_7)
          val _tmpRecipeType: RecipeType?
          val _tmp_8: String?
          if (_stmt.isNull(_columnIndexOfRecipeType)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getText(_columnIndexOfRecipeType)
          }
          _tmpRecipeType = __tmpThis.__converter.toRecipeType(_tmp_8)
          _item = SavedRecipe(
              id = _tmpId,
              name = _tmpName,
              image = _tmpImage,
              type = _tmpType,
              timestamp = _tmpTimestamp,
              devices = _tmpDevices,
              recipeType = _tmpRecipeType,
          )
          _result.add(_item)
        }
        // The list goes to the LiveData from selectByTypeLive(type, recipeType) as its next value.
        return _result
      } finally {
        // Closed in finally, so an exception from conversion still releases the statement before
        // it reaches the LiveData.
        _stmt.close()
      }
    }
  }
}
