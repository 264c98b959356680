/*
 * Draws the device at a given index of userDevices as a RectangleDeviceTile, using the index the
 * lazy list passes on each composition. Sizes come from HomeContentSize's shared rectangle-card
 * sizes, not from constructor state. The selection action is cached with remember, so
 * recompositions reuse it until one of its keys changes.
 */
package com.ixleto.iot.presentation.home

import Fd.D_2
import M0.Modifier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ixleto.iot.application.home.HomeViewModel
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.data.model.UserDeviceItem
import f0.LazyItemScope
import o3.H_2
import app.callbacks.UserDeviceSelectAction
import app.compose.theme.G3_2
import z0.Q0_2
import z0.c0_2

/**
 * Content of one rectangle device tile in the landscape home screen list.
 */
class LandscapeRectangleItemContent(
    private val userDevices: List<UserDeviceItem>,
    private val deviceManager: DeviceManager,
    private val homeViewModel: HomeViewModel,
    private val composeState: Q0_2,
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
        // Indexing throws if the list's item count is larger than userDevices.size.
        val model = userDevices[index]
        val size = HomeContentSize.homeRectCardCurrentSizes
        // model is a remember key, so a different device at this index gets a new action.
        // composeState and screenState are not keys because the action never receives them.
        val userDeviceSelectAction = remember(scope, panelConfig, accessControl, model) {
            UserDeviceSelectAction(scope, accessControl, model, panelConfig, 0)
        }
        // The tile gets the bare Modifier, with no size or test tag applied here.
        RectangleDeviceTile(
            Modifier, model, deviceManager, homeViewModel,
            composeState, size, screenState, userDeviceSelectAction
        )
    }
}
