/*
 * Routes a settings layout item action. Items whose measure is "nfcReset" only emit ShowNfcReset.
 * Every other item goes to handleAction with its value and all permission flags passed through
 * unchanged.
 */
package com.gardaria.core.application.device

import com.gardaria.core.data.model.DeviceLayoutItem

internal suspend fun DeviceSettingsViewModel.LayoutItemActionHandler(
    item: DeviceLayoutItem,
    value: Double?,
    allowPairing: Boolean,
    allowUpdate: Boolean,
    allowReset: Boolean,
    allowRemove: Boolean,
    allowSwitch: Boolean,
    allowShare: Boolean,
    allowDelete: Boolean,
    allowManage: Int?,
    allowUseAsLocal: Boolean
) {
    if (item.measure == "nfcReset") {
        _eventsFlow.emit(DeviceSettingsViewModel.Event.ShowNfcReset)
    } else {
        handleAction(
            item,
            value,
            allowPairing,
            allowUpdate,
            allowReset,
            allowRemove,
            allowSwitch,
            allowShare,
            allowDelete,
            allowManage,
            allowUseAsLocal
        )
    }
}
