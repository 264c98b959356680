/*
 * Keeps the app's user settings, map state and debug switches in three separate Preferences
 * DataStore files (settings, map, debug). Each stored value is a lazily built entity that pairs a
 * key string, a default value and the store it lives in; the entity type depends on the kind of
 * value: primitive, enum or serialized map. Key strings are always the `name` of an enum constant,
 * so renaming a constant points the entity at a new, empty key and the old stored value is no
 * longer read. `switchAllDebugOptions` writes the master debug flag and every debug menu flag, and
 * when disabling also resets a fixed group of debug keys to baseline values.
 */
package com.gardaria.core.data.dataStore

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import com.gardaria.core.data.dataStore.entities.EnumDataStoreEntity
import com.gardaria.core.data.dataStore.entities.MapDataStoreEntity
import com.gardaria.core.data.dataStore.entities.PrimitiveDataStoreEntity
import com.gardaria.core.data.model.MapSavedObjects
import com.gardaria.core.data.model.MapSavedObjectsSerializer
import com.gardaria.core.presentation.map.drawing.MapCleanerIcon
import com.gardaria.core.presentation.map.drawing.MapTheme
import com.gardaria.core.utils.AppThemeMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class AppDataStore(private val context: Context) {

    /**
     * These names become the DataStore file names on disk, so changing one opens a new, empty file
     * and every entity in it falls back to its `initialValue`.
     */
    companion object {
        private const val SETTINGS_STORE_NAME = "settings_data_store"
        private const val DEBUG_STORE_NAME = "debug_data_store"
        private const val MAP_STORE_NAME = "map_data_store"

        /**
         * Shared by all instances and read only when `theme` is first accessed, because that
         * entity is built lazily; assigning it after that point does not change the existing
         * entity's default.
         */
        var defaultTheme: AppThemeMode = AppThemeMode.Default
    }

    /**
     * Declared before the three store delegates because their initializers read `scope` during
     * construction and would see it unset if the order changed. The IO dispatcher keeps the
     * stores' file work off the main thread, and SupervisorJob stops one failed child from
     * cancelling the others. Nothing in this class cancels the scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // data stores access

    private val Context.settingsDataStore by
        preferencesDataStore(
            name = SETTINGS_STORE_NAME,
            scope = scope
        )

    /**
     * The debug settings use a file of their own, so the bulk writes in `switchAllDebugOptions`
     * only touch this store.
     */
    private val Context.debugDataStore by
        preferencesDataStore(
            name = DEBUG_STORE_NAME,
            scope = scope
        )

    private val Context.mapDataStore by
        preferencesDataStore(
            name = MAP_STORE_NAME,
            scope = scope
        )

    /**
     * Each constant's `name` is the literal key written to the settings store.
     */
    enum class SettingsKeys {
        THEME,
        DYNAMIC_COLORS,
        DELAY_START,
        VOICEOVER,
        VOICE_VIA_HEADPHONES,
        VOICE_DEBUG_MODE,
        VOICE_TIMINGS,
        VOICE_RECOGNITION_ON_START_DIALOG
    }

    /**
     * MAP_VIEW_MODE backs the Boolean `is3DViewMode`, so the value under that key is a flag, not
     * an enum name.
     */
    enum class MapKeys {
        MAP_THEME,
        MAP_CLEANER_ICON,
        MAP_SAVED_OBJECTS,
        MAP_VIEW_MODE
    }

    // Settings data store

    val theme by lazy {
        // The full `entries` list goes in with the default, and the key stores the theme under the
        // THEME name.
        EnumDataStoreEntity(
            initialValue = defaultTheme,
            keyName = SettingsKeys.THEME.name,
            dataStore = context.settingsDataStore,
            enumClass = AppThemeMode.entries
        )
    }

    val dynamicColors by lazy {
        PrimitiveDataStoreEntity(
            initialValue = false,
            keyName = SettingsKeys.DYNAMIC_COLORS.name,
            dataStore = context.settingsDataStore
        )
    }

    // Map data store

    val mapTheme by lazy {
        // Map appearance is stored in the map file, not the settings file, so it is kept apart
        // from the app theme.
        EnumDataStoreEntity(
            initialValue = MapTheme.Purple,
            keyName = MapKeys.MAP_THEME.name,
            dataStore = context.mapDataStore,
            enumClass = MapTheme.entries
        )
    }

    val mapCleanerIcon by lazy {
        EnumDataStoreEntity(
            initialValue = MapCleanerIcon.Blue,
            keyName = MapKeys.MAP_CLEANER_ICON.name,
            dataStore = context.mapDataStore,
            enumClass = MapCleanerIcon.entries
        )
    }

    val mapSavedObjects by lazy {
        // Holds a String-keyed map of saved objects; `MapSavedObjectsSerializer` handles
        // conversion to the stored form, and with nothing saved it reads as an empty map.
        MapDataStoreEntity(
            initialValue = emptyMap<String, MapSavedObjects>(),
            keyName = MapKeys.MAP_SAVED_OBJECTS.name,
            dataStore = context.mapDataStore,
            serializer = MapSavedObjectsSerializer
        )
    }

    /**
     * Defaults to false, so a store with no value for MAP_VIEW_MODE reads as the non-3D mode.
     */
    val is3DViewMode by lazy {
        PrimitiveDataStoreEntity(
            initialValue = false,
            keyName = MapKeys.MAP_VIEW_MODE.name,
            dataStore = context.mapDataStore
        )
    }

    // region Settings

    val delayStartFeature by lazy {
        PrimitiveDataStoreEntity(
            initialValue = false,
            keyName = SettingsKeys.DELAY_START.name,
            dataStore = context.settingsDataStore
        )
    }

    /**
     * Defaults to true, unlike most flags here, so voiceover is on until the user turns it off.
     */
    val enableDialogVoiceover by lazy {
        PrimitiveDataStoreEntity(
            initialValue = true,
            keyName = SettingsKeys.VOICEOVER.name,
            dataStore = context.settingsDataStore
        )
    }

    val enablePlayVoiceViaHeadphones by lazy {
        PrimitiveDataStoreEntity(
            initialValue = false,
            keyName = SettingsKeys.VOICE_VIA_HEADPHONES.name,
            dataStore = context.settingsDataStore
        )
    }

    /**
     * Also defaults to true.
     */
    val enableVoiceRecognitionOnStartDialog by lazy {
        PrimitiveDataStoreEntity(
            initialValue = true,
            keyName = SettingsKeys.VOICE_RECOGNITION_ON_START_DIALOG.name,
            dataStore = context.settingsDataStore
        )
    }

    val enableVoiceDebugMode by lazy {
        PrimitiveDataStoreEntity(
            initialValue = false,
            keyName = SettingsKeys.VOICE_DEBUG_MODE.name,
            dataStore = context.settingsDataStore
        )
    }

    val enableVoiceTimings by lazy {
        PrimitiveDataStoreEntity(
            initialValue = false,
            keyName = SettingsKeys.VOICE_TIMINGS.name,
            dataStore = context.settingsDataStore
        )
    }

    // endregion

    // region Debug store

    enum class DebugKeys {
        /**
         * These constant names are the keys of the debug store's feature switches. Most hold
         * Booleans, but KEY_DEBUG_APP_LOGS_LAST_UPLOAD is backed by a Long entity.
         */
        KEY_DEBUG_ENABLED,
        KEY_DEBUG_DEVICE_TESTING,
        KEY_SHOW_HIDDEN_DEVICES,
        KEY_SHOW_HIDDEN_VENDORS,
        KEY_DEBUG_MOCKSTATE,
        KEY_DEBUG_AUTOCONNECT,
        KEY_DEBUG_ENABLE_CUSTOMIZED_TRANSPORT,
        KEY_DEBUG_ENABLE_UDP,
        KEY_DEBUG_ENABLE_MQTT,
        KEY_DEBUG_ENABLE_BLE,
        KEY_DEBUG_ENABLE_EVO,
        KEY_DEBUG_ENABLE_DEMO,
        KEY_DEBUG_ENABLE_IPV4,
        KEY_DEBUG_ENABLE_IPV6,
        KEY_DEBUG_IGNORE_ACCESS_LEVEL,
        KEY_DEBUG_APP_LOGS_LAST_UPLOAD,
        KEY_DEBUG_ENABLE_BETA_FIRMWARE,
        KEY_DEBUG_SAVE_DEMO_DEVICES,
        KEY_DEBUG_ENABLE_VOICE_FEATURES
    }

    /**
     * `switchAllDebugOptions` loops over every constant here and writes it as a Boolean key. A new
     * constant is therefore switched along with the rest, and its entity must store a Boolean
     * under the same name.
     */
    enum class DebugMenuKeys {
        KEY_DEBUG_OPTION_DEVICE_TESTING,
        KEY_DEBUG_OPTION_HIDDEN_DEVICES,
        KEY_DEBUG_OPTION_HIDDEN_VENDORS,
        KEY_DEBUG_OPTION_AUTOCONNECT,
        KEY_DEBUG_OPTION_MOCKSTATE,
        KEY_DEBUG_OPTION_TRANSPORT_CONFIG,
        KEY_DEBUG_OPTION_IGNORE_ACCESS_LEVEL,
        KEY_DEBUG_OPTION_APPLOGS,
        KEY_DEBUG_OPTION_APPTHEME,
        KEY_DEBUG_OPTION_VOICE
    }

    /**
     * These keys hold Float values defaulting to -1f, and `switchAllDebugOptions` never touches
     * them, so they survive disabling debug mode.
     */
    enum class DebugPriorityKeys {
        KEY_DEBUG_UDP_PRIORITY,
        KEY_DEBUG_MQTT_PRIORITY,
        KEY_DEBUG_BLE_PRIORITY,
        KEY_DEBUG_EVO_PRIORITY,
        KEY_DEBUG_DEMO_PRIORITY
    }

    /**
     * Each menu entity below shares its key name with a DebugMenuKeys constant, so the bulk loop
     * in `switchAllDebugOptions` overwrites these values directly.
     */
    val menuAppTheme by lazy {
        PrimitiveDataStoreEntity(
            initialValue = false,
            keyName = DebugMenuKeys.KEY_DEBUG_OPTION_APPTHEME.name,
            dataStore = context.debugDataStore
        )
    }

    val menuDebugLogs by lazy {
        PrimitiveDataStoreEntity(
            initialValue = false,
            keyName = DebugMenuKeys.KEY_DEBUG_OPTION_APPLOGS.name,
            dataStore = context.debugDataStore
        )
    }

    val menuAccessLevel by lazy {
        PrimitiveDataStoreEntity(
            initialValue = false,
            keyName = DebugMenuKeys.KEY_DEBUG_OPTION_IGNORE_ACCESS_LEVEL.name,
            dataStore = context.debugDataStore
        )
    }

    val menuMock by lazy {
        PrimitiveDataStoreEntity(
            initialValue = false,
            keyName = DebugMenuKeys.KEY_DEBUG_OPTION_MOCKSTATE.name,
            dataStore = context.debugDataStore
        )
    }
    val menuAutoConnect by lazy {
        PrimitiveDataStoreEntity(
            initialValue = false,
            keyName = DebugMenuKeys.KEY_DEBUG_OPTION_AUTOCONNECT.name,
            dataStore = context.debugDataStore
        )
    }

    val menuDeviceTesting by lazy {
        PrimitiveDataStoreEntity(
            initialValue = false,
            keyName = DebugMenuKeys.KEY_DEBUG_OPTION_DEVICE_TESTING.name,
            dataStore = context.debugDataStore
        )
    }

    val menuHiddenDevices by lazy {
        PrimitiveDataStoreEntity(
            initialValue = false,
            keyName = DebugMenuKeys.KEY_DEBUG_OPTION_HIDDEN_DEVICES.name,
            dataStore = context.debugDataStore
        )
    }

    val menuHiddenVendor by lazy {
        PrimitiveDataStoreEntity(
            initialValue = false,
            keyName = DebugMenuKeys.KEY_DEBUG_OPTION_HIDDEN_VENDORS.name,
            dataStore = context.debugDataStore
        )
    }

    val menuTransport by lazy {
        PrimitiveDataStoreEntity(
            initialValue = false,
            keyName = DebugMenuKeys.KEY_DEBUG_OPTION_TRANSPORT_CONFIG.name,
            dataStore = context.debugDataStore
        )
    }

    val menuVoice by lazy {
        PrimitiveDataStoreEntity(
            initialValue = false,
            keyName = DebugMenuKeys.KEY_DEBUG_OPTION_VOICE.name,
            dataStore = context.debugDataStore
        )
    }

    /**
     * Not reset when debug mode is disabled, so its value persists.
     */
    val keyDebugSaveDemoDevices by lazy {
        PrimitiveDataStoreEntity(
            initialValue = false,
            keyName = DebugKeys.KEY_DEBUG_SAVE_DEMO_DEVICES.name,
            dataStore = context.debugDataStore
        )
    }

    val keyDebugEnable by lazy {
        PrimitiveDataStoreEntity(
            initialValue = false,
            keyName = DebugKeys.KEY_DEBUG_ENABLED.name,
            dataStore = context.debugDataStore
        )
    }

    val keyDebugDeviceTesting by lazy {
        PrimitiveDataStoreEntity(
            initialValue = false,
            keyName = DebugKeys.KEY_DEBUG_DEVICE_TESTING.name,
            dataStore = context.debugDataStore
        )
    }

    val keyShowHiddenDevices by lazy {
        PrimitiveDataStoreEntity(
            initialValue = false,
            keyName = DebugKeys.KEY_SHOW_HIDDEN_DEVICES.name,
            dataStore = context.debugDataStore
        )
    }

    val keyShowHiddenVendors by lazy {
        PrimitiveDataStoreEntity(
            initialValue = false,
            keyName = DebugKeys.KEY_SHOW_HIDDEN_VENDORS.name,
            dataStore = context.debugDataStore
        )
    }

    val keyDebugMockState by lazy {
        PrimitiveDataStoreEntity(
            initialValue = false,
            keyName = DebugKeys.KEY_DEBUG_MOCKSTATE.name,
            dataStore = context.debugDataStore
        )
    }

    val keyDebugAutoConnect by lazy {
        PrimitiveDataStoreEntity(
            initialValue = false,
            keyName = DebugKeys.KEY_DEBUG_AUTOCONNECT.name,
            dataStore = context.debugDataStore
        )
    }

    val keyDebugEnableCustomizedTransport by lazy {
        PrimitiveDataStoreEntity(
            initialValue = false,
            keyName = DebugKeys.KEY_DEBUG_ENABLE_CUSTOMIZED_TRANSPORT.name,
            dataStore = context.debugDataStore
        )
    }

    /**
     * The transport and IP-family flags default to true, and disabling debug mode writes true back
     * to them.
     */
    val keyDebugEnableUdp by lazy {
        PrimitiveDataStoreEntity(
            initialValue = true,
            keyName = DebugKeys.KEY_DEBUG_ENABLE_UDP.name,
            dataStore = context.debugDataStore
        )
    }

    val keyDebugEnableMqtt by lazy {
        PrimitiveDataStoreEntity(
            initialValue = true,
            keyName = DebugKeys.KEY_DEBUG_ENABLE_MQTT.name,
            dataStore = context.debugDataStore
        )
    }

    val keyDebugEnableBle by lazy {
        PrimitiveDataStoreEntity(
            initialValue = true,
            keyName = DebugKeys.KEY_DEBUG_ENABLE_BLE.name,
            dataStore = context.debugDataStore
        )
    }

    val keyDebugEnableEvo by lazy {
        PrimitiveDataStoreEntity(
            initialValue = true,
            keyName = DebugKeys.KEY_DEBUG_ENABLE_EVO.name,
            dataStore = context.debugDataStore
        )
    }

    val keyDebugEnableDemo by lazy {
        PrimitiveDataStoreEntity(
            initialValue = true,
            keyName = DebugKeys.KEY_DEBUG_ENABLE_DEMO.name,
            dataStore = context.debugDataStore
        )
    }

    val keyDebugEnableIpv4 by lazy {
        PrimitiveDataStoreEntity(
            initialValue = true,
            keyName = DebugKeys.KEY_DEBUG_ENABLE_IPV4.name,
            dataStore = context.debugDataStore
        )
    }

    val keyDebugEnableIpv6 by lazy {
        PrimitiveDataStoreEntity(
            initialValue = true,
            keyName = DebugKeys.KEY_DEBUG_ENABLE_IPV6.name,
            dataStore = context.debugDataStore
        )
    }

    /**
     * Each transport priority starts at -1f when nothing is stored.
     */
    val keyDebugUdpPriority by lazy {
        PrimitiveDataStoreEntity(
            initialValue = -1f,
            keyName = DebugPriorityKeys.KEY_DEBUG_UDP_PRIORITY.name,
            dataStore = context.debugDataStore
        )
    }

    val keyDebugMqttPriority by lazy {
        PrimitiveDataStoreEntity(
            initialValue = -1f,
            keyName = DebugPriorityKeys.KEY_DEBUG_MQTT_PRIORITY.name,
            dataStore = context.debugDataStore
        )
    }

    val keyDebugBlePriority by lazy {
        PrimitiveDataStoreEntity(
            initialValue = -1f,
            keyName = DebugPriorityKeys.KEY_DEBUG_BLE_PRIORITY.name,
            dataStore = context.debugDataStore
        )
    }

    val keyDebugEvoPriority by lazy {
        PrimitiveDataStoreEntity(
            initialValue = -1f,
            keyName = DebugPriorityKeys.KEY_DEBUG_EVO_PRIORITY.name,
            dataStore = context.debugDataStore
        )
    }

    val keyDebugDemoPriority by lazy {
        PrimitiveDataStoreEntity(
            initialValue = -1f,
            keyName = DebugPriorityKeys.KEY_DEBUG_DEMO_PRIORITY.name,
            dataStore = context.debugDataStore
        )
    }

    val keyDebugIgnoreAccessLevel by lazy {
        PrimitiveDataStoreEntity(
            initialValue = false,
            keyName = DebugKeys.KEY_DEBUG_IGNORE_ACCESS_LEVEL.name,
            dataStore = context.debugDataStore
        )
    }

    /**
     * A Long that reads 0L until something stores a value under this key.
     */
    val keyDebugAppLogsLastUpload by lazy {
        PrimitiveDataStoreEntity(
            initialValue = 0L,
            keyName = DebugKeys.KEY_DEBUG_APP_LOGS_LAST_UPLOAD.name,
            dataStore = context.debugDataStore
        )
    }

    val keyDebugEnableBetaFirmware by lazy {
        PrimitiveDataStoreEntity(
            initialValue = false,
            keyName = DebugKeys.KEY_DEBUG_ENABLE_BETA_FIRMWARE.name,
            dataStore = context.debugDataStore
        )
    }

    val keyDebugEnableVoiceFeatures by lazy {
        PrimitiveDataStoreEntity(
            initialValue = false,
            keyName = DebugKeys.KEY_DEBUG_ENABLE_VOICE_FEATURES.name,
            dataStore = context.debugDataStore
        )
    }

    /**
     * Enable or disable all the debug features
     */
    suspend fun switchAllDebugOptions(enabled: Boolean) {
        // The master flag is written first, through the entity, before the menu flags.
        keyDebugEnable.editValue(enabled)
        // Each key gets its own `edit` transaction rather than one combined edit. Observers can
        // therefore see some menu flags changed before others, and if an edit throws, the earlier
        // keys stay written.
        DebugMenuKeys.entries.forEach { key ->
            context.debugDataStore.edit { preferences ->
                preferences[booleanPreferencesKey(key.name)] = enabled
            }
        }
        // Enabling stops here: only the master and menu flags change, and every other debug key
        // keeps its previous value.
        if (enabled) return
        // Everything below runs only on disable and sets baseline values. keyDebugDeviceTesting,
        // keyShowHiddenVendors, keyDebugSaveDemoDevices, the priority keys and
        // keyDebugAppLogsLastUpload are not reset.
        keyShowHiddenDevices.editValue(false)
        menuHiddenVendor.editValue(false)
        menuAppTheme.editValue(false)
        // Mock state is written as true here, though its entity's `initialValue` is false. After a
        // disable it reads true even where it was never set before.
        keyDebugMockState.editValue(true)
        keyDebugAutoConnect.editValue(false)
        keyDebugIgnoreAccessLevel.editValue(false)
        keyDebugEnableCustomizedTransport.editValue(false)
        // These seven writes restore UDP, MQTT, BLE, EVO, demo, IPv4 and IPv6 to true, matching
        // each entity's `initialValue`.
        keyDebugEnableUdp.editValue(true)
        keyDebugEnableMqtt.editValue(true)
        keyDebugEnableBle.editValue(true)
        keyDebugEnableEvo.editValue(true)
        keyDebugEnableDemo.editValue(true)
        keyDebugEnableIpv4.editValue(true)
        keyDebugEnableIpv6.editValue(true)
        // Beta firmware and voice features are switched off last. Each `editValue` is its own
        // write, so the reset is not atomic as a whole.
        keyDebugEnableBetaFirmware.editValue(false)
        keyDebugEnableVoiceFeatures.editValue(false)
    }
    // endregion
}
