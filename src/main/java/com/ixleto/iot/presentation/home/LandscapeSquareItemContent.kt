/*
 * Draws the device at a given index of userDevices as a SquareDeviceTile. For each index it builds
 * a modifier that sets a square edge from the current configuration and tags the tile with the
 * device's MAC for UI tests. It then reads the current home sizes and caches the selection action
 * with remember. The user view model and the overlay and screen states go to the tile unchanged.
 */
package com.ixleto.iot.presentation.home

import Fd.D_2
import M0.Modifier
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ixleto.iot.application.home.HomeViewModel
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.domain.uitest.TestTags
import com.gardaria.core.ext.getCurrentConfig
import com.gardaria.core.ext.getLowerSize
import com.gardaria.core.ext.testTagRecorder
import f0.LazyItemScope
import o3.H_2
import app.callbacks.UserDeviceSelectAction
import app.compose.theme.G3_2
import z0.Q0_2
import z0.c0_2

/**
 * Content of one square device tile in the landscape home screen list.
 */
class LandscapeSquareItemContent(
    private val userDevices: List<UserDeviceItem>,
    private val deviceManager: DeviceManager,
    private val homeViewModel: HomeViewModel,
    private val composeState: Q0_2,
    private val userViewModel: UserViewModel,
    private val profileOverlayState: Q0_2,
    private val screenState: H_2,
    private val scope: D_2,
    private val panelConfig: G3_2,
    private val accessControl: c0_2,
) : @Composable LazyItemScope.(Int) -> Unit {
    override
    @Composable
    fun invoke(
        @Suppress("UNUSED_PARAMETER") itemScope: LazyItemScope,
        index: Int,
    ) {
        // model is read first because its MAC feeds the test tag. As a worked example, a lower
        // size of 400 gives an edge of 400 × 0.8 = 320, recomputed on every composition.
        val model = userDevices[index]
        // Tile edge is 80% of the screen's shorter side
        val squareModifier =
            Modifier.size(getCurrentConfig().getLowerSize() * 0.8f)
                .testTagRecorder(TestTags.DEVICE_TAG(model.userDevice.mac))
        // Unlike the rectangle tile, these sizes come from a call made on every composition rather
        // than a stored property.
        val size = HomeContentSize.getHomeCurrentSizes()
        // The remember keys match the rectangle tile's. The only construction difference between
        // the two actions is the last argument: 1 here, 0 there.
        val userDeviceSelectAction = remember(scope, panelConfig, accessControl, model) {
            UserDeviceSelectAction(scope, accessControl, model, panelConfig, 1)
        }
        // composeState and profileOverlayState have the same type, so swapping them in this
        // argument list would still compile. Keep their order.
        SquareDeviceTile(
            squareModifier, model, deviceManager, homeViewModel,
            composeState, userViewModel,
            size, profileOverlayState,
            screenState, userDeviceSelectAction
        )
    }
}
