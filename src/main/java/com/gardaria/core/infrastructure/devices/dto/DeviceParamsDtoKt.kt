package com.gardaria.core.infrastructure.devices.dto

import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.DeviceParams

/**
 * A field-by-field copy; only excludeScheduleFeatures is converted.
 */
fun DeviceParamsDto.toDomain(): DeviceParams =
    DeviceParams(
        bleScanService = bleScanService,
        setAutoMode = setAutoMode,
        advFormat = advFormat,
        altValues = altValues,
        notifications = notifications,
        customCommand = customCommand,
        invertSound = invertSound,
        staticTimer = staticTimer,
        multiStepFields = multiStepFields,
        icons = icons,
        firmwareSlots = firmwareSlots,
        programData = programData,
        historyParams = historyParams,
        mapConfig = mapConfig,
        multiUserConfig = multiUserConfig,
        regionGroups = regionGroups,
        expendables = expendables,
        keepWarmMinimalTemperature = keepWarmMinimalTemperature,
        deviceAttributes = deviceAttributes,
        scheduleConfig = scheduleConfig,
        joinedFields = joinedFields,
        excludeScheduleFeatures = excludeScheduleFeatures?.mapNotNull {
            // Each string must match a DeviceFeature constant name exactly, since enum valueOf is
            // case-sensitive.
            try {
                DeviceFeature.valueOf(it)
            } catch (e: Exception) {
                // A name the enum lacks is skipped instead of failing the conversion. toSet then
                // collapses duplicates, so ["a","a","zzz"] with only "a" known gives a one-element
                // set, and all-unknown input gives an empty set rather than null.
                null
            }
        }?.toSet(),
        realtime = realtime,
        syncable = syncable,
        bleVoiceService = bleVoiceService,
        bleBondable = bleBondable,
        lang = lang,
        firmwareUrl = firmwareUrl,
        bleFormat = bleFormat,
        hidden = hidden,
        hotspotSsid = hotspotSsid,
        featureConstraints = featureConstraints,
        evoType = evoType,
        wlService = wlService,
        lsService = lsService,
        bleService = bleService,
        userPresets = userPresets,
        shareablePresets = shareablePresets,
        defaultProgram = defaultProgram,
        realtimeFeatures = realtimeFeatures,
        commandValues = commandValues,
        suggestedProgram = suggestedProgram,
        commands = commands,
        maxFullTime = maxFullTime,
        maxStepsTime = maxStepsTime,
        startInstruction = startInstruction,
        mqttFeatureNames = mqttFeatureNames,
        altTypes = altTypes,
        mqttAltTypes = mqttAltTypes,
        allowForcedTypes = allowForcedTypes,
        simpleUserPresets = simpleUserPresets,
    )
