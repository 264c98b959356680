package com.gardaria.core.application.map

import com.gardaria.core.data.model.Device
import com.gardaria.core.domain.core.objects.Either

// Downloads the map preview and publishes it only if that map is still selected
suspend fun MapViewModel.loadMapPreview(device: Device, mapName: String, mapId: Long, showErrors: Boolean) {
    when (val result = apiService.downloadLaserMap(device, mapName, mapId, true)) {
        is Either.Left -> {
            // A failure for a map that is no longer selected is dropped: no error event, no retry
            // and no emit.
            if (_selectedMapId.value != mapId) return
            if (showErrors) {
                _eventsFlow.emit(MapViewModel.Event.NetworkError(result.value))
            }
            // Schedule another attempt to load the preview
            schedulePreviewTimer(mapId, this::loadPreview)
            // Left(Unit) only marks the preview as unavailable; the error detail goes out through
            // the event.
            _selectedMapPreview.emit(Either.Left(Unit))
        }
        is Either.Right -> {
            if (_selectedMapId.value != mapId) return
            _selectedMapPreview.emit(Either.Right(result.value))
        }
    }
}
