/*
 * Turns a widget's stored JSON into an AppWidgetState while tolerating partial or malformed data.
 * safeDecodeAppWidgetState is the entry point. For device and params it first tries a full
 * serializer decode. If that throws, it falls back to the field-by-field decoders, which read each
 * key on its own and fill any gap from AppWidgetData.EMPTY or AppWidgetParams.DEFAULT. This way
 * one bad field costs only that field, not the whole state.
 */
package com.ixleto.iot.domain.appwidget

import com.gardaria.core.ext.getFilterNull
import com.gardaria.core.utils.AppThemeMode
import com.gardaria.core.utils.jsonDecoder
import com.gardaria.transport.core.models.DeviceType
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Safely decodes AppWidgetData from JsonObject field by field, falling back to defaults for missing or invalid fields.
 */
private fun safeDecodeAppWidgetData(obj: JsonObject): AppWidgetData {
    return AppWidgetData(
        mac = obj.getFilterNull("mac")?.jsonPrimitive?.contentOrNull ?: AppWidgetData.EMPTY.mac,
        title = obj.getFilterNull("title")?.jsonPrimitive?.contentOrNull ?: AppWidgetData.EMPTY.title,
        deviceType = obj.getFilterNull("deviceType")?.jsonObject?.let {
            try {
                jsonDecoder.decodeFromJsonElement<DeviceType>(it)
            } catch (_: Exception) {
                null
            }
        } ?: AppWidgetData.EMPTY.deviceType,
        image = obj.getFilterNull("image")?.jsonObject?.let {
            try {
                jsonDecoder.decodeFromJsonElement<AppWidgetImageData>(it)
            } catch (_: Exception) {
                null
            }
        },
        shortcuts = try {
            obj.getFilterNull("shortcuts")?.jsonArray?.map {
                jsonDecoder.decodeFromJsonElement<AppWidgetShortcutData>(it.jsonObject)
            }
        } catch (_: Exception) {
            emptyList()
        } ?: emptyList(),
        hasActionOn = obj.getFilterNull("hasActionOn")?.jsonPrimitive?.booleanOrNull ?: AppWidgetData.EMPTY.hasActionOn,
        hasActionOff = obj.getFilterNull("hasActionOff")?.jsonPrimitive?.booleanOrNull ?: AppWidgetData.EMPTY.hasActionOff
    )
}

/**
 * Safely decodes AppWidgetParams from JsonObject.
 */
private fun safeDecodeAppWidgetParams(obj: JsonObject): AppWidgetParams {
    return AppWidgetParams(
        theme = obj.getFilterNull("theme")?.jsonPrimitive?.contentOrNull?.let {
            // valueOf needs the exact constant name, case included; any other name throws, and the
            // catch turns that into DEFAULT.theme.
            try { AppThemeMode.valueOf(it) } catch (_: Exception) { null }
        } ?: AppWidgetParams.DEFAULT.theme,
        isDynamic = obj.getFilterNull("isDynamic")?.jsonPrimitive?.booleanOrNull ?: AppWidgetParams.DEFAULT.isDynamic,
        alpha = obj.getFilterNull("alpha")?.jsonPrimitive?.floatOrNull ?: AppWidgetParams.DEFAULT.alpha
    )
}

/**
 * Safely decodes AppWidgetState from JsonObject; device and params fall back to field-by-field decoding when regular decoding fails.
 */
internal fun safeDecodeAppWidgetState(obj: JsonObject): AppWidgetState {
    return AppWidgetState(
        widgetId = obj.getFilterNull("widgetId")?.jsonPrimitive?.contentOrNull ?: AppWidgetState.DEFAULT.widgetId,
        device = obj.getFilterNull("device")?.jsonObject?.let {
            try {
                jsonDecoder.decodeFromJsonElement<AppWidgetData>(it)
            } catch (_: Exception) {
                // The fallback gets the same object, so every field that can be read on its own is
                // kept rather than the whole device being reset to EMPTY.
                safeDecodeAppWidgetData(it)
            }
        } ?: AppWidgetData.EMPTY,
        params = obj.getFilterNull("params")?.jsonObject?.let {
            try {
                jsonDecoder.decodeFromJsonElement<AppWidgetParams>(it)
            } catch (_: Exception) {
                safeDecodeAppWidgetParams(it)
            }
        } ?: AppWidgetParams.DEFAULT,
        isLoading = obj.getFilterNull("isLoading")?.jsonPrimitive?.booleanOrNull ?: false
    )
}
