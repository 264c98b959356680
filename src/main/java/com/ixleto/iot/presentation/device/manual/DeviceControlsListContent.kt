/*
 * Builds the content of a lazy list for a device's manual controls. An instance is passed where a
 * LazyListScope lambda is expected. When called, it adds up to two leading items and then hands
 * every remaining argument, unchanged, to controlsListItems. The items appear in the order they
 * are added: the optional spacer, then the caller's content, then whatever controlsListItems adds.
 */
package com.ixleto.iot.presentation.device.manual

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixleto.iot.application.device.history.HistoryViewModel
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.domain.device.controls.DeviceControlsItem

/**
 * The fields are set once at construction. The MutableState and MutableIntState holders are shared
 * by reference, so their current values reach controlsListItems on each call. The Boolean and List
 * fields only change if a new instance is built.
 */
class DeviceControlsListContent(
    private val showSpacer: Boolean,
    private val showBanner: MutableState<Boolean>,
    private val orderedItems: List<DeviceControlsItem>,
    private val userViewModel: UserViewModel,
    private val deviceViewModel: DeviceViewModel,
    private val historyViewModel: HistoryViewModel,
    private val selectionState: MutableState<*>,
    private val counterState: MutableState<*>,
    private val counterHolder: MutableIntState,
    private val ungroupedHiddenState: MutableState<*>,
    private val groupsHiddenState: MutableState<*>,
    private val activeFilters: Boolean,
    private val handleAction: HandleDeviceLayoutItemAction,
    private val onItemClick: (DeviceControlsItem) -> Unit,
    private val onItemLongClick: (DeviceControlsItem) -> Unit,
    private val onItemDragStart: (DeviceControlsItem) -> Unit,
    private val onItemDragEnd: (DeviceControlsItem) -> Unit,
    private val itemContent: @Composable LazyItemScope.() -> Unit
) : (LazyListScope) -> Unit {

    /**
     * The item's index follows the call order. With showSpacer true, the spacer is index 0 and
     * itemContent is index 1. With showSpacer false, itemContent is index 0.
     */
    override fun invoke(lazyListScope: LazyListScope) {

        if (showSpacer) {
            lazyListScope.item { Spacer(Modifier.height(60.dp)) }
        }

        // This item is added even when orderedItems is empty.
        lazyListScope.item { itemContent() }

        controlsListItems(
            lazyListScope = lazyListScope,
            showBanner = showBanner,
            orderedItems = orderedItems,
            userViewModel = userViewModel,
            deviceViewModel = deviceViewModel,
            historyViewModel = historyViewModel,
            selectionState = selectionState,
            counterState = counterState,
            counterHolder = counterHolder,
            ungroupedHiddenState = ungroupedHiddenState,
            groupsHiddenState = groupsHiddenState,
            activeFilters = activeFilters,
            handleAction = handleAction,
            onItemClick = onItemClick,
            onItemLongClick = onItemLongClick,
            onItemDragStart = onItemDragStart,
            onItemDragEnd = onItemDragEnd
        )
    }
}
