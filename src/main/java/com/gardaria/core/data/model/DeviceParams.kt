/*
 * Holds one device's configuration flags, service identifiers, program layouts and command tables
 * as a single immutable, Java-serializable value. Every property is nullable, so null means the
 * setting was absent and is kept distinct from false or an empty collection. Equality, hashing and
 * the text form are written by hand so that the byte array defaultProgram is judged by its
 * contents. Two instances therefore match whenever their settings match, which keeps them usable
 * as map keys or in change detection. Adding a constructor parameter means adding it to equals,
 * hashCode and toString as well, or instances differing only in it will compare equal.
 */
package com.gardaria.core.data.model

import com.gardaria.core.AdvFormat
import com.gardaria.core.api.commands.CustomField
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.domain.device.history.HistoryParams
import com.gardaria.core.domain.device.params.DeviceLangConfig
import com.gardaria.core.domain.device.params.expendables.ExpendableInfo
import com.gardaria.core.utils.FeatureConstraint
import java.io.Serializable
import java.util.UUID

/**
 * Because the class implements Serializable, Java serialization of an instance succeeds only if
 * every non-null value reachable from these properties is itself serializable, including the Any?
 * values inside commands; otherwise writeObject throws NotSerializableException.
 */
data class DeviceParams(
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
    val excludeScheduleFeatures: Set<DeviceFeature>? = null,
    val altValues: Map<String, Map<String, Double>>? = null,
    val joinedFields: Map<String, List<String>>? = null,
    val commandValues: Map<String, Map<String, String>>? = null,
    val keepWarmMinimalTemperature: Double? = null,
    val suggestedProgram: SuggestedProgram? = null,
    val customCommand: Map<String, List<ProgramDataField>>? = null,
    // no default value: must always be passed explicitly
    val commands: Map<String, Map<String, Any?>>?,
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
) : Serializable {

    // Compares every constructor parameter, returning false at the first difference; the order
    // groups the Boolean and Double fields before the collections and nested objects and need not
    // follow declaration order. Collections and maps use their own equals, so lists compare
    // element by element in order and maps compare entries regardless of insertion order.
    override fun equals(other: Any?): Boolean {
        // Identity shortcut: an instance always equals itself without walking the fields.
        if (this === other) return true
        // Data classes are final, so this type check alone rules out any other class; a null other
        // also fails here.
        if (other !is DeviceParams) return false

        if (realtime != other.realtime) return false
        if (syncable != other.syncable) return false
        if (bleVoiceService != other.bleVoiceService) return false
        if (bleBondable != other.bleBondable) return false
        if (firmwareUrl != other.firmwareUrl) return false
        if (staticTimer != other.staticTimer) return false
        if (hidden != other.hidden) return false
        if (setAutoMode != other.setAutoMode) return false
        if (userPresets != other.userPresets) return false
        if (shareablePresets != other.shareablePresets) return false
        if (invertSound != other.invertSound) return false
        // These three Double? fields are compared with Kotlin's == on floating-point types, so two
        // nulls are equal and a null never equals a number.
        if (keepWarmMinimalTemperature != other.keepWarmMinimalTemperature) return false
        if (maxFullTime != other.maxFullTime) return false
        if (maxStepsTime != other.maxStepsTime) return false
        if (simpleUserPresets != other.simpleUserPresets) return false
        if (firmwareSlots != other.firmwareSlots) return false
        if (lang != other.lang) return false
        if (regionGroups != other.regionGroups) return false
        if (bleFormat != other.bleFormat) return false
        if (notifications != other.notifications) return false
        if (expendables != other.expendables) return false
        if (icons != other.icons) return false
        if (mapConfig != other.mapConfig) return false
        if (hotspotSsid != other.hotspotSsid) return false
        if (featureConstraints != other.featureConstraints) return false
        if (multiStepFields != other.multiStepFields) return false
        if (evoType != other.evoType) return false
        if (wlService != other.wlService) return false
        if (lsService != other.lsService) return false
        if (bleService != other.bleService) return false
        if (bleScanService != other.bleScanService) return false
        if (advFormat != other.advFormat) return false
        // Arrays compare by reference under ==, so defaultProgram gets its own null-aware content
        // check. For example, two instances each built with byteArrayOf(1, 2) are equal here,
        // though the arrays are distinct objects.
        if (defaultProgram != null) {
            if (other.defaultProgram == null) return false
            // Both arrays are known to be non-null at this point; contentEquals then requires the
            // same length and the same byte at each index.
            if (!defaultProgram!!.contentEquals(other.defaultProgram!!)) return false
        } else if (other.defaultProgram != null) return false
        if (realtimeFeatures != other.realtimeFeatures) return false
        if (programData != other.programData) return false
        if (excludeScheduleFeatures != other.excludeScheduleFeatures) return false
        if (altValues != other.altValues) return false
        if (joinedFields != other.joinedFields) return false
        if (commandValues != other.commandValues) return false
        if (suggestedProgram != other.suggestedProgram) return false
        if (customCommand != other.customCommand) return false
        if (commands != other.commands) return false
        if (startInstruction != other.startInstruction) return false
        if (mqttFeatureNames != other.mqttFeatureNames) return false
        if (altTypes != other.altTypes) return false
        if (mqttAltTypes != other.mqttAltTypes) return false
        if (allowForcedTypes != other.allowForcedTypes) return false
        if (historyParams != other.historyParams) return false
        if (multiUserConfig != other.multiUserConfig) return false
        if (deviceAttributes != other.deviceAttributes) return false
        if (scheduleConfig != other.scheduleConfig) return false

        // Reached only when all fields have matched.
        return true
    }

    // Folds each field's hash into an Int with the factor 31, using 0 for a null field, in the
    // same field order as equals. Any field compared in equals must feed in here, so that equal
    // instances always get equal hash codes.
    override fun hashCode(): Int {
        // For example, with realtime null and syncable true the running value is 0 after this line
        // and 31 * 0 + 1231 = 1231 after the next. It is then multiplied by 31 once for each later
        // field, and Int overflow wraps silently, which is harmless for a hash.
        var result = realtime?.hashCode() ?: 0
        result = 31 * result + (syncable?.hashCode() ?: 0)
        result = 31 * result + (bleVoiceService?.hashCode() ?: 0)
        result = 31 * result + (bleBondable?.hashCode() ?: 0)
        result = 31 * result + (firmwareUrl?.hashCode() ?: 0)
        result = 31 * result + (staticTimer?.hashCode() ?: 0)
        result = 31 * result + (hidden?.hashCode() ?: 0)
        result = 31 * result + (setAutoMode?.hashCode() ?: 0)
        result = 31 * result + (userPresets?.hashCode() ?: 0)
        result = 31 * result + (shareablePresets?.hashCode() ?: 0)
        result = 31 * result + (invertSound?.hashCode() ?: 0)
        result = 31 * result + (keepWarmMinimalTemperature?.hashCode() ?: 0)
        result = 31 * result + (maxFullTime?.hashCode() ?: 0)
        result = 31 * result + (maxStepsTime?.hashCode() ?: 0)
        result = 31 * result + (simpleUserPresets?.hashCode() ?: 0)
        result = 31 * result + (firmwareSlots?.hashCode() ?: 0)
        result = 31 * result + (lang?.hashCode() ?: 0)
        result = 31 * result + (regionGroups?.hashCode() ?: 0)
        result = 31 * result + (bleFormat?.hashCode() ?: 0)
        result = 31 * result + (notifications?.hashCode() ?: 0)
        result = 31 * result + (expendables?.hashCode() ?: 0)
        result = 31 * result + (icons?.hashCode() ?: 0)
        result = 31 * result + (mapConfig?.hashCode() ?: 0)
        result = 31 * result + (hotspotSsid?.hashCode() ?: 0)
        result = 31 * result + (featureConstraints?.hashCode() ?: 0)
        result = 31 * result + (multiStepFields?.hashCode() ?: 0)
        result = 31 * result + (evoType?.hashCode() ?: 0)
        result = 31 * result + (wlService?.hashCode() ?: 0)
        result = 31 * result + (lsService?.hashCode() ?: 0)
        result = 31 * result + (bleService?.hashCode() ?: 0)
        result = 31 * result + (bleScanService?.hashCode() ?: 0)
        result = 31 * result + (advFormat?.hashCode() ?: 0)
        // contentHashCode matches the contentEquals check in equals: equal byte contents give
        // equal hashes, while the array's identity hash would differ between copies.
        result = 31 * result + (defaultProgram?.contentHashCode() ?: 0)
        result = 31 * result + (realtimeFeatures?.hashCode() ?: 0)
        result = 31 * result + (programData?.hashCode() ?: 0)
        result = 31 * result + (excludeScheduleFeatures?.hashCode() ?: 0)
        result = 31 * result + (altValues?.hashCode() ?: 0)
        result = 31 * result + (joinedFields?.hashCode() ?: 0)
        result = 31 * result + (commandValues?.hashCode() ?: 0)
        result = 31 * result + (suggestedProgram?.hashCode() ?: 0)
        result = 31 * result + (customCommand?.hashCode() ?: 0)
        result = 31 * result + (commands?.hashCode() ?: 0)
        result = 31 * result + (startInstruction?.hashCode() ?: 0)
        result = 31 * result + (mqttFeatureNames?.hashCode() ?: 0)
        result = 31 * result + (altTypes?.hashCode() ?: 0)
        result = 31 * result + (mqttAltTypes?.hashCode() ?: 0)
        result = 31 * result + (allowForcedTypes?.hashCode() ?: 0)
        result = 31 * result + (historyParams?.hashCode() ?: 0)
        result = 31 * result + (multiUserConfig?.hashCode() ?: 0)
        result = 31 * result + (deviceAttributes?.hashCode() ?: 0)
        result = 31 * result + (scheduleConfig?.hashCode() ?: 0)
        return result
    }

    // Lists every property in declaration order as name=value pairs, following the layout of a
    // generated data-class toString.
    override fun toString(): String {
        // contentToString renders defaultProgram's bytes as, for example, "[1, 2]" instead of an
        // identity string, and gives "null" when the array is null.
        return "DeviceParams(realtime=$realtime, syncable=$syncable, bleVoiceService=$bleVoiceService, bleBondable=$bleBondable, firmwareSlots=$firmwareSlots, lang=$lang, firmwareUrl=$firmwareUrl, staticTimer=$staticTimer, regionGroups=$regionGroups, bleFormat=$bleFormat, notifications=$notifications, expendables=$expendables, icons=$icons, mapConfig=$mapConfig, hidden=$hidden, setAutoMode=$setAutoMode, hotspotSsid=$hotspotSsid, featureConstraints=$featureConstraints, multiStepFields=$multiStepFields, evoType=$evoType, wlService=$wlService, lsService=$lsService, bleService=$bleService, bleScanService=$bleScanService, advFormat=$advFormat, userPresets=$userPresets, shareablePresets=$shareablePresets, invertSound=$invertSound, defaultProgram=${defaultProgram.contentToString()}, realtimeFeatures=$realtimeFeatures, programData=$programData, excludeScheduleFeatures=$excludeScheduleFeatures, altValues=$altValues, joinedFields=$joinedFields, commandValues=$commandValues, keepWarmMinimalTemperature=$keepWarmMinimalTemperature, suggestedProgram=$suggestedProgram, customCommand=$customCommand, commands=$commands, maxFullTime=$maxFullTime, maxStepsTime=$maxStepsTime, startInstruction=$startInstruction, mqttFeatureNames=$mqttFeatureNames, altTypes=$altTypes, mqttAltTypes=$mqttAltTypes, allowForcedTypes=$allowForcedTypes, historyParams=$historyParams, multiUserConfig=$multiUserConfig, deviceAttributes=$deviceAttributes, simpleUserPresets=$simpleUserPresets, scheduleConfig=$scheduleConfig)"
    }
}
