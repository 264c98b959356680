/*
 * Defines the Room database for devices, body profiles, weights, configured Wi-Fi entries, saved
 * recipes and history items, and builds its one on-disk instance. Each schema step from version 5
 * up to DATABASE_VERSION is a Migration object. Room chains these steps in order when it opens an
 * older file, so each migration relies on the exact schema left by the one before it. Most steps
 * add a column or rebuild a table by renaming it, creating the new shape, copying columns and
 * dropping the old copy. A few steps read old rows through a cursor, convert them in Kotlin and
 * write them back by hand. buildDatabase creates the database and forces it open at once; if Room
 * rejects the stored schema, it deletes the file and relaunches the main activity.
 */
package com.gardaria.core.data.db

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import androidx.core.database.getBlobOrNull
import androidx.core.database.getDoubleOrNull
import androidx.core.database.getIntOrNull
import androidx.core.database.getLongOrNull
import androidx.core.database.getStringOrNull
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.gardaria.core.appConfig
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.db.dao.ConfiguredWifiDao
import com.gardaria.core.data.db.dao.DeviceHistoryDao
import com.gardaria.core.data.db.dao.SavedRecipeDao
import com.gardaria.core.data.db.dao.UserBodyDao
import com.gardaria.core.data.db.dao.UserDeviceDao
import com.gardaria.core.data.db.dao.UserWeightDao
import com.gardaria.core.data.db.entity.ConfiguredWifi
import com.gardaria.core.data.db.entity.SavedRecipe
import com.gardaria.core.data.db.entity.UserBody
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.db.entity.UserPreset
import com.gardaria.core.data.db.entity.UserWeight
import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.model.HistoryItem
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.data.model.SavedRecipeType
import com.gardaria.core.data.model.Sex
import com.gardaria.core.domain.device.map.CleanerRoomsType
import com.gardaria.core.domain.profile.mapLocation.UserDeviceMap
import com.gardaria.core.domain.profile.mapLocation.UserDeviceRoom
import com.gardaria.core.infrastructure.db.Converter
import com.gardaria.core.infrastructure.devices.dto.MultiStepDto
import com.gardaria.core.infrastructure.devices.dto.toDomain
import com.gardaria.core.utils.jsonDecoder
import com.gardaria.transport.core.models.DeviceType
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import java.util.UUID

/**
 * Lists the six entity classes Room maps to tables. The version here must equal the target of the
 * last migration registered in createDatabase, so that every supported older file has a full chain
 * of steps. With exportSchema set, Room writes the schema description at build time.
 */
@Database(
    entities = [UserDevice::class,
        UserBody::class, UserWeight::class, ConfiguredWifi::class, SavedRecipe::class, HistoryItem::class],
    version = AppDatabase.DATABASE_VERSION,
    exportSchema = true,
)
/**
 * Converter supplies the column conversions for entity fields. The migrations below also call
 * Converter.instance directly to encode maps and map locations, because they write raw column text
 * without going through entities.
 */
@TypeConverters(Converter::class)
abstract class AppDatabase : RoomDatabase() {

    /**
     * Room generates the bodies of these abstract DAO accessors at build time, and callers reach
     * the tables only through them.
     */
    abstract fun userBodyDao(): UserBodyDao
    abstract fun userDeviceDao(): UserDeviceDao
    abstract fun userWeightDao(): UserWeightDao
    abstract fun configuredWifiDao(): ConfiguredWifiDao
    abstract fun savedRecipeDao(): SavedRecipeDao
    abstract fun deviceHistoryDao(): DeviceHistoryDao

    companion object {
        /**
         * Reflection on the companion resolves the enclosing class, so TAG becomes "AppDatabase".
         * The literal "TAG" is used only if no enclosing class is found.
         */
        @Suppress("RedundantCompanionReference")
        private val TAG = AppDatabase.Companion::class.java.enclosingClass?.simpleName ?: "TAG"

        /**
         * Raising this number requires registering a Migration from the previous value in
         * createDatabase. Here 27 is the target of migrationFrom26To27, the last step in the
         * chain.
         */
        const val DATABASE_VERSION = 27
        /**
         * The same name is used to build the database and to delete its file in the recovery path
         * of buildDatabase.
         */
        private const val DATABASE_NAME = "appdatabase.db"

        /**
         * SQLite allows adding a NOT NULL column only with a default, so every existing device row
         * gets demo = 0.
         */
        private val migrationFrom5To6 = object : Migration(5, 6) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `UserDevice` ADD COLUMN `demo` INTEGER NOT NULL DEFAULT 0")
            }
        }
        /**
         * Adds userPreset to QuickAction, with 0 for existing rows, and creates UserPresets.
         * Neither table is a current entity: 13→14 drops QuickAction, and 23→24 moves the
         * UserPresets rows into UserDevice.presets.
         */
        private val migrationFrom6To7 = object : Migration(6, 7) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `QuickAction` ADD COLUMN `userPreset` INTEGER NOT NULL DEFAULT 0")
                db.execSQL("CREATE TABLE IF NOT EXISTS `UserPresets` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `type` INTEGER NOT NULL, `params` TEXT NOT NULL)")
            }
        }
        /**
         * level is nullable, so no default is needed, and existing rows read NULL.
         */
        private val migrationFrom7To8 = object : Migration(7, 8) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `UserDevice` ADD COLUMN `level` TEXT")
            }
        }
        /**
         * Creates ConfiguredWifi, then rebuilds UserDevice to add the nullable group column. group
         * is left out of the INSERT column list because the old table has no such column, so every
         * copied row gets NULL there.
         */
        private val migrationFrom8To9 = object : Migration(8, 9) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `ConfiguredWifi` (`name` TEXT NOT NULL, `key` TEXT NOT NULL, PRIMARY KEY(`name`))")
                // The rename frees the name UserDevice. Without it, CREATE TABLE IF NOT EXISTS
                // would find the old table and silently keep the old shape.
                db.execSQL("ALTER TABLE `UserDevice` RENAME TO `UserDevice_old`")
                db.execSQL("CREATE TABLE IF NOT EXISTS `UserDevice` (`mac` TEXT NOT NULL, `title` TEXT, `token` BLOB NOT NULL, `device_type` INTEGER NOT NULL, `device_vendor` TEXT NOT NULL, `place` TEXT, `shortcuts` TEXT, `last_modified` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `level` TEXT, `group` TEXT, PRIMARY KEY(`mac`))")
                db.execSQL("INSERT INTO `UserDevice`(`mac`, `title`, `token`, `device_type`, `device_vendor`, `place`, `shortcuts`, `last_modified`, `deleted`, `level`) SELECT `mac`, `title`, `token`, `device_type`, `device_vendor`, `place`, `shortcuts`, `last_modified`, `deleted`, `level` FROM `UserDevice_old`")
                // The old copy is dropped only after INSERT … SELECT has moved its rows into the
                // new table.
                db.execSQL("DROP TABLE `UserDevice_old`")
            }
        }
        /**
         * Adds attributes to UserDevice. Existing rows get NULL; 25→26 later parses this column as
         * a map.
         */
        private val migrationFrom9To10 = object : Migration(9, 10) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `UserDevice` ADD COLUMN `attributes` TEXT")
            }
        }
        /**
         * Creates FavoriteRecipe keyed by id alone. The next step folds it into SavedRecipe.
         */
        private val migrationFrom10To11 = object : Migration(10, 11) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `FavoriteRecipe` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `image` TEXT NOT NULL, PRIMARY KEY(`id`))")
            }
        }
        /**
         * Moves FavoriteRecipe into SavedRecipe, whose primary key is (id, type). Under that key
         * the same id can appear once per type.
         */
        private val migrationFrom11To12 = object : Migration(11, 12) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `FavoriteRecipe` ADD COLUMN `type` TEXT")
                db.execSQL("ALTER TABLE `FavoriteRecipe` ADD COLUMN `timestamp` INTEGER")
                // Backfilling must run before the copy, because SavedRecipe declares type and
                // timestamp NOT NULL. The stored type includes the double quotes, so it is a JSON
                // string literal; this is why 18→19 decodes type with jsonDecoder.
                db.execSQL("UPDATE `FavoriteRecipe` SET `type` = '\"FAVOURITE\"', `timestamp` = 0 WHERE `type` IS NULL")
                db.execSQL("CREATE TABLE IF NOT EXISTS `SavedRecipe` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `image` TEXT NOT NULL, `type` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`, `type`))")
                db.execSQL("INSERT INTO `SavedRecipe`(`id`, `name`, `image`, `type`, `timestamp`) SELECT `id`, `name`, `image`, `type`, `timestamp` FROM `FavoriteRecipe`")
                db.execSQL("DROP TABLE `FavoriteRecipe`")
            }
        }
        /**
         * Gives UserPresets the preset_values, program and steps columns in place of params. These
         * are the three columns that 23→24 reads back into a DeviceInstruction.
         */
        private val migrationFrom12To13 = object : Migration(12, 13) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `UserPresets` RENAME TO `UserPresets_old`")
                db.execSQL("CREATE TABLE IF NOT EXISTS 'UserPresets' (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `type` INTEGER NOT NULL, `preset_values` TEXT, `program` BLOB, `steps` TEXT)")
                db.execSQL("DROP TABLE `UserPresets_old`")
            }
        }
        /**
         * The DROP has no IF EXISTS, so QuickAction must exist; this holds for any file that went
         * through 6→7.
         */
        private val migrationFrom13To14 = object : Migration(13, 14) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE `QuickAction`")
            }
        }

        /**
         * Rebuilds UserDevice with the nullable room_names column. room_names is absent from the
         * INSERT column list, so copied rows start with NULL there.
         */
        private val migrationFrom14To15 = object : Migration(14, 15) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `UserDevice` RENAME TO `UserDevice_old`")
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `UserDevice` (" +
                            "`mac` TEXT NOT NULL, `title` TEXT, " +
                            "`token` BLOB NOT NULL, `device_type` INTEGER NOT NULL, " +
                            "`device_vendor` TEXT NOT NULL, `place` TEXT, " +
                            "`shortcuts` TEXT, `last_modified` INTEGER NOT NULL, " +
                            "`deleted` INTEGER NOT NULL, " +
                            "`level` TEXT, `group` TEXT, `attributes` TEXT, " +
                            "`room_names` TEXT, " + // added new column
                            "PRIMARY KEY(`mac`))"
                )
                db.execSQL("INSERT INTO `UserDevice`(" +
                        "`mac`, `title`, " +
                        "`token`, `device_type`, " +
                        "`device_vendor`, `place`, " +
                        "`shortcuts`, `last_modified`, " +
                        "`deleted`, `level`, " +
                        "`group`, `attributes`) " +
                        "SELECT `mac`, `title`, `token`, `device_type`, " +
                        "`device_vendor`, `place`, " +
                        "`shortcuts`, `last_modified`, " +
                        "`deleted`, `level`, " +
                        "`group`, `attributes` " +
                        "FROM `UserDevice_old`")
                db.execSQL("DROP TABLE `UserDevice_old`")
            }
        }

        /**
         * The same rebuild pattern adds firmware_channel. The INSERT now also copies room_names,
         * which 14→15 created.
         */
        private val migrationFrom15To16 = object : Migration(15, 16) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `UserDevice` RENAME TO `UserDevice_old`")
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `UserDevice` (" +
                            "`mac` TEXT NOT NULL, `title` TEXT, " +
                            "`token` BLOB NOT NULL, `device_type` INTEGER NOT NULL, " +
                            "`device_vendor` TEXT NOT NULL, `place` TEXT, " +
                            "`shortcuts` TEXT, `last_modified` INTEGER NOT NULL, " +
                            "`deleted` INTEGER NOT NULL, " +
                            "`level` TEXT, `group` TEXT, `attributes` TEXT, " +
                            "`room_names` TEXT, `firmware_channel` TEXT, " + // added new column
                            "PRIMARY KEY(`mac`))"
                )
                db.execSQL("INSERT INTO `UserDevice`(" +
                        "`mac`, `title`, " +
                        "`token`, `device_type`, " +
                        "`device_vendor`, `place`, " +
                        "`shortcuts`, `last_modified`, " +
                        "`deleted`, `level`, " +
                        "`group`, `attributes`, `room_names`) " +
                        "SELECT `mac`, `title`, `token`, `device_type`, " +
                        "`device_vendor`, `place`, " +
                        "`shortcuts`, `last_modified`, " +
                        "`deleted`, `level`, " +
                        "`group`, `attributes`, `room_names` " +
                        "FROM `UserDevice_old`")
                db.execSQL("DROP TABLE `UserDevice_old`")
            }
        }

        /**
         * devices holds a JSON set of DeviceType, or NULL, and 18→19 decodes it that way.
         */
        private val migrationFrom16To17 = object : Migration(16, 17) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `SavedRecipe` ADD COLUMN `devices` TEXT")
            }
        }

        /**
         * The same rebuild pattern adds notification. firmware_channel is copied, and notification
         * starts as NULL.
         */
        private val migrationFrom17To18 = object : Migration(17, 18) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `UserDevice` RENAME TO `UserDevice_old`")
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `UserDevice` (" +
                            "`mac` TEXT NOT NULL, `title` TEXT, " +
                            "`token` BLOB NOT NULL, `device_type` INTEGER NOT NULL, " +
                            "`device_vendor` TEXT NOT NULL, `place` TEXT, " +
                            "`shortcuts` TEXT, `last_modified` INTEGER NOT NULL, " +
                            "`deleted` INTEGER NOT NULL, " +
                            "`level` TEXT, `group` TEXT, `attributes` TEXT, " +
                            "`room_names` TEXT, `firmware_channel` TEXT, " +
                            "`notification` TEXT, " +  // added new column
                            "PRIMARY KEY(`mac`))"
                )
                db.execSQL("INSERT INTO `UserDevice`(" +
                        "`mac`, `title`, " +
                        "`token`, `device_type`, " +
                        "`device_vendor`, `place`, " +
                        "`shortcuts`, `last_modified`, " +
                        "`deleted`, `level`, " +
                        "`group`, `attributes`, " +
                        "`room_names`, `firmware_channel`) " +
                        "SELECT `mac`, `title`, `token`, `device_type`, " +
                        "`device_vendor`, `place`, " +
                        "`shortcuts`, `last_modified`, " +
                        "`deleted`, `level`, " +
                        "`group`, `attributes`, " +
                        "`room_names`, `firmware_channel` " +
                        "FROM `UserDevice_old`")
                db.execSQL("DROP TABLE `UserDevice_old`")
            }
        }

        /**
         * Rewrites SavedRecipe with a recipeType derived from each row's devices, and re-encodes
         * name, image, type and devices. It then rebuilds UserBody, storing sex as an enum name
         * and giving every profile a uuid. Both halves go row by row through a cursor, because the
         * new values are computed in Kotlin.
         */
        private val migrationFrom18To19 = object : Migration(18, 19) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // These are numeric device type codes. A recipe whose devices include one of them
                // is marked semi, but only if none of its codes is in regularRecipeDevices.
                val semiRecipeDevices = listOf(
                    2, 6, 8, 29, 35, 36, 37, 38, 45, 51, 52, 53, 54, 56, 57, 58, 59, 60, 61,
                    62, 63, 67, 82, 83, 84, 85, 86, 97, 98, 103, 105, 106,
                )

                // These codes are checked first, so a match here makes a recipe regular even when
                // it also matches semiRecipeDevices.
                val regularRecipeDevices = listOf(
                    1, 9, 10, 32, 33, 34, 39, 40, 41, 47, 48, 55, 77, 78, 79, 80, 89, 93, 95, 114,
                )
                // rename SavedRecipe to SavedRecipe_old and create new table
                db.execSQL("ALTER TABLE `SavedRecipe` RENAME TO `SavedRecipe_old`")
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `SavedRecipe` (" +
                            "`id` TEXT NOT NULL, " +
                            "`name` TEXT NOT NULL, " +
                            "`image` TEXT NOT NULL, " +
                            "`type` TEXT NOT NULL, " +
                            "`timestamp` INTEGER NOT NULL, " +
                            "`devices` TEXT, " +
                            "`recipeType` TEXT, " +
                            "PRIMARY KEY(`id`, `type`))"
                )

                // The read comes from the renamed copy while inserts go into the freshly created
                // SavedRecipe, so the loop never reads the rows it writes.
                val cursor = db.query("SELECT * FROM `SavedRecipe_old`")
                if (cursor.moveToFirst()) {
                    do {
                        // a row that fails to convert is skipped
                        try {
                            val id = cursor.getString(cursor.getColumnIndexOrThrow("id"))
                            // name and image are stored as JSON objects from string to string.
                            // They are decoded here and re-encoded below with
                            // Converter.instance.fromMap before being written.
                            val name = jsonDecoder.decodeFromString(
                                MapSerializer(String.serializer(),
                                    String.serializer()),
                                cursor.getString(cursor.getColumnIndexOrThrow("name"))
                            )
                            val image = jsonDecoder.decodeFromString(
                                MapSerializer(String.serializer(),
                                    String.serializer()),
                                cursor.getString(cursor.getColumnIndexOrThrow("image"))
                            )
                            // The stored type is a quoted JSON literal, such as the backfilled
                            // "\"FAVOURITE\"". It decodes to an enum value and is written back
                            // below as type.name, without quotes.
                            val type = jsonDecoder.decodeFromString<SavedRecipeType>(
                                cursor.getString(cursor.getColumnIndexOrThrow("type"))
                            )
                            // A NULL timestamp becomes 0.
                            val timestamp =
                                cursor.getLongOrNull(cursor.getColumnIndex("timestamp")) ?: 0L
                            // A NULL devices column stays null. Otherwise the JSON set is decoded
                            // into DeviceType values.
                            val devices = cursor.getStringOrNull(cursor.getColumnIndexOrThrow("devices"))
                                ?.let { devicesStr ->
                                    jsonDecoder.decodeFromString(
                                        SetSerializer(DeviceType.serializer()),
                                        devicesStr
                                    )
                                }
                            // Each DeviceType's type field is turned into an Int code. A null or
                            // empty devices set gives an empty code set, which falls through to
                            // advice.
                            val devicesShortCodes =
                                devices.orEmpty().map { deviceType -> deviceType.type.toInt() }
                                    .toSet()

                            // The order of the branches decides ties. Codes {1, 2} give regular
                            // because 1 is checked first, {2} gives semi, and {} gives advice.
                            val recipeType = when {
                                devicesShortCodes.intersect(regularRecipeDevices)
                                    .isNotEmpty() -> RecipeType.regular

                                devicesShortCodes.intersect(semiRecipeDevices)
                                    .isNotEmpty() -> RecipeType.semi

                                else -> RecipeType.advice
                            }

                            // map from v18 migration entity to current entity version
                            val v20SaveRecipe = SavedRecipe(
                                id = id,
                                name = name,
                                image = image,
                                type = type,
                                timestamp = timestamp,
                                devices = devices,
                                recipeType = recipeType,
                            )

                            // Migrations receive only the raw SupportSQLiteDatabase, not DAOs.
                            // Each column is therefore put by name and must match the CREATE TABLE
                            // above.
                            val contentValues = ContentValues()
                            contentValues.put(
                                "id",
                                v20SaveRecipe.id
                            )
                            contentValues.put(
                                "name",
                                Converter.instance.fromMap(v20SaveRecipe.name)
                            )
                            contentValues.put(
                                "image",
                                Converter.instance.fromMap(v20SaveRecipe.image)
                            )
                            // Writes the bare enum name, so after this step the type column no
                            // longer holds JSON-quoted text.
                            contentValues.put(
                                "type",
                                v20SaveRecipe.type.name
                            )
                            contentValues.put(
                                "timestamp",
                                v20SaveRecipe.timestamp
                            )
                            // The nullable serializer turns a null set into the JSON text null
                            // rather than SQL NULL. A set is written as a JSON array.
                            contentValues.put(
                                "devices",
                                jsonDecoder.encodeToString<Set<DeviceType>?>(
                                    SetSerializer(DeviceType.serializer()).nullable,
                                    v20SaveRecipe.devices
                                )
                            )
                            // recipeType is always one of the three branches of the when above.
                            // The safe call exists only because the entity field is nullable.
                            contentValues.put(
                                "recipeType",
                                v20SaveRecipe.recipeType?.name
                            )

                            // A collision needs both id and decoded type to match, because (id,
                            // type) is the primary key.
                            db.insert(
                                "SavedRecipe",
                                SQLiteDatabase.CONFLICT_ROLLBACK,
                                contentValues
                            )
                        } catch (e: Exception) {
                            // After a failure, the exception is printed and the do-while moves on
                            // to the next old row.
                            e.printStackTrace()
                        }
                    } while (cursor.moveToNext())
                }
                // The cursor is closed before DROP TABLE, so no open read on SavedRecipe_old
                // remains.
                cursor.close()
                db.execSQL("DROP TABLE `SavedRecipe_old`")

                // Migrate UserBody
                db.execSQL("ALTER TABLE `UserBody` RENAME TO `UserBody_old`")
                // sex becomes TEXT holding an enum name, and uuid is a new NOT NULL column filled
                // for every copied row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `UserBody` (" +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`name` TEXT NOT NULL, " +
                        "`sex` TEXT NOT NULL, " +
                        "`birthday` INTEGER NOT NULL, " +
                        "`height` REAL NOT NULL, " +
                        "`targetWeight` INTEGER NOT NULL, " +
                        "`uuid` TEXT NOT NULL)")

                val userBodyCursor = db.query("SELECT * FROM `UserBody_old`")
                if (userBodyCursor.moveToFirst()) {
                    do {
                        try {
                            // A NULL id becomes 0 and a NULL name becomes the empty string.
                            val id = userBodyCursor.getIntOrNull(userBodyCursor.getColumnIndexOrThrow("id")) ?: 0
                            val name = userBodyCursor.getStringOrNull(userBodyCursor.getColumnIndexOrThrow("name")) ?: ""

                            val sexColumn = userBodyCursor.getColumnIndex("sex")
                            val sexValue = userBodyCursor.getIntOrNull(sexColumn)
                            // Only a stored 0 maps to male. Any other value, including 1 or NULL,
                            // maps to female.
                            val mappedSex = if (sexValue == 0) Sex.male else Sex.female

                            val birthdayColumn = userBodyCursor.getColumnIndex("birthday")
                            // A missing birthday becomes 0L, a missing height 0.0 and a missing
                            // target weight 0.
                            val birthday = userBodyCursor.getLongOrNull(birthdayColumn) ?: 0L

                            val heightColumn = userBodyCursor.getColumnIndex("height")
                            val height = userBodyCursor.getDoubleOrNull(heightColumn) ?: 0.0

                            val targetWeightColumn = userBodyCursor.getColumnIndex("targetWeight")
                            val targetWeight = userBodyCursor.getIntOrNull(targetWeightColumn) ?: 0

                            // Old rows have no uuid, so each migrated profile receives a new
                            // random one.
                            val userBody = UserBody(id, name, mappedSex, birthday, height, targetWeight, UUID.randomUUID())

                            val contentValues = ContentValues()
                            contentValues.put("id", userBody.id)
                            contentValues.put("name", userBody.name)
                            // Writes the enum name, matching the new TEXT sex column.
                            contentValues.put("sex", mappedSex.name)
                            contentValues.put("birthday", userBody.birthday)
                            contentValues.put("height", userBody.height)
                            contentValues.put("targetWeight", userBody.targetWeight)
                            contentValues.put("uuid", userBody.uuid.toString())

                            // The old id is written explicitly, so existing references to a
                            // profile id still match after the rebuild.
                            db.insert("UserBody", SQLiteDatabase.CONFLICT_ROLLBACK, contentValues)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } while (userBodyCursor.moveToNext())
                }
                // The cursor is closed before UserBody_old is dropped, as in the recipe half
                // above.
                userBodyCursor.close()
                db.execSQL("DROP TABLE `UserBody_old`")
            }
        }

        /**
         * Rebuilds UserDevice with map_names. map_names is absent from the INSERT column list, so
         * copied rows start with NULL; 25→26 later merges it into map_locations.
         */
        private val migrationFrom19To20 = object : Migration(19, 20) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `UserDevice` RENAME TO `UserDevice_old`")
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `UserDevice` (" +
                            "`mac` TEXT NOT NULL, `title` TEXT, " +
                            "`token` BLOB NOT NULL, `device_type` INTEGER NOT NULL, " +
                            "`device_vendor` TEXT NOT NULL, `place` TEXT, " +
                            "`shortcuts` TEXT, `last_modified` INTEGER NOT NULL, " +
                            "`deleted` INTEGER NOT NULL, " +
                            "`level` TEXT, `group` TEXT, `attributes` TEXT, " +
                            "`room_names` TEXT, `map_names` TEXT ," + // added new column
                            "`firmware_channel` TEXT, `notification` TEXT, " +
                            "PRIMARY KEY(`mac`))"
                )
                db.execSQL("INSERT INTO `UserDevice`(" +
                        "`mac`, `title`, " +
                        "`token`, `device_type`, " +
                        "`device_vendor`, `place`, " +
                        "`shortcuts`, `last_modified`, " +
                        "`deleted`, `level`, " +
                        "`group`, `attributes`, " +
                        "`room_names`, `firmware_channel`, `notification`) " +
                        "SELECT `mac`, `title`, `token`, `device_type`, " +
                        "`device_vendor`, `place`, " +
                        "`shortcuts`, `last_modified`, " +
                        "`deleted`, `level`, " +
                        "`group`, `attributes`, " +
                        "`room_names`, `firmware_channel`, `notification` " +
                        "FROM `UserDevice_old`")
                db.execSQL("DROP TABLE `UserDevice_old`")
            }
        }

        /**
         * The composite primary key (timestamp, mac) allows one history entry per device for each
         * timestamp value.
         */
        private val migrationFrom20To21 = object : Migration(20, 21) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `HistoryItems` (" +
                            "`timestamp` INTEGER NOT NULL, " +
                            "`values` TEXT NOT NULL, " +
                            "`mac` TEXT NOT NULL, " +
                            "PRIMARY KEY(`timestamp`, `mac`))"
                )
            }
        }

        /**
         * Adds a nullable start_instruction column to UserDevice.
         */
        private val migrationFrom21To22 = object : Migration(21, 22) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `UserDevice` ADD COLUMN `start_instruction` TEXT")
            }
        }

        /**
         * Adds a nullable user column to HistoryItems.
         */
        private val migrationFrom22To23 = object : Migration(22, 23) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `HistoryItems` ADD COLUMN `user` TEXT")
            }
        }

        /**
         * Moves every UserPresets row into the JSON presets column of the UserDevice rows that
         * share its device type, then drops UserPresets.
         */
        private val migrationFrom23To24 = object : Migration(23, 24) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `UserDevice` ADD COLUMN `presets` TEXT")
                val cursor = db.query("SELECT * FROM `UserPresets`")
                val count = cursor.count
                // When the table is empty, it is dropped straight away. The presets column has
                // already been added, so the schema is the same on both paths.
                if (count <= 0) {
                    db.execSQL("DROP TABLE IF EXISTS `UserPresets`")
                    return
                }
                // Column indexes are looked up once and reused for every row.
                val idIndex = cursor.getColumnIndex("id")
                val nameIndex = cursor.getColumnIndex("name")
                val typeIndex = cursor.getColumnIndex("type")
                val valuesIndex = cursor.getColumnIndex("preset_values")
                val programIndex = cursor.getColumnIndex("program")
                val stepsIndex = cursor.getColumnIndex("steps")

                // Each entry pairs the preset's device type with the preset itself, so the presets
                // can be grouped by type below.
                val userPreset = mutableListOf<Pair<Int, UserPreset>>()
                if (cursor.moveToFirst()) {
                    // Runs at most count times. The break ends the loop early when the cursor has
                    // no next row.
                    for (i in 1..count) {
                        val id = cursor.getIntOrNull(idIndex) ?: continue
                        val name = cursor.getStringOrNull(nameIndex) ?: continue
                        val type = cursor.getIntOrNull(typeIndex) ?: continue
                        // preset_values holds a JSON map from DeviceFeature to Double, and a NULL
                        // column gives null values.
                        val values = cursor.getStringOrNull(valuesIndex)?.let {
                            jsonDecoder.decodeFromString<Map<DeviceFeature, Double>?>(it)
                        }
                        val program = cursor.getBlobOrNull(programIndex)
                        val steps =
                            cursor.getStringOrNull(stepsIndex)?.let { stepsStr ->
                                jsonDecoder.decodeFromString<List<MultiStepDto>?>(stepsStr)
                            }?.toDomain()
                        val instructions = DeviceInstruction(
                            program = program,
                            values = values,
                            steps = steps,
                        )
                        // The preset keeps its old id and name, and its program, values and steps
                        // move into a DeviceInstruction.
                        val preset = UserPreset(id, name, instructions)
                        userPreset.add(Pair(type, preset))
                        if (!cursor.moveToNext()) break
                    }
                }

                // One timestamp is taken, so every device updated in this step gets the same
                // last_modified value.
                val time = System.currentTimeMillis()
                // Groups the presets by type. For (5, A), (5, B), (9, C), devices of type 5 get
                // [A, B] and devices of type 9 get [C].
                userPreset
                    .map { it.first }
                    .toHashSet()
                    .forEach { type ->
                        val presets = userPreset
                            .filter { it.first == type }
                            .map { it.second }
                        val presetsValues = jsonDecoder.encodeToString(presets)
                        val contentValues = ContentValues().apply {
                            put("presets", presetsValues)
                            put("last_modified", time)
                        }
                        // type is an Int, so the WHERE clause reads, for example, device_type = 5.
                        // A type with no device rows updates nothing.
                        db.update(
                            "UserDevice",
                            SQLiteDatabase.CONFLICT_ROLLBACK,
                            contentValues,
                            "device_type = $type",
                            null
                        )
                    }

                db.execSQL("DROP TABLE IF EXISTS `UserPresets`")
            }
        }

        private val migrationFrom24To25 = object : Migration(24, 25) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `UserDevice` ADD COLUMN `latest_programs` TEXT")
            }
        }

        /**
         * Drops the room_names and map_names columns from UserDevice and merges their contents
         * into a new map_locations column. The same pass strips the maps, map_locations and rooms
         * keys from attributes.
         */
        private val migrationFrom25To26 = object : Migration(25, 26) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `UserDevice` RENAME TO `UserDevice_old`")
                // The new shape makes mac an inline primary key and leaves out room_names and
                // map_names.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `UserDevice` (" +
                            "`mac` TEXT PRIMARY KEY NOT NULL , `title` TEXT, " +
                            "`token` BLOB NOT NULL, `device_type` INTEGER NOT NULL, " +
                            "`device_vendor` TEXT NOT NULL, `place` TEXT, " +
                            "`shortcuts` TEXT, `last_modified` INTEGER NOT NULL, " +
                            "`deleted` INTEGER NOT NULL, " +
                            "`level` TEXT, `group` TEXT, `attributes` TEXT," +
                            // room_names & map_names removed
                            "`firmware_channel` TEXT, `notification` TEXT, " +
                            "`start_instruction` TEXT, `presets` TEXT, `latest_programs` TEXT, " +
                            "`map_locations` TEXT)" // added properties from room_names & map_names
                )
                // Copies every column that the new table keeps. map_locations starts as NULL until
                // the loop below fills it.
                db.execSQL("INSERT INTO `UserDevice`(" +
                        "`mac`, `title`, " +
                        "`token`, `device_type`, " +
                        "`device_vendor`, `place`, " +
                        "`shortcuts`, `last_modified`, " +
                        "`deleted`, `level`, " +
                        "`group`, `attributes`, " +
                        "`firmware_channel`, `notification`, `start_instruction`, `presets`, `latest_programs`) " +
                        "SELECT `mac`, `title`, `token`, `device_type`, " +
                        "`device_vendor`, `place`, " +
                        "`shortcuts`, `last_modified`, " +
                        "`deleted`, `level`, " +
                        "`group`, `attributes`, " +
                        "`firmware_channel`, `notification`, `start_instruction`, `presets`, `latest_programs` " +
                        "FROM `UserDevice_old`")

                // merge room_names and map_names into map_locations
                // room_names keys have the form "<mapId>/<roomId>"
                fun parseRoomStrIds(roomName: String): Long {
                    // Returns the text before the first slash as a Long, so "3/12" gives 3. A
                    // non-numeric prefix throws NumberFormatException.
                    return roomName.split("/").first().toLong()
                }

                fun parseRoomNumericIds(roomName: String): Long {
                    // Returns the text after the first slash as a Long, so "3/12" gives 12. A key
                    // with no slash throws IndexOutOfBoundsException.
                    return roomName.split("/")[1].toLong()
                }

                // The room and map data are read from the old table, because the new one has no
                // room_names or map_names columns.
                val cursor = db.query("SELECT `mac`, `room_names`, `map_names`, `attributes` FROM `UserDevice_old`")
                // A new cursor starts before its first row, so moveToNext visits every row,
                // including the first.
                while (cursor.moveToNext()) {
                    val mapIds = mutableListOf<Long>()
                    val maps = LinkedHashMap<Long, UserDeviceMap>()
                    // Despite its name, deviceMap holds the mac from column 0, which is used as
                    // the update key below.
                    val deviceMap = cursor.getString(0)
                    // NULL columns become empty strings, so the isNotEmpty checks below treat NULL
                    // and empty text the same way.
                    val roomNames = cursor.getString(1) ?: ""
                    val mapNames = cursor.getString(2) ?: ""
                    val attributesStr = cursor.getString(3) ?: ""
                    // Rooms are keyed by "<mapId>/<roomId>", for example "3/1".
                    val rooms: Map<String, UserDeviceRoom> = if (roomNames.isNotEmpty()) {
                        jsonDecoder.decodeFromString<Map<String, UserDeviceRoom>>(roomNames)
                    } else {
                        emptyMap()
                    }
                    // Collects the distinct map ids in first-seen order, so keys "3/1", "3/2" and
                    // "7/1" give [3, 7].
                    for (room in rooms) {
                        val mapId = parseRoomStrIds(room.key)
                        if (!mapIds.contains(mapId)) {
                            mapIds.add(mapId)
                        }
                    }
                    // map_names is a JSON object whose keys decode to Long map ids.
                    val names: Map<Long, String> = if (mapNames.isNotEmpty()) {
                        jsonDecoder.decodeFromString<Map<Long, String>>(mapNames)
                    } else {
                        emptyMap()
                    }
                    // Each map takes its name from map_names, or the empty string if none, and is
                    // marked Static. It gets only its own rooms, rekeyed by room number: map 3
                    // above gets rooms 1 and 2. A map listed only in map_names, with no room key,
                    // gets no entry.
                    for (mapId in mapIds) {
                        maps[mapId] = UserDeviceMap(
                            names.getOrDefault(mapId, ""),
                            CleanerRoomsType.Static,
                            rooms.filterKeys { parseRoomStrIds(it) == mapId }
                                .mapKeys { parseRoomNumericIds(it.key) },
                        )
                    }
                    // Empty attributes text gives null. Otherwise Converter.instance.toMap parses
                    // the column text into a map.
                    val attributes: Map<String, Any?>? = if (attributesStr.isNotEmpty()) {
                        Converter.instance.toMap(attributesStr)
                    } else {
                        null
                    }
                    // Removes the three keys whose data now lives in map_locations. A null map
                    // becomes an empty map.
                    val filteredAttributes: Map<String, Any?> = attributes
                        ?.filterKeys { it != "maps" && it != "map_locations" && it != "rooms" }
                        ?: emptyMap()
                    val attributesJson = Converter.instance.fromMap(filteredAttributes)
                    val mapMap = Converter.instance.fromMapLocations(maps)
                    val contentValues = ContentValues().apply {
                        put("attributes", attributesJson)
                        put("map_locations", mapMap)
                    }
                    // nothing to change for this device
                    if (maps.isEmpty() && filteredAttributes == attributes) {
                        // A device is skipped only when it has no maps and no key was removed.
                        // With null attributes, filteredAttributes is an empty map, which is not
                        // equal to null, so such a row is still updated.
                        continue
                    }
                    // The mac is bound as an argument rather than interpolated into the WHERE
                    // clause.
                    db.update(
                        "UserDevice",
                        SQLiteDatabase.CONFLICT_ROLLBACK,
                        contentValues,
                        "mac = ?",
                        arrayOf(deviceMap)
                    )
                }
                // The cursor is closed before UserDevice_old is dropped.
                cursor.close()
                db.execSQL("DROP TABLE `UserDevice_old`")
            }
        }

        /**
         * Adds a nullable voice_id column to UserDevice.
         */
        private val migrationFrom26To27 = object : Migration(26, 27) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `UserDevice` ADD COLUMN `voice_id` TEXT")
            }
        }

        /**
         * Room opens lazily, so reading the version here forces the file open now. Migrations and
         * schema checks then run at once rather than on the first DAO call.
         */
        fun buildDatabase(context: Context): AppDatabase {
            val db = context.createDatabase()
            try {
                Log.i(TAG, "Active version: ${db.openHelper.readableDatabase.version}")
            } catch (e: IllegalStateException) {
                e.message?.let { message ->
                    if (message.startsWith("Room cannot verify the data integrity")) {
                        Log.d(TAG, "drop table catch database exception", e)
                        // Deletes the database file by DATABASE_NAME. The next build then creates
                        // a fresh database at the current version.
                        context.deleteDatabase(DATABASE_NAME)
                        Log.d(TAG, "restart app")
                        // The main activity class comes from appConfig, which keeps this module
                        // independent of any particular screen.
                        val mStartActivity = Intent(
                            context.applicationContext,
                            appConfig.mainActivityClass
                        )
                        mStartActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        // NEW_TASK is required because the activity is started from the
                        // application context, not from an activity. CLEAR_TOP removes any
                        // activities above an existing instance.
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.applicationContext.startActivity(mStartActivity)
                    }
                }
            }
            // The instance is returned on both paths, whether or not the recovery branch ran.
            return db
        }

        private fun Context.createDatabase(): AppDatabase {
            // Builds on applicationContext, so the database holds no activity. All 22 migrations
            // are registered, one for each step from 5 to 27; a file at version 24, for example,
            // runs 24→25, 25→26 and 26→27 in that order.
            return Room
                .databaseBuilder(
                    applicationContext,
                    AppDatabase::class.java,
                    DATABASE_NAME,
                )
                .addMigrations(
                    migrationFrom5To6,
                    migrationFrom6To7,
                    migrationFrom7To8,
                    migrationFrom8To9,
                    migrationFrom9To10,
                    migrationFrom10To11,
                    migrationFrom11To12,
                    migrationFrom12To13,
                    migrationFrom13To14,
                    migrationFrom14To15,
                    migrationFrom15To16,
                    migrationFrom16To17,
                    migrationFrom17To18,
                    migrationFrom18To19,
                    migrationFrom19To20,
                    migrationFrom20To21,
                    migrationFrom21To22,
                    migrationFrom22To23,
                    migrationFrom23To24,
                    migrationFrom24To25,
                    migrationFrom25To26,
                    migrationFrom26To27,
                )
                .fallbackToDestructiveMigration(false)
                .fallbackToDestructiveMigrationOnDowngrade(false)
                .build()
        }
    }
}
