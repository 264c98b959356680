/*
 * Unlocks hidden debug menus from an entered numeric code and answers which debug features are
 * active. checkDebugOptionCode compares the code with the value DebugCodeGenerator.generateCode
 * returns for the application id, version name and a per-feature constant, so valid codes change
 * with the build. On a match it sets the master debug flag plus that feature's flag in dataStore.
 * The query methods read those flags back, most of them only while the master flag is on.
 * dataStore is lateinit and must be assigned before any method here is called.
 */
package com.gardaria.core.debug

import com.gardaria.core.appConfig
import com.gardaria.core.data.dataStore.AppDataStore

class AppFeaturesConfig() {
    companion object {
        //Codes
        private const val codeAll = 424242
        private const val codeAutoConnectHotspot = 420510
        private const val codeDeviceTesting = 426030
        private const val codeHiddenDevices = 421050
        private const val codeHiddenVendors = 242424
        private const val codeMockState = 423310
        private const val codeTransportConfig = 427770
        private const val codeAppTheme = 421111
        private const val codeIgnoreAccessLevel = 422424
        private const val codeAppLogs = 422444
        private const val codeVoiceFeatures = 424422
    }


    lateinit var dataStore: AppDataStore

    /**
     * Branches are tested top to bottom and every candidate is regenerated on each call; the first
     * match wins, so if two constants produced the same code for a build only the earlier branch
     * would apply. An unknown code returns false and changes nothing.
     */
    suspend fun checkDebugOptionCode(code: Int): Boolean = when( code ) {
        DebugCodeGenerator.generateCode(
            appConfig.buildInfo.applicationId, appConfig.buildInfo.versionName, codeAll
        ) -> {
            // The all-features code delegates to switchAllDebugOptions instead of setting flags
            // one by one.
            dataStore.switchAllDebugOptions(true)

            true
        }
        DebugCodeGenerator.generateCode(
            appConfig.buildInfo.applicationId, appConfig.buildInfo.versionName, codeAutoConnectHotspot
        ) -> {
            // Each single-feature code also turns on keyDebugEnable, because the queries below
            // read the feature flags only while it is on.
            dataStore.keyDebugEnable.editValue(true)
            dataStore.menuAutoConnect.editValue(true)

            true
        }
        DebugCodeGenerator.generateCode(
            appConfig.buildInfo.applicationId, appConfig.buildInfo.versionName, codeDeviceTesting
        ) -> {
            dataStore.keyDebugEnable.editValue(true)
            dataStore.menuDeviceTesting.editValue(true)

            true
        }
        DebugCodeGenerator.generateCode(
            appConfig.buildInfo.applicationId, appConfig.buildInfo.versionName, codeHiddenDevices
        ) -> {
            dataStore.keyDebugEnable.editValue(true)
            dataStore.menuHiddenDevices.editValue(true)

            true
        }
        DebugCodeGenerator.generateCode(
            appConfig.buildInfo.applicationId, appConfig.buildInfo.versionName, codeHiddenVendors
        ) -> {
            dataStore.keyDebugEnable.editValue(true)
            dataStore.menuHiddenVendor.editValue(true)

            true
        }
        DebugCodeGenerator.generateCode(
            appConfig.buildInfo.applicationId, appConfig.buildInfo.versionName, codeMockState
        ) -> {
            dataStore.keyDebugEnable.editValue(true)
            dataStore.menuMock.editValue(true)

            true
        }
        DebugCodeGenerator.generateCode(
            appConfig.buildInfo.applicationId, appConfig.buildInfo.versionName, codeTransportConfig
        ) -> {
            dataStore.keyDebugEnable.editValue(true)
            dataStore.menuTransport.editValue(true)

            true
        }
        DebugCodeGenerator.generateCode(
            appConfig.buildInfo.applicationId, appConfig.buildInfo.versionName, codeIgnoreAccessLevel
        ) -> {
            dataStore.keyDebugEnable.editValue(true)
            // Unlike the other single-feature codes, this one sets a key flag rather than a menu
            // flag.
            dataStore.keyDebugIgnoreAccessLevel.editValue(true)

            true
        }
        DebugCodeGenerator.generateCode(
            appConfig.buildInfo.applicationId, appConfig.buildInfo.versionName, codeAppLogs
        ) -> {
            dataStore.keyDebugEnable.editValue(true)
            dataStore.menuDebugLogs.editValue(true)

            true
        }
        DebugCodeGenerator.generateCode(
            appConfig.buildInfo.applicationId, appConfig.buildInfo.versionName, codeAppTheme
        ) -> {
            dataStore.keyDebugEnable.editValue(true)
            dataStore.menuAppTheme.editValue(true)

            true
        }
        DebugCodeGenerator.generateCode(
            appConfig.buildInfo.applicationId, appConfig.buildInfo.versionName, codeVoiceFeatures
        ) -> {
            dataStore.keyDebugEnable.editValue(true)
            dataStore.menuVoice.editValue(true)

            true
        }
        else -> {
            false
        }
    }

    /**
     * Debug builds always allow every device; in other builds the result follows
     * keyShowHiddenDevices, and only while debug mode is enabled.
     */
    fun isAllDevicesAvailable(): Boolean =
        if (appConfig.buildInfo.debug)
            true
        else if (dataStore.keyDebugEnable.value)
            dataStore.keyShowHiddenDevices.value
        else
            false

    /**
     * Returns false whenever debug mode is off, whatever menuDeviceTesting holds.
     */
    fun isDeviceTestingEnabled(): Boolean =
        if (dataStore.keyDebugEnable.value)
            dataStore.menuDeviceTesting.value
        else
            false

    fun isDebugLogsEnabled(): Boolean =
        if (dataStore.keyDebugEnable.value)
            dataStore.menuDebugLogs.value
        else
            false

    fun isMockStateEnabled(): Boolean =
        if (dataStore.keyDebugEnable.value)
            dataStore.keyDebugMockState.value
        else
            true
}
