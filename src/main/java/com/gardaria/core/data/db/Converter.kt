/*
 * Converts Room column values to and from storable forms: most structured types become JSON text,
 * dates become epoch seconds, enums become their constant names and UUIDs become their string
 * form. Each writer uses either a fresh Gson instance or the shared kotlinx jsonDecoder, and its
 * matching reader does not always use the same library, so the JSON one writes must stay readable
 * by the other. Writers turn null into a null column, while many readers turn a null column into
 * an empty collection instead. A few readers fall back to an older stored shape when the current
 * shape fails to decode, and the companion exposes a single shared instance.
 */
package com.gardaria.core.data.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DevicePlace
import com.gardaria.core.data.model.IngredientItem
import com.gardaria.core.data.model.Limit
import com.gardaria.core.data.model.MultiStep
import com.gardaria.core.data.model.NotificationData
import com.gardaria.core.data.model.Program
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.data.model.SavedRecipeType
import com.gardaria.core.data.model.Sex
import com.gardaria.core.data.model.Shortcut
import com.gardaria.core.data.model.Sound
import com.gardaria.core.domain.profile.objects.UserDeviceRoom
import com.gardaria.core.ext.legacyToDeviceLayoutItem
import com.gardaria.core.utils.jsonDecoder
import com.gardaria.transport.core.models.DeviceType
import java.util.Date
import java.util.HashMap
import java.util.UUID
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.serializer

class Converter {

    companion object {
        /**
         * Holds the lazily built shared instance; it stays null until instance is first read.
         */
        private var cachedInstance: Converter? = null

        val instance: Converter
            get() {
                // The outer check skips the lock once the instance exists; the inner check stops
                // two threads that both saw null from each building one.
                if (cachedInstance == null) {
                    synchronized(Converter::class.java) {
                        if (cachedInstance == null) cachedInstance = Converter()
                    }
                }
                // Non-null here because the block above either found an instance or created one.
                return cachedInstance!!
            }
    }

    @TypeConverter
    fun fromStringList(value: List<String>?): String? {
        // Null does not round-trip: a null list is stored as a null column, and toStringList reads
        // that back as an empty list.
        if (value == null) return null
        return Gson().toJson(value)
    }

    @TypeConverter
    fun toStringList(value: String?): List<String> {
        if (value == null) return emptyList()
        return jsonDecoder.decodeFromString(ListSerializer(String.serializer()), value)
    }

    @TypeConverter
    fun toStringStringMap(mapString: String?): Map<String, String>? {
        // The target type is nullable, so a stored JSON null text decodes to null rather than
        // failing.
        return mapString?.let { jsonDecoder.decodeFromString<Map<String, String>?>(it) }
    }

    @TypeConverter
    fun fromIntStringMap(map: Map<Int, String>?): String? {
        // An empty map is stored as a null column, so emptyMap() written here reads back from
        // toIntStringMap as null, not as an empty map.
        return map
            ?.takeIf { it.isNotEmpty() }
            ?.let { jsonDecoder.encodeToString<Map<Int, String>>(it) }
    }

    @TypeConverter
    fun toIntStringMap(mapString: String?): Map<Int, String>? {
        return mapString?.let { jsonDecoder.decodeFromString<Map<Int, String>?>(it) }
    }

    @TypeConverter
    fun fromLongStringMap(map: Map<Long, String>?): String? {
        // Same rule as fromIntStringMap: an empty map is stored as null.
        return map
            ?.takeIf { it.isNotEmpty() }
            ?.let { jsonDecoder.encodeToString<Map<Long, String>>(it) }
    }

    @TypeConverter
    fun toLongStringMap(mapString: String?): Map<Long, String>? {
        return mapString?.let { jsonDecoder.decodeFromString<Map<Long, String>?>(it) }
    }

    @TypeConverter
    fun fromMap(map: Map<String, Any>?): String? {
        if (map == null) return null
        return Gson().toJson(map)
    }

    @TypeConverter
    fun toMap(mapString: String?): Map<String, Any> {
        if (mapString == null) return emptyMap()
        // Values read into Any take Gson's generic types, so a stored number such as 3 comes back
        // as the Double 3.0.
        return Gson().fromJson(mapString, object : TypeToken<Map<String?, Any?>?>() {}.type)
    }

    @TypeConverter
    fun fromListMap(list: List<Map<String, String>>?): String? {
        if (list == null) return null
        return Gson().toJson(list)
    }

    @TypeConverter
    fun toListMap(json: String?): List<Map<String, String>> {
        if (json == null) return emptyList()
        // Decodes strictly as a list of string-to-string maps, so a value that is not a string
        // fails here even though Gson wrote it.
        return jsonDecoder.decodeFromString(
            ListSerializer(MapSerializer(String.serializer(), String.serializer())),
            json
        )
    }

    @TypeConverter
    fun fromName(map: Map<Any, Any>?): String? {
        if (map == null) return null
        return Gson().toJson(map)
    }

    @TypeConverter
    fun toName(json: String?): Map<Any, Any> {
        if (json == null) return emptyMap()
        // Read through Gson with untyped keys and values, so the original key and value types are
        // not restored.
        return Gson().fromJson(json, object : TypeToken<Map<Any?, Any?>?>() {}.type)
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        // Stores whole seconds, dropping milliseconds: a Date at 1500 ms is stored as 1.
        return if (date == null) null else date.time / 1000
    }

    /*Long in seconds */
    @TypeConverter
    fun fromTimestamp(timestamp: Long?): Date? {
        // Multiplies seconds back to milliseconds, so the stored 1 from dateToTimestamp reads back
        // as 1000 ms, not 1500 ms.
        return if (timestamp == null) null else Date(timestamp * 1000)
    }

    @TypeConverter
    fun fromHashMapStringDouble(mapString: HashMap<String, Double>?): String? {
        if (mapString == null) return null
        return Gson().toJson(mapString)
    }

    @TypeConverter
    fun toHashMapStringDouble(jsonString: String?): HashMap<String, Double> {
        // The HashMap type token makes Gson return a HashMap rather than another Map
        // implementation.
        return Gson().fromJson(
            jsonString,
            object : TypeToken<HashMap<String, Double>?>() {}.type
        )
    }

    @TypeConverter
    fun fromMapStringDouble(mapString: Map<String, Double>?): String? {
        if (mapString == null) return null
        return Gson().toJson(mapString)
    }

    @TypeConverter
    fun toMapStringDouble(jsonString: String?): Map<String, Double> {
        return Gson().fromJson(
            jsonString, object : TypeToken<Map<String?, Double?>?>() {}.type
        )
    }

    /*Feature Map*/
    @TypeConverter
    fun fromFeatureDoubleMap(map: Map<DeviceFeature, Double>?): String? {
        // DeviceFeature keys are encoded by jsonDecoder, so the same serializer must read them
        // back in toFeatureDoubleMap.
        return map?.let { jsonDecoder.encodeToString(it) }
    }

    @TypeConverter
    fun toFeatureDoubleMap(mapString: String?): Map<DeviceFeature, Double>? {
        return mapString?.let { jsonDecoder.decodeFromString<Map<DeviceFeature, Double>>(it) }
    }

    @TypeConverter
    fun fromNotification(notification: NotificationData?): String? {
        if (notification == null) return null
        return Gson().toJson(notification)
    }

    @TypeConverter
    fun toNotification(notificationString: String?): NotificationData? {
        return Gson().fromJson(
            notificationString, object : TypeToken<NotificationData?>() {}.type
        )
    }

    @TypeConverter
    fun fromDeviceInstruction(map: Map<String, DeviceInstruction>?): String? =
        map?.let { jsonDecoder.encodeToString(it) }

    @TypeConverter
    fun toDeviceInstruction(mapString: String?): Map<String, DeviceInstruction>? =
        mapString?.let {
            // Current shape: a map of instructions keyed by string, where a stored JSON null
            // decodes to null.
            try {
                // Try to decode as a map first (new format)
                jsonDecoder.decodeFromString(
                    MapSerializer(String.serializer(), DeviceInstruction.serializer()).nullable,
                    it,
                )
            } catch (e: Exception) {
                // Reached only when the map shape fails, for rows written as a single instruction
                // object.
                try {
                    // If that fails, try to decode as a single DeviceInstruction object (old format)
                    val singleInstruction =
                        jsonDecoder.decodeFromString(DeviceInstruction.serializer(), it)
                    // Wraps the old single object under key "0", so a stored single instruction
                    // reads back as a one-entry map {"0": instruction}.
                    mapOf("0" to singleInstruction)
                } catch (e2: Exception) {
                    // If both fail, return null
                    null
                }
            }
        }

    @TypeConverter
    fun fromLimitMap(limitMap: Map<String, Limit>?): String? {
        if (limitMap == null) return null
        return Gson().toJson(limitMap)
    }

    @TypeConverter
    fun toLimitMap(limitString: String?): Map<String, Limit> {
        // A null column gives an empty map; malformed JSON is not caught here and the exception
        // reaches the caller.
        if (limitString == null) return mapOf()
        return jsonDecoder.decodeFromString(
            MapSerializer(String.serializer(), Limit.serializer()),
            limitString
        )
    }

    @TypeConverter
    fun fromProgramList(programs: List<Program>?): String? {
        if (programs == null) return null
        return Gson().toJson(programs)
    }

    @TypeConverter
    fun toProgramList(programString: String?): List<Program> {
        if (programString == null) return emptyList()
        return jsonDecoder.decodeFromString(ListSerializer(Program.serializer()), programString)
    }

    @TypeConverter
    fun fromUserRooms(map: Map<String, UserDeviceRoom>?): String? {
        // An empty map is stored as null, matching fromIntStringMap.
        return map
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                jsonDecoder.encodeToString(
                    MapSerializer(
                        String.serializer(),
                        UserDeviceRoom.serializer(),
                    ),
                    it
                )
            }
    }

    @TypeConverter
    fun toUserRooms(mapString: String?): Map<String, UserDeviceRoom>? {
        if (mapString == null) return null

        return try {
            val decodedMap = jsonDecoder.decodeFromString(
                MapSerializer(String.serializer(), UserDeviceRoom.serializer()).nullable,
                mapString
            )

            // Keys without a slash get a "0/" prefix, so "kitchen" becomes "0/kitchen" while
            // "2/kitchen" is kept as is.
            decodedMap?.mapKeys { (key, _) ->
                if (key.contains("/")) key else "0/$key"
            }
        } catch (e: Exception) {
            // Any decode failure is printed and the rooms read as null, so one bad row does not
            // abort the query.
            e.printStackTrace()
            null
        }
    }

    @TypeConverter
    fun fromShortDeviceList(list: List<DeviceType>?) =
        list?.let { Gson().toJson(it) }

    @TypeConverter
    fun toShortDeviceList(data: String?) =
        data?.let { jsonDecoder.decodeFromString(ListSerializer(DeviceType.serializer()), it) }
            ?: listOf()

    @TypeConverter
    fun fromShortDeviceSet(set: Set<DeviceType>?) =
        set?.let { jsonDecoder.encodeToString(SetSerializer(DeviceType.serializer().nullable), it) }

    /**
     * Elements are written with a nullable serializer but read back in toShortDeviceSet with a
     * non-null one.
     */
    @TypeConverter
    fun toShortDeviceSet(data: String?) =
        data?.let { jsonDecoder.decodeFromString(SetSerializer(DeviceType.serializer()).nullable, it) }
            ?: setOf()

    @TypeConverter
    fun fromDeviceList(list: List<Device>?) =
        list?.let { Gson().toJson(it) }

    @TypeConverter
    fun toDeviceList(data: String?) =
        data?.let { jsonDecoder.decodeFromString(ListSerializer(Device.serializer()), it) }
            ?: listOf()

    @TypeConverter
    fun fromIntArray(array: IntArray?): String? {
        if (array == null) return null
        return Gson().toJson(array)
    }

    @TypeConverter
    fun toIntArray(arrayString: String?): IntArray {
        return Gson().fromJson(arrayString, object : TypeToken<IntArray?>() {}.type)
    }

    @TypeConverter
    fun fromSavedRecipeType(type: SavedRecipeType?): String? =
        type?.name

    @TypeConverter
    fun toSavedRecipeType(value: String?): SavedRecipeType? =
        value?.let {
            try {
                // valueOf throws for a name that matches no constant, which the catch turns into
                // null.
                SavedRecipeType.valueOf(it)
            } catch (e: Exception) {
                null
            }
        }

    @TypeConverter
    fun fromRecipeType(type: RecipeType?): String? =
        type?.name

    @TypeConverter
    fun toRecipeType(value: String?): RecipeType? =
        value?.let {
            try {
                // Unknown names read as null, for the same reason as in toSavedRecipeType.
                RecipeType.valueOf(it)
            } catch (e: Exception) {
                null
            }
        }

    @TypeConverter
    fun fromSex(value: Sex?): String? =
        value?.name

    @TypeConverter
    fun toSex(value: String?): Sex? =
        value?.let {
            try {
                // Unknown names read as null, for the same reason as in toSavedRecipeType.
                Sex.valueOf(it)
            } catch (e: Exception) {
                null
            }
        }

    @TypeConverter
    fun toStringIntMap(map: String?): Map<String, Int>? =
        map?.let { jsonDecoder.decodeFromString<Map<String, Int>?>(it) }

    @TypeConverter
    fun fromStringSoundMap(map: Map<String, Sound>?): String? {
        if (map == null) return null
        return Gson().toJson(map)
    }

    @TypeConverter
    fun toStringSoundMap(json: String?): Map<String, Sound>? {
        return Gson().fromJson(json, object : TypeToken<Map<String?, Sound?>?>() {}.type)
    }

    @TypeConverter
    fun fromUUID(uuid: UUID?): String? =
        uuid?.toString()

    @TypeConverter
    fun toUUID(uuidStr: String?): UUID? =
        uuidStr?.let {
            try {
                // A string that is not a valid UUID reads as null instead of throwing.
                UUID.fromString(it)
            } catch (e: Exception) {
                null
            }
        }

    @TypeConverter
    fun fromAccessLevel(value: UserDevice.AccessLevel?): String? =
        value?.let { Gson().toJson(it) }

    @TypeConverter
    fun toAccessLevel(value: String?): UserDevice.AccessLevel? =
        value?.let {
            // Written by Gson but read by the kotlinx serializer, so the JSON form Gson produces
            // must match what that serializer expects.
            jsonDecoder.decodeFromString(
                serializer<UserDevice.AccessLevel?>(),
                it
            )
        }

    @TypeConverter
    fun fromIngredientItemList(list: List<IngredientItem>?): String? =
        list?.let { Gson().toJson(it) }

    @TypeConverter
    fun toIngredientItemList(json: String?): List<IngredientItem>? =
        json?.let {
            // A null column reads as an empty list even though the return type allows null.
            jsonDecoder.decodeFromString(
                ListSerializer(IngredientItem.serializer()),
                it
            )
        } ?: emptyList()

    @TypeConverter
    fun fromStepsList(list: List<MultiStep>?): String? =
        list?.let { jsonDecoder.encodeToString(ListSerializer(MultiStep.serializer()), it) }

    /**
     * No fallback here: a null column reads as null, and malformed JSON throws.
     */
    @TypeConverter
    fun toStepsList(json: String?): List<MultiStep>? =
        json?.let { jsonDecoder.decodeFromString(ListSerializer(MultiStep.serializer()), it) }

    @TypeConverter
    fun fromControlsItems(list: List<DeviceLayoutItem>?): String? =
        list?.let { jsonDecoder.encodeToString(ListSerializer(DeviceLayoutItem.serializer().nullable), it) }

    // region DeviceLayoutItem details
    @TypeConverter
    fun toControlsItems(json: String?): List<DeviceLayoutItem>? =
        json?.let {
            // Current shape: a list of layout items, where a stored JSON null decodes to null.
            try {
                jsonDecoder.decodeFromString(
                    ListSerializer(DeviceLayoutItem.serializer()).nullable,
                    it
                )
            } catch (e: Exception) {
                // Older rows hold shortcuts, and each one is converted with
                // legacyToDeviceLayoutItem, so a two-shortcut row becomes two layout items.
                try {
                    // Fall back to the legacy shortcut format
                    jsonDecoder
                        .decodeFromString(ListSerializer(Shortcut.serializer()), it)
                        .map { shortcut ->
                            legacyToDeviceLayoutItem(
                                shortcut
                            )
                        }
                } catch (e: Exception) {
                    // Unlike toDeviceInstruction, a row that fits neither shape reads as an empty
                    // list, not null.
                    emptyList()
                }
            }
        }
    // endregion

    // region DevicePlace details
    @TypeConverter
    fun fromPlace(place: DevicePlace?): String? =
        place?.let { Gson().toJson(it) }

    @TypeConverter
    fun toPlace(json: String?): DevicePlace? =
        json?.let { jsonDecoder.decodeFromString(DevicePlace.serializer().nullable, it) }

    // endregion
}
