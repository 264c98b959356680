/*
 * Renders one rectangle device tile for a list position from displayItems, the current rectangle
 * card sizes and a remembered select action, plus the shared manager, view model and states.
 */
package com.ixleto.iot.presentation.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ixleto.iot.application.home.HomeViewModel
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.data.model.UserDeviceItem
import Fd.D_2
import app.callbacks.UserDeviceSelectAction
import z0.Q0_2
import z0.c0_2
import app.compose.theme.G3_2
import o3.H_2
import f0.c_2

internal class PortraitRectangleItemContent(
    private val displayItems: List<UserDeviceItem>,
    private val manager: DeviceManager,
    private val viewModel: HomeViewModel,
    private val deviceState: Q0_2,
    private val screenState: H_2,
    private val deviceSelection: c0_2,
    private val coroutineScope: D_2,
    private val panelConfig: G3_2,
) {

    @Composable
    operator fun invoke(scope: c_2, index: Int) {
        // Throws IndexOutOfBoundsException when index is outside displayItems, so callers must
        // pass positions from this same list.
        val uDevice = displayItems[index]
        val sizes = HomeContentSize.homeRectCardCurrentSizes
        // Rebuilt only when one of the four keys changes; otherwise recomposition reuses the same
        // action object.
        val onClick = remember(deviceSelection, uDevice, coroutineScope, panelConfig) {
            UserDeviceSelectAction(deviceSelection, uDevice, coroutineScope, panelConfig, 2)
        }
        RectangleDeviceTile(
            item = uDevice,
            manager = manager,
            viewModel = viewModel,
            deviceState = deviceState,
            sizes = sizes,
            screenState = screenState,
            onClick = onClick,
        )
    }
}
