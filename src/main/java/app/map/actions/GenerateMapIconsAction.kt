package app.map.actions

import com.mivalia.mapservices.MapProcessing
import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.data.model.MapBaseData
import com.gardaria.core.presentation.map.drawing.MapDrawParams

/**
 * Async action for generating map icons (map, cleaner, base).
 *
 * Mode 0:
 *   - Generates and sets the main map image
 *
 * Any other mode:
 *   - args: Boolean(isEditing), MapDrawParams?, MapBaseData?, MapProcessing.ProcessedMap?
 *   - Generates background/map-base icon and cleaner icon
 */
internal class GenerateMapIconsAction(
    private val viewModel: MapViewModel,
    private val mode: Int,
    private val argument: Any?
) {
    suspend operator fun invoke() {
        when (mode) {
            // Mode 0 needs a MapDrawParams argument; any other argument type throws here.
            0 -> updateMapImage(argument as MapDrawParams)
            else -> updateBaseAndCleanerIcons(argument as Array<*>)
        }
    }

    private suspend fun updateMapImage(drawParams: MapDrawParams) {
        viewModel._mapImage.value = viewModel.generateMapImage(drawParams)
    }

    private suspend fun updateBaseAndCleanerIcons(args: Array<*>) {
        // Index 0 must be a Boolean; a missing or null entry throws. The later entries are
        // optional and become null if missing or of another type.
        val isEditMode = args.getOrNull(0) as Boolean
        val drawParams = args.getOrNull(1) as? MapDrawParams
        val mapData = args.getOrNull(2) as? MapBaseData
        val processedMap = args.getOrNull(3) as? MapProcessing.ProcessedMap
        // Generate base icon only for existing, non-deleted base data
        if (mapData != null && !mapData.deleted) {
            viewModel._mapBaseImage.value = viewModel.getMapBaseIcon(mapData, drawParams, isEditMode)
        } else {
            viewModel._mapBaseImage.value = null
        }
        // Generate cleaner icon only when not in edit mode (or no actual base)
        viewModel._cleanerIcon.value = if (isEditMode && viewModel._mapBaseImage.value != null) {
            null
        } else {
            viewModel.getCleanerIcon(drawParams, processedMap)
        }
    }
}
