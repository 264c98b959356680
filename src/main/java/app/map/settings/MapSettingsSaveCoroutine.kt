/*
 * Saves one map setting chosen by mode: 0 writes the selected cleaner icon, and any other value
 * writes the selected map theme, each through the view model's data store.
 */
package app.map.settings

import com.gardaria.core.application.map.settings.MapSettingsViewModel

class MapSettingsSaveCoroutine(
    private val mode: Int,
    private val settingsViewModel: MapSettingsViewModel,
) {
    suspend fun save() {
        when (mode) {
            0 -> {
                settingsViewModel.dataStore.mapCleanerIcon.editValue(settingsViewModel._selectedCleanerIcon.value)
            }

            else -> {
                settingsViewModel.dataStore.mapTheme.editValue(settingsViewModel._selectedMapTheme.value)
            }
        }
    }
}
