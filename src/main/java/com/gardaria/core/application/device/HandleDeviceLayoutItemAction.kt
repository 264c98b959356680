package com.gardaria.core.application.device

import com.gardaria.core.data.model.DeviceLayoutItem
import td.DeviceLayoutItemOperation

data class HandleDeviceLayoutItemAction(
    private val action: DeviceLayoutItemOperation,
) {

    /**
     * isVisible, isEnabled and isFavorite default to true and the other flags to false, so a
     * caller passing only the item gets those values.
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
        // Named arguments keep the many boolean flags from being swapped by position.
        return action.execute(
            deviceLayoutItem = deviceLayoutItem,
            amount = amount,
            isSelected = isSelected,
            isVisible = isVisible,
            isChecked = isChecked,
            isEnabled = isEnabled,
            isLocked = isLocked,
            isHidden = isHidden,
            isFavorite = isFavorite,
            slot = slot,
            isForced = isForced,
        )
    }
}
