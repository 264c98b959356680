/*
 * Writes the dynamic-colour switch and the app theme to the data store in view model scope
 * coroutines, and exposes both stored values as flows that are read from the data store on each
 * access.
 */
package com.gardaria.core.application.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gardaria.core.data.dataStore.AppDataStore
import com.gardaria.core.utils.AppThemeMode
import kotlinx.coroutines.launch

class AppSettingsViewModel(val dataStore: AppDataStore) : ViewModel() {

    fun switchDynamicColors(state: Boolean) {
        viewModelScope.launch { dataStore.dynamicColors.editValue(state) }
    }

    fun switchTheme(theme: AppThemeMode) {
        viewModelScope.launch { dataStore.theme.editValue(theme) }
    }

    val dynamicColorsFlow
        get() = dataStore.dynamicColors.valueFlow

    val themeFlow
        get() = dataStore.theme.valueFlow
}
