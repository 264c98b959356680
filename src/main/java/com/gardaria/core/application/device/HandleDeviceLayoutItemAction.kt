/*
 * Wraps a layout-item handler so callers pass an item plus only the flags they change, with
 * defaults filled in.
 */
package com.gardaria.core.application.device

import com.gardaria.core.data.model.DeviceLayoutItem

/** The click handler's shape: DeviceViewModel.handleDeviceLayoutClick and the screens' lambdas. */
typealias DeviceLayoutItemOperation = (DeviceLayoutItem, Double?, Boolean, Boolean, Boolean, Boolean, Boolean, Boolean, Boolean, Int?, Boolean) -> Unit

data class HandleDeviceLayoutItemAction(
    private val action: DeviceLayoutItemOperation,
) {

    /**
     * Defaults are not uniform: isVisible, isEnabled and isFavorite start true, the other flags
     * false, and amount and slot null.
     */
    operator fun invoke(
        deviceLayoutItem: DeviceLayoutItem,
        amount: Double? = null,
        isSelected: Boolean = false,
        isVisible: Boolean = true,
        isChecked: Boolean = false,
        isEnabled: Boolean = true,
        isLocked: Boolean = false,
        isHidden: Boolean = false,
        isFavorite: Boolean = true,
        slot: Int? = null,
        isForced: Boolean = false,
    ) {
        // Arguments go positionally in the typealias order, so reordering either list silently
        // swaps same-typed Boolean flags.
        return action(
            deviceLayoutItem, amount, isSelected, isVisible, isChecked, isEnabled, isLocked,
            isHidden, isFavorite, slot, isForced,
        )
    }
}
