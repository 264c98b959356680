/*
 * Renders one square device tile for a list position, sized from the current screen configuration,
 * with a remembered select action and both view models. An extra b call is made before the tile at
 * index 0 and after the tile at the last index of userDeviceItems.
 */
package com.ixleto.iot.presentation.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.s
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixleto.iot.application.home.HomeViewModel
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.ext.getCurrentConfig
import com.gardaria.core.ext.getLowerSize
import d0.b
import Fd.D_2
import app.callbacks.UserDeviceSelectAction
import z0.Q0_2
import z0.c0_2
import app.compose.theme.G3_2
import o3.H_2
import f0.c_2

internal class PortraitSquareItemContent(
    private val displayItems: List<UserDeviceItem>,
    private val manager: DeviceManager,
    private val viewModel: HomeViewModel,
    private val deviceState: Q0_2,
    private val userViewModel: UserViewModel,
    private val screenState: Q0_2,
    private val screen: H_2,
    private val deviceSelection: c0_2,
    private val coroutineScope: D_2,
    private val panelConfig: G3_2,
    private val userDeviceItems: List<UserDeviceItem>,
) {

    @Composable
    operator fun invoke(scope: c_2, index: Int) {
        val uDevice = displayItems[index]
        // With screenWidthDp 400 the width is 400 * 0.20 / 2 = 40 dp; the same value is used after
        // the last tile.
        if (index == 0) {
            // leading gap before the first tile
            b(Modifier.s((getCurrentConfig().screenWidthDp * 0.20f / 2).dp))
        }
        // Scales the value getLowerSize returns by 0.8; for example, 360 gives 288 dp.
        val modifier = Modifier.s((getCurrentConfig().getLowerSize() * 0.8f).dp)
        val sizes = HomeContentSize.getHomeCurrentSizes()
        // The keys keep this action across recompositions and rebuild it only when one of them
        // changes.
        val onClick = remember(deviceSelection, uDevice, coroutineScope, panelConfig) {
            UserDeviceSelectAction(deviceSelection, uDevice, coroutineScope, panelConfig, 3)
        }
        SquareDeviceTile(
            modifier = modifier,
            item = uDevice,
            manager = manager,
            viewModel = viewModel,
            deviceState = deviceState,
            userViewModel = userViewModel,
            sizes = sizes,
            screenState = screenState,
            screen = screen,
            onClick = onClick,
        )
        // The end is judged by userDeviceItems, not displayItems; with 5 items this fires at index
        // 4, and with a single item both the leading and trailing calls run.
        if (index == userDeviceItems.size - 1) {
            // trailing gap after the last tile
            b(Modifier.s((getCurrentConfig().screenWidthDp * 0.20f / 2).dp))
        }
    }
}
