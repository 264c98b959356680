package app.map.actions

import com.gardaria.core.domain.core.network.NetworkState
import com.gardaria.core.domain.device.map.CategoriesResult
import com.gardaria.core.api.commands.CmdContour
import com.gardaria.core.application.map.MapViewModel
import kotlinx.coroutines.flow.update

suspend fun mapInit(type: Int, viewModel: MapViewModel) {
    // 0 - send an empty contour
    // 1 - load furniture categories
    // else - save the 2D/3D view mode
    when (type) {
        0 -> {
            viewModel.sendCommands(listOf(CmdContour(emptyList())), null, false)
        }

        // collect suspends until the categories flow completes, so mapInit stays suspended for as
        // long as the flow runs. Each emission replaces the categories result.
        1 -> viewModel.furnitureRepository.loadCategories().collect { categories ->
            viewModel._categoriesResult.value = CategoriesResult(categories, NetworkState.LOADED)
        }

        else -> {
            viewModel.dataStore.is3DViewMode.editValue(viewModel._is3D.value)
        }
    }
}
