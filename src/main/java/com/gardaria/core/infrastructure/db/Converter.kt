/*
 * Room column converters that flatten structured values into single text or integer columns and
 * rebuild them on read. Most pairs serialize through the JSON instance returned by
 * getJsonDecoder(), while enums are stored by name, UUIDs as their string form and dates as whole
 * epoch seconds. Null input usually gives null output, but several readers instead substitute an
 * empty collection or swallow a decode error, so a stored value does not always round-trip to the
 * same shape. The companion exposes one lazily created shared instance for code that needs the
 * converters outside Room.
 */
package com.gardaria.core.infrastructure.db

import androidx.room.TypeConverter

import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.db.entity.UserPreset
import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DevicePlace
import com.gardaria.core.data.model.MultiStep
import com.gardaria.core.data.model.NotificationData
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.data.model.SavedRecipeType
import com.gardaria.core.data.model.Sex
import com.gardaria.core.data.model.Sound
import com.gardaria.core.domain.profile.mapLocation.UserDeviceMap
import com.gardaria.core.domain.profile.mapLocation.UserDeviceRoom
import com.gardaria.core.ext.getProgramIdString
import com.gardaria.core.ext.getToJsonElementMap
import com.gardaria.core.ext.getToStringAnyMap
import com.gardaria.core.infrastructure.devices.dto.MultiStepDto
import com.gardaria.core.infrastructure.devices.dto.toDomain
import com.gardaria.core.infrastructure.devices.dto.toJson
import com.gardaria.core.utils.getJsonDecoder
import com.gardaria.transport.core.models.DeviceType
import com.gardaria.transport.core.utils.toUuidOrNull

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

import java.util.Date
import java.util.UUID

/**
 * Every method is stateless, so one instance can serve any number of DAOs and threads.
 */
class Converter {

    @TypeConverter
    fun fromStringStringMap(value: Map<String, String>?): String? {
        return value?.let {
            getJsonDecoder().encodeToString(it)
        }
    }

    @TypeConverter
    fun toStringStringMap(value: String?): Map<String, String>? {
        return value?.let {
            getJsonDecoder().decodeFromString<Map<String, String>?>(it)
        }
    }

    @TypeConverter
    fun fromStringSoundMap(value: Map<String, Sound>?): String? {
        return value?.let {
            getJsonDecoder().encodeToString(it)
        }
    }

    @TypeConverter
    fun toStringSoundMap(value: String?): Map<String, Sound>? {
        return value?.let {
            getJsonDecoder().decodeFromString<Map<String, Sound>?>(it)
        }
    }

    @TypeConverter
    fun fromLongStringMap(value: Map<Long, String>?): String? {
        // An empty map is written as a null column, so it reads back as null rather than as an
        // empty map.
        return value?.takeIf { it.isNotEmpty() }?.let {
            getJsonDecoder().encodeToString(it)
        }
    }

    @TypeConverter
    fun toLongStringMap(value: String?): Map<Long, String>? {
        return value?.let {
            getJsonDecoder().decodeFromString<Map<Long, String>?>(it)
        }
    }

    @TypeConverter
    fun fromIntStringMap(value: Map<Int, String>?): String? {
        // Same empty-to-null rule as the Long-keyed map: an empty map is stored as null.
        return value?.takeIf { it.isNotEmpty() }?.let {
            getJsonDecoder().encodeToString(it)
        }
    }

    @TypeConverter
    fun toIntStringMap(value: String?): Map<Int, String>? {
        return value?.let {
            getJsonDecoder().decodeFromString<Map<Int, String>?>(it)
        }
    }

    @TypeConverter
    fun fromUUID(value: UUID?): String? {
        return value?.toString()
    }

    @TypeConverter
    fun toUUID(value: String?): UUID? {
        // A malformed UUID string yields null through toUuidOrNull instead of failing the row
        // read.
        return value?.toUuidOrNull()
    }

    @TypeConverter
    fun toRecipeType(value: String?): RecipeType? {
        // An unknown or renamed constant name makes valueOf throw, which is caught here so the row
        // loads with a null type.
        return value?.let { try { RecipeType.valueOf(it) } catch (e: Exception) { null } }
    }

    @TypeConverter
    fun fromRecipeType(value: RecipeType?): String? {
        return value?.name
    }

    @TypeConverter
    fun toSavedRecipeType(value: String?): SavedRecipeType? {
        return value?.let { try { SavedRecipeType.valueOf(it) } catch (e: Exception) { null } }
    }

    @TypeConverter
    fun fromSavedRecipeType(value: SavedRecipeType?): String? {
        return value?.name
    }

    @TypeConverter
    fun toStringList(value: String?): List<String> =
        value?.let { getJsonDecoder().decodeFromString<List<String>>(it) } ?: emptyList()

    @TypeConverter
    fun fromStringList(value: List<String>?): String? =
        value?.let { getJsonDecoder().encodeToString(it) }

    @TypeConverter
    fun toShortDeviceList(value: String?): List<DeviceType> =
        value?.let { getJsonDecoder().decodeFromString<List<DeviceType>>(it) } ?: emptyList()

    @TypeConverter
    fun fromShortDeviceList(value: List<DeviceType>?): String? =
        value?.let { getJsonDecoder().encodeToString(it) }

    @TypeConverter
    fun toShortDeviceSet(value: String?): Set<DeviceType> =
        value?.let { getJsonDecoder().decodeFromString<Set<DeviceType>?>(it) } ?: emptySet()

    @TypeConverter
    fun fromShortDeviceSet(value: Set<DeviceType>?): String? =
        value?.let { getJsonDecoder().encodeToString(it) }

    @TypeConverter
    fun toUserRooms(value: String?): Map<String, UserDeviceRoom>? {
        return value?.let {
            try {
                val rooms = getJsonDecoder().decodeFromString<Map<String, UserDeviceRoom>?>(it)
                // Keys lacking a "/" get a "0/" prefix, e.g. "Kitchen" becomes "0/Kitchen" while
                // "2/Kitchen" is kept; if both "Kitchen" and "0/Kitchen" exist, mapKeys keeps the
                // value of the later entry.
                rooms?.mapKeys { (name, _) ->
                    if (name.contains("/")) name
                    else "0/$name"
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // This return leaves the whole converter, so any decode failure yields a null
                // rooms map.
                return null
            }
        }
    }

    @TypeConverter
    fun fromPresetsToString(list: List<UserPreset>?): String? {
        return list?.let { getJsonDecoder().encodeToString(it) }
    }

    @TypeConverter
    fun fromStringToPresets(value: String?): List<UserPreset>? {
        return value?.let { getJsonDecoder().decodeFromString<List<UserPreset>?>(it) }
    }

    @TypeConverter
    fun fromControlsItems(items: List<DeviceLayoutItem>?): String? {
        return items?.let { getJsonDecoder().encodeToString(it) }
    }

    @TypeConverter
    fun toControlsItems(value: String?): List<DeviceLayoutItem>? {
        // Null input still gives null, but unreadable JSON gives an empty list, so callers can
        // tell a missing column from a bad one.
        return try {
            value?.let { getJsonDecoder().decodeFromString<List<DeviceLayoutItem>?>(it) }
        } catch (e: Exception) {
            emptyList()
        }
    }

    @TypeConverter
    fun fromStepsList(value: List<MultiStep>?): String? =
        value?.let { getJsonDecoder().encodeToString(it.map { step -> MultiStepDto.fromDomain(step).toJson() }) }

    @TypeConverter
    fun toStepsList(value: String?): List<MultiStep>? =
        value?.let { getJsonDecoder().decodeFromString<List<MultiStepDto>>(it).toDomain() }

    @TypeConverter
    fun fromSex(value: Sex?): String? {
        return value?.name // Сериализуем в строку.
    }

    @TypeConverter
    fun toSex(value: String?): Sex? {
        return try {
            value?.let { Sex.valueOf(it) } // Преобразуем строку обратно в enum.
        } catch (e: Exception) {
            null // Возвращаем null, если строка некорректна.
        }
    }

    @TypeConverter
    fun fromPlace(place: DevicePlace?): String? {
        return place?.let { getJsonDecoder().encodeToString(it) }
    }

    @TypeConverter
    fun toPlace(value: String?): DevicePlace? {
        return value?.let { getJsonDecoder().decodeFromString<DevicePlace?>(it) }
    }


    @TypeConverter
    fun toNotification(value: String?): NotificationData? {
        return value?.let { getJsonDecoder().decodeFromString<NotificationData?>(it) }
    }

    @TypeConverter
    fun fromNotification(place: NotificationData?): String? {
        return place?.let { getJsonDecoder().encodeToString(it) }
    }

    @TypeConverter
    fun fromAccessLevel(value: UserDevice.AccessLevel?): String? {
        return value?.name
    }

    @TypeConverter
    fun toAccessLevel(value: String?): UserDevice.AccessLevel? {
        return try {
            value?.let { UserDevice.AccessLevel.valueOf(it) }
        } catch (e: Exception) {
            null
        }
    }

    @TypeConverter
    fun fromMapStringDouble(value: Map<String, Double>?): String? {
        return value?.let { getJsonDecoder().encodeToString(it) }
    }

    @TypeConverter
    fun toMapStringDouble(value: String?): Map<String, Double> {
        // Both a null column and a stored JSON null become an empty map.
        return value?.let { getJsonDecoder().decodeFromString<Map<String, Double>?>(value) }
            ?: mapOf()
    }

    @TypeConverter
    fun fromFeatureDoubleMap(value: Map<DeviceFeature, Double>?): String? =
        value?.let { getJsonDecoder().encodeToString(it) }

    @TypeConverter
    fun toFeatureDoubleMap(value: String?): Map<DeviceFeature, Double>? =
        value?.let { getJsonDecoder().decodeFromString<Map<DeviceFeature, Double>>(it) }

    @TypeConverter
    fun fromMapLocations(value: Map<Long, UserDeviceMap>?): String? =
        value?.takeIf { it.isNotEmpty() }?.let { getJsonDecoder().encodeToString(it) }

    @TypeConverter
    fun toMapLocations(value: String?): Map<Long, UserDeviceMap> {
        return try {
            // Null input, JSON null and any decode error all produce an empty map.
            value?.let {
                getJsonDecoder().decodeFromString<Map<Long, UserDeviceMap>?>(it)
            } ?: emptyMap()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyMap()
        }
    }

    @TypeConverter
    fun fromDeviceStartInstruction(instruction: Map<String, Map<String, DeviceInstruction>>?): String? {
        val map = instruction ?: return null
        // The serializer is spelled out explicitly because of the nested generic value type.
        return getJsonDecoder().encodeToString(
            MapSerializer(
                String.serializer(),
                MapSerializer(
                    String.serializer(),
                    DeviceInstruction.serializer()
                ),
            ),
            map
        )
    }

    @TypeConverter
    fun toDeviceStartInstruction(value: String?): Map<String, Map<String, DeviceInstruction>>? {
        // Reading tries three JSON shapes in turn, from the nested map down to a single
        // instruction, and the first that decodes wins.
        if (value == null) return null

        return try {
            // 1) Попытаться прочитать как Map<String, Map<String, DeviceInstruction>>
            getJsonDecoder().decodeFromString(
                MapSerializer(
                    String.serializer(),
                    MapSerializer(String.serializer(), DeviceInstruction.serializer()),
                ).nullable,
                value

            )
        } catch (e1: Exception) {
            // Fallback for a flat key-to-instruction map: each entry is nested under its own key,
            // with the inner key taken from the instruction's program id.
            try {
                // 2) Попытаться прочитать как Map<String, DeviceInstruction>
                val mapCmd = getJsonDecoder().decodeFromString(
                    MapSerializer(
                        String.serializer(),
                        DeviceInstruction.serializer(),
                    ),
                    value
                )
                // обернуть в {"<key>": {"<programId>": cmd}}
                mapCmd
                    .mapNotNull { entry ->
                        entry.value.getProgramIdString()?.let {
                            // Entries whose program id is null are dropped, and if none remain the
                            // result is null rather than an empty map.
                            entry.key to mapOf(it to entry.value)
                        }
                    }.toMap().takeIf{ it.isNotEmpty()}
            } catch (e2: Exception) {
                // Last fallback for a single bare instruction: with program id "p1" it becomes
                // {"0": {"p1": instruction}}.
                try {
                    // 3) Попытаться прочитать как сам DeviceInstruction
                    val direct = getJsonDecoder().decodeFromString(
                        DeviceInstruction.serializer(),
                        value
                    )
                    mapOf(
                        "0" to
                            (direct.getProgramIdString()?.let {
                                // If the instruction has no program id, the return below leaves
                                // the whole converter with null.
                                mapOf(it to direct)
                            } ?: return null)

                    )
                } catch (e3: Exception) {
                    // Any shape that matches none of the three attempts is read as null instead of
                    // failing the query.
                    null
                }
            }

        }
    }

    @TypeConverter
    fun fromMap(map: Map<String, Any?>?): String? {
        if (map == null) return null
        // Values are first turned into JsonElement by getToJsonElementMap because Any? has no
        // serializer of its own.
        return getJsonDecoder().encodeToString(
            MapSerializer(String.serializer(), JsonElement.serializer()),
            map.getToJsonElementMap() // преобразуем Any? в JsonElement
        )
    }

    @TypeConverter
    fun toMap(value: String?): Map<String, Any?> {
        return try {
            // Returning inside try leaves the function, so null input gives an empty map without
            // parsing.
            if (value == null) return emptyMap()

            // сначала парсим в JSON-дерево
            val jsonElement: JsonElement = Json.parseToJsonElement(value)

            // Parsing uses the default Json instance, not getJsonDecoder(), and any top-level
            // array, primitive or null gives an empty map.
            when (jsonElement) {
                is JsonObject -> jsonElement.getToStringAnyMap() ?: emptyMap() // конкретный ключ->значение
                else -> emptyMap() // если это не объект, возвращаем пустую карту
            }
        } catch (_: Exception) {
            // Malformed JSON is also mapped to an empty map, so this reader never throws on bad
            // text.
            emptyMap()
        }
    }

    @TypeConverter
    fun fromListMap(list: List<Map<String, String>>?): String? {
        return list?.let {
            // The writer uses nullable serializers for the maps and their values, while toListMap
            // decodes with non-nullable ones.
            getJsonDecoder().encodeToString(
                ListSerializer(
                    MapSerializer(
                        String.serializer(),String.serializer().nullable
                    ).nullable
                ), it)
        }
    }

    @TypeConverter
    fun toListMap(value: String?): List<Map<String, String>> {
        // A null column or a stored JSON null reads as an empty list.
        return value?.let {
            getJsonDecoder().decodeFromString(
                ListSerializer(
                    MapSerializer(
                        String.serializer(), String.serializer()
                    )
                ).nullable, it
            )
        } ?: emptyList()
    }

    @TypeConverter
    fun toStringIntMap(value: String?): Map<String, Int>? {
        return value?.let { getJsonDecoder().decodeFromString<Map<String, Int>?>(value) }
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        // Milliseconds are divided down to seconds, truncating toward zero: 1500 ms is stored as
        // 1, which reads back as 1000 ms, so sub-second precision is lost.
        return date?.let { it.time / 1000 }
    }

    @TypeConverter
    fun fromTimestamp(seconds: Long?): Date? {
        // Multiplies stored seconds back to milliseconds, the inverse of dateToTimestamp up to the
        // dropped fraction.
        return seconds?.let { Date(it * 1000) }
    }


    companion object {
        private var sInstance: Converter? = null

        /**
         * Lazily creates the shared converter using double-checked locking.
         */
        val instance: Converter
            get() {
                // Reading the field into a local means the fast path reads it only once when an
                // instance already exists.
                var instance = sInstance
                if (instance == null) {
                    synchronized(Converter::class.java) {
                        // The second read inside the lock stops two threads that both saw null
                        // from each creating an instance.
                        instance = sInstance
                        if (instance == null) {
                            instance = Converter()
                            sInstance = instance
                        }
                    }
                }
                // Both branches assign instance before this point, which the non-null assertion
                // depends on.
                return instance!!
            }
    }
}
