/*
 * Describes a notification action with an optional layout, label text and device instruction,
 * built from a JSON object and convertible into a button layout item. fromJsonObject fills the
 * fields, and asLayoutItem reuses layout and instruction while leaving text out.
 */
package com.gardaria.core.data.model

import com.gardaria.core.ext.getAlwaysFalseCondition
import com.gardaria.core.ext.getFilterNull
import com.gardaria.core.ext.getToStringAnyMap
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

@Serializable
data class DeviceParamsNotificationAction(
    val layout: String? = null,
    val text: String? = null,
    val instruction: DeviceInstruction? = null,
) {
    /**
     * Exposes the action as a button item: the layout string becomes its layout name and the
     * instruction carries over unchanged.
     */
    val asLayoutItem: DeviceLayoutItem
        get() =
            DeviceLayoutItem(
                type = DeviceLayoutItem.ItemType.button,
                layout = layout,
                action = instruction,
                condition = getAlwaysFalseCondition(),
            )

    companion object {

        // Each key is looked up through getFilterNull, and a null result leaves that field null.
        // Layout and text must be JSON primitives, and instruction must be a JSON object, which is
        // turned into a string-keyed map before DeviceInstruction.fromMap builds it.
        fun fromJsonObject(obj: JsonObject): DeviceParamsNotificationAction {
            return DeviceParamsNotificationAction(
                layout = obj.getFilterNull("layout")?.jsonPrimitive?.content,
                text = obj.getFilterNull("text")?.jsonPrimitive?.content,
                instruction = obj.getFilterNull("instruction")?.jsonObject
                    ?.getToStringAnyMap()
                    ?.let { instructionMap ->
                        DeviceInstruction.fromMap(instructionMap)
                    },
            )
        }
    }
}
