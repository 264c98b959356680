/*
 * Builds HandleDeviceLayoutItemAction callbacks for a DeviceViewModel that forward the click
 * arguments to its handleDeviceLayoutClick.
 */
package com.gardaria.core.application.device

import com.gardaria.core.data.model.DeviceLayoutItem

/**
 * Ignores the caller's final Boolean and always passes true in its place, so every click through
 * this action is sent as manual.
 */
fun DeviceViewModel.handleClickWithManual() =
    HandleDeviceLayoutItemAction { deviceLayoutItem: DeviceLayoutItem, jsonInput: Double?, allowPairing: Boolean, allowUpdate: Boolean, allowReset: Boolean, allowRemove: Boolean, allowSwitch: Boolean, allowShare: Boolean, allowDelete: Boolean, buttonsCount: Int?, _: Boolean ->
        handleDeviceLayoutClick(
            deviceLayoutItem, jsonInput, allowPairing, allowUpdate, allowReset, allowRemove, allowSwitch, allowShare, allowDelete, buttonsCount, true,
        )
    }

/**
 * Passes every argument through unchanged, including the final flag.
 */
fun DeviceViewModel.handleAction() =
    HandleDeviceLayoutItemAction { deviceLayoutItem: DeviceLayoutItem, jsonInput: Double?, allowPairing: Boolean, allowUpdate: Boolean, allowReset: Boolean, allowRemove: Boolean, allowSwitch: Boolean, allowShare: Boolean, allowDelete: Boolean, buttonsCount: Int?, isManual: Boolean ->
        handleDeviceLayoutClick(
            deviceLayoutItem, jsonInput, allowPairing, allowUpdate, allowReset, allowRemove, allowSwitch, allowShare, allowDelete, buttonsCount, isManual,
        )
    }
