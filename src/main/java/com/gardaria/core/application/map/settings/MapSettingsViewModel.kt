/*
 * Holds a draft map theme and cleaner icon, seeded from the data store's current values, which the
 * settings screen edits through the setters and observes through the read-only flows. Nothing is
 * persisted until updateCleanerIcon or updateMapTheme runs, and each writes the current draft in a
 * coroutine on the view model scope, so a setter must come before the matching update for the
 * change to be saved.
 */
package com.gardaria.core.application.map.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gardaria.core.data.dataStore.AppDataStore
import com.gardaria.core.presentation.map.drawing.MapCleanerIcon
import com.gardaria.core.presentation.map.drawing.MapTheme
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MapSettingsViewModel(
    val dataStore: AppDataStore
) : ViewModel() {

    /**
     * Only the value at construction is copied in, so later data store changes do not reach this
     * draft.
     */
    internal val _selectedMapTheme: MutableStateFlow<MapTheme> = MutableStateFlow(dataStore.mapTheme.value)
    val selectedMapTheme: StateFlow<MapTheme> = _selectedMapTheme.asStateFlow()

    internal val _selectedCleanerIcon: MutableStateFlow<MapCleanerIcon> =
        MutableStateFlow(dataStore.mapCleanerIcon.value)
    val selectedCleanerIcon: StateFlow<MapCleanerIcon> = _selectedCleanerIcon.asStateFlow()

    fun setMapCleanerIcon(mapCleanerIcon: MapCleanerIcon) {
        _selectedCleanerIcon.value = mapCleanerIcon
    }

    fun setMapTheme(mapTheme: MapTheme) {
        _selectedMapTheme.value = mapTheme
    }

    fun updateCleanerIcon() {
        viewModelScope.launch {
            dataStore.mapCleanerIcon.editValue(_selectedCleanerIcon.value)
        }
    }

    fun updateMapTheme() {
        viewModelScope.launch {
            dataStore.mapTheme.editValue(_selectedMapTheme.value)
        }
    }
}
