/*
 * Builds schedule configuration items from loosely typed maps, filling any missing or mistyped
 * field with a default. listFromJsonMap turns each entry of a keyed map into a map whose "type" is
 * the entry key, then hands it to fromMap, which reads and converts each field.
 */
package com.gardaria.core.data.model

import java.io.Serializable

data class ScheduleConfigItem(
    val type: String = typeDefault,
    val ids: List<Int>? = null,
    val behavior: ScheduleBehavior = ScheduleBehavior.regular,
    val canCreate: Boolean = true,
    val canUpdate: Boolean = true,
    val readOnly: Boolean = false,
    val time: Limit? = null,
    val maxPerDay: Int? = null,
    val precondition: List<DeviceLayoutItemCondition>? = null,
    val withLayout: Boolean = true,
) : Serializable {
    companion object {
        const val typeDefault = "default"
        const val typeAlarm = "alarm"
        const val typeTimer = "timer"
        /**
         * Every field takes its default here, so the type is "default" and the behavior is
         * regular.
         */
        val defaultConfigItem = ScheduleConfigItem()

        fun fromMap(map: Map<String, Any?>): ScheduleConfigItem {
            val type = map["type"] as? String ?: "default"
            // Each number goes through Double to Int, so 2.9 becomes 2; an element that is not a
            // Number throws ClassCastException.
            val ids = (map["ids"] as? List<*>)?.map { (it as Number).toDouble().toInt() }
            // A missing or unknown name makes valueOf throw, which is caught and turned into
            // regular.
            val behavior = try {
                ScheduleBehavior.valueOf(map["behavior"] as? String ?: "")
            } catch (e: Exception) {
                null
            } ?: ScheduleBehavior.regular
            // canCreate, canUpdate and withLayout stay true unless the value is exactly false,
            // while readOnly is true only for an exact true.
            val canCreate = map["canCreate"] != false
            val canUpdate = map["canUpdate"] != false
            val readOnly = map["readOnly"] == true
            // Only an Int is kept, so a Double such as 3.0 gives null.
            val maxPerDay = map["maxPerDay"] as? Int
            // Only a map with String keys and non-null values is accepted
            val time = (map["time"] as? Map<*, *>)
                ?.takeIf { it.all { (key, value) -> key is String && value != null } }
                ?.let { Limit.fromMap(it as Map<String, Any>) }

            // An element that is not a map throws ClassCastException.
            val precondition = (map["precondition"] as? List<*>)
                ?.map { DeviceLayoutItemCondition.fromMap(it as Map<String, Any>) }
            val withLayout = map["withLayout"] != false
            return ScheduleConfigItem(
                type,
                ids,
                behavior,
                canCreate,
                canUpdate,
                readOnly,
                time,
                maxPerDay,
                precondition,
                withLayout,
            )
        }

        fun listFromJsonMap(map: Map<String, Any?>): List<ScheduleConfigItem> {
            return map.map {
                // A valid nested map is reused as is and gets the entry key as its "type"
                val itemMap = ((it.value as? MutableMap<*, *>)
                    ?.takeIf { value -> value.all { (key, entryValue) -> key is String && entryValue != null } }
                    as MutableMap<String, Any>?) ?: LinkedHashMap()
                // The entry key replaces any "type" already in the nested map, and writing it
                // changes the caller's map when that map is reused.
                itemMap["type"] = it.key
                fromMap(itemMap)
            }
        }
    }
}
