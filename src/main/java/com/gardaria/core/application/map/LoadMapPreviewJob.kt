/*
 * Downloads a device's laser map preview and publishes the result to the view model's map flow.
 * Any previous map is cleared first. A failed download publishes Left(Unit), plus a network error
 * event unless silentMode is set. On a first download the map is shown at once. Otherwise a second
 * download fetches details, and its rooms and room angle are merged into the first result before
 * publishing.
 */
package com.gardaria.core.application.map

import com.gardaria.core.data.model.Device
import com.gardaria.core.domain.core.objects.Either
import com.gardaria.core.domain.device.map.MapPreviewData

internal suspend fun MapViewModel.loadMapPreviewJob(
    device: Device,
    mapId: String,
    requestId: Long,
    firstDownload: Boolean,
    silentMode: Boolean,
) {
    // This clears the published map before any network call, so the old map does not stay visible
    // while this request runs.
    this._currentMapServer.emit(null)
    val mapDisplay = apiService.downloadLaserMap(
        device = device,
        mapMac = mapId,
        habId = requestId,
        isMapInitialized = firstDownload,
    )

    when (mapDisplay) {
        is Either.Left -> {
            // The error event is emitted only when silentMode is false.
            if (!silentMode) {
                this._eventsFlow.emit(MapViewModel.Event.NetworkError(mapDisplay.value))
            }
            // Failure is still published in silent mode; only the error event is suppressed.
            this._currentMapServer.emit(Either.Left(Unit))
            loadingMapId = null
        }

        is Either.Right -> {
            val data = mapDisplay.value
            if (firstDownload) {
                // Instant map show
                this._currentMapServer.emit(Either.Right(mapDisplay.value))
            } else {
                // This second request forces isMapInitialized to true, and only its rooms and
                // serverRoomsAngle are used in the merge below.
                val detailsDisplay = apiService.downloadLaserMap(
                    device = device,
                    mapMac = mapId,
                    habId = requestId,
                    isMapInitialized = true,
                )

                // If the details request fails, the first map is kept unchanged. If it succeeds,
                // its rooms and angle replace those in the first map. A null first map stays null,
                // and a null details value sets both fields to null.
                val mergedDisplay: MapPreviewData? = when (detailsDisplay) {
                    is Either.Left -> {
                        if (!silentMode) {
                            this._eventsFlow.emit(
                                MapViewModel.Event.NetworkError(
                                    detailsDisplay.value
                                )
                            )
                        }
                        data
                    }

                    is Either.Right -> {
                        data?.copy(
                            rooms = detailsDisplay.value?.rooms,
                            serverRoomsAngle = detailsDisplay.value?.serverRoomsAngle
                        )
                    }
                }

                this._currentMapServer.emit(Either.Right(mergedDisplay))
                loadingMapId = null
            }
        }
    }
}
