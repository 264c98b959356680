package com.gardaria.core.infrastructure.devices.dto

import com.gardaria.core.AdvFormat
import com.gardaria.core.api.commands.CustomField
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.DeviceAttribute
import com.gardaria.core.data.model.DeviceNotificationParams
import com.gardaria.core.data.model.FirmwareSlot
import com.gardaria.core.data.model.MapConfig
import com.gardaria.core.data.model.MultiUserConfig
import com.gardaria.core.data.model.ProgramDataField
import com.gardaria.core.data.model.ScheduleConfigItem
import com.gardaria.core.data.model.StartInstruction
import com.gardaria.core.data.model.SuggestedProgram
import com.gardaria.core.domain.device.history.HistoryParams
import com.gardaria.core.domain.device.params.DeviceLangConfig
import com.gardaria.core.domain.device.params.expendables.ExpendableInfo
import com.gardaria.core.ext.getToStringAnyMap
import com.gardaria.core.utils.FeatureConstraint
import com.gardaria.core.utils.jsonDecoder
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject
import java.util.UUID

/**
 * The "params" object of a device description, as sent by the server (camelCase keys). Every key
 * is optional; a value of the wrong shape is read as absent. toDomain turns it into DeviceParams.
 */
@Serializable(with = DeviceParamsDtoSerializer::class)
data class DeviceParamsDto(
    val realtime: Boolean? = null,
    val syncable: Boolean? = null,
    val bleVoiceService: Boolean? = null,
    val bleBondable: Boolean? = null,
    val firmwareSlots: List<FirmwareSlot>? = null,
    val lang: DeviceLangConfig? = null,
    val firmwareUrl: Boolean? = null,
    val staticTimer: Boolean? = null,
    val regionGroups: List<String>? = null,
    val bleFormat: Map<UUID, List<CustomField>>? = null,
    val notifications: List<DeviceNotificationParams>? = null,
    val expendables: List<ExpendableInfo>? = null,
    val icons: Map<String, String>? = null,
    val mapConfig: MapConfig? = null,
    val hidden: Boolean? = null,
    val setAutoMode: Boolean? = null,
    val hotspotSsid: String? = null,
    val featureConstraints: List<FeatureConstraint>? = null,
    val multiStepFields: List<DeviceFeature>? = null,
    val evoType: String? = null,
    val wlService: String? = null,
    val lsService: String? = null,
    val bleService: String? = null,
    val bleScanService: String? = null,
    val advFormat: AdvFormat? = null,
    val userPresets: Boolean? = null,
    val shareablePresets: Boolean? = null,
    val invertSound: Boolean? = null,
    val defaultProgram: ByteArray? = null,
    val realtimeFeatures: Map<String, Boolean>? = null,
    val programData: Map<String, List<ProgramDataField>>? = null,
    val excludeScheduleFeatures: List<String>? = null,
    val altValues: Map<String, Map<String, Double>>? = null,
    val joinedFields: Map<String, List<String>>? = null,
    val commandValues: Map<String, Map<String, String>>? = null,
    val keepWarmMinimalTemperature: Double? = null,
    val suggestedProgram: SuggestedProgram? = null,
    val customCommand: Map<String, List<ProgramDataField>>? = null,
    val commands: Map<String, Map<String, Any?>>? = null,
    val maxFullTime: Double? = null,
    val maxStepsTime: Double? = null,
    val startInstruction: StartInstruction? = null,
    val mqttFeatureNames: Map<String, String>? = null,
    val altTypes: List<Double>? = null,
    val mqttAltTypes: List<Double>? = null,
    val allowForcedTypes: List<Double>? = null,
    val historyParams: HistoryParams? = null,
    val multiUserConfig: MultiUserConfig? = null,
    val deviceAttributes: List<DeviceAttribute>? = null,
    val simpleUserPresets: Boolean? = null,
    val scheduleConfig: List<ScheduleConfigItem>? = null,
) {
    companion object {
        @Suppress("UNCHECKED_CAST")
        fun fromJson(json: JsonObject): DeviceParamsDto {
            val map: Map<String, Any?> = json.getToStringAnyMap()
            fun bool(key: String) = map[key] as? Boolean
            fun string(key: String) = map[key] as? String
            fun double(key: String) = (map[key] as? Number)?.toDouble()
            fun obj(key: String) = map[key] as? Map<String, Any>
            fun list(key: String) = map[key] as? List<*>
            fun doubles(key: String) = list(key)?.mapNotNull { (it as? Number)?.toDouble() }
            fun strings(key: String) = list(key)?.mapNotNull { it as? String }
            fun maps(key: String) = list(key)?.mapNotNull { it as? Map<String, Any> }
            fun fields(key: String) = (obj(key) as? Map<String, List<*>>)?.mapValues { (_, v) ->
                v.mapNotNull { (it as? Map<String, Any?>)?.let(ProgramDataField::fromMap) }
            }
            fun <T> decode(key: String, read: (kotlinx.serialization.json.JsonElement) -> T): T? =
                json[key]?.let { runCatching { read(it) }.getOrNull() }
            return DeviceParamsDto(
                realtime = bool("realtime"),
                syncable = bool("syncable"),
                bleVoiceService = bool("bleVoiceService"),
                bleBondable = bool("bleBondable"),
                firmwareSlots = decode("firmwareSlots") { jsonDecoder.decodeFromJsonElement<List<FirmwareSlot>>(it) },
                lang = obj("lang")?.let(DeviceLangConfig::fromMap),
                firmwareUrl = bool("firmwareUrl"),
                staticTimer = bool("staticTimer"),
                regionGroups = strings("regionGroups"),
                bleFormat = decode("bleFormat") { element ->
                    element.jsonObject.mapKeys { UUID.fromString(it.key) }
                        .mapValues { (_, v) -> (v as JsonArray).map { CustomField.fromJson(it.jsonObject) } }
                },
                notifications = (json["notifications"] as? JsonArray)?.mapNotNull {
                    (it as? JsonObject)?.let(DeviceNotificationParams::fromJsonObject)
                },
                expendables = decode("expendables") { jsonDecoder.decodeFromJsonElement<List<ExpendableInfo>>(it) },
                icons = obj("icons") as? Map<String, String>,
                mapConfig = (json["mapConfig"] as? JsonObject)?.let(MapConfig::fromJson),
                hidden = bool("hidden"),
                setAutoMode = bool("setAutoMode"),
                hotspotSsid = string("hotspotSsid"),
                featureConstraints = maps("featureConstraints")?.map(FeatureConstraint::fromMap),
                multiStepFields = strings("multiStepFields")?.mapNotNull { runCatching { DeviceFeature.valueOf(it) }.getOrNull() },
                evoType = string("evoType"),
                wlService = string("wlService"),
                lsService = string("lsService"),
                bleService = string("bleService"),
                bleScanService = string("bleScanService"),
                advFormat = obj("advFormat")?.let(AdvFormat::fromMap),
                userPresets = bool("userPresets"),
                shareablePresets = bool("shareablePresets"),
                invertSound = bool("invertSound"),
                defaultProgram = doubles("defaultProgram")?.map { it.toInt().toByte() }?.toByteArray(),
                realtimeFeatures = obj("realtimeFeatures") as? Map<String, Boolean>,
                programData = fields("programData"),
                excludeScheduleFeatures = strings("excludeScheduleFeatures"),
                altValues = obj("altValues") as? Map<String, Map<String, Double>>,
                joinedFields = obj("joinedFields") as? Map<String, List<String>>,
                commandValues = obj("commandValues") as? Map<String, Map<String, String>>,
                keepWarmMinimalTemperature = double("keepWarmMinimalTemperature"),
                suggestedProgram = SuggestedProgram.fromMap(obj("suggestedProgram")),
                customCommand = fields("customCommand"),
                commands = obj("commands") as? Map<String, Map<String, Any?>>,
                maxFullTime = double("maxFullTime"),
                maxStepsTime = double("maxStepsTime"),
                startInstruction = obj("startInstruction")?.let(StartInstruction::fromMap),
                mqttFeatureNames = obj("mqttFeatureNames") as? Map<String, String>,
                altTypes = doubles("altTypes"),
                mqttAltTypes = doubles("mqttAltTypes"),
                allowForcedTypes = doubles("allowForcedTypes"),
                historyParams = obj("historyParams")?.let(HistoryParams::fromMap),
                multiUserConfig = obj("multiUserConfig")?.let(MultiUserConfig::fromMap),
                deviceAttributes = maps("deviceAttributes")?.map(DeviceAttribute::fromMap),
                simpleUserPresets = bool("simpleUserPresets"),
                scheduleConfig = maps("scheduleConfig")?.map(ScheduleConfigItem::fromMap),
            )
        }
    }
}
