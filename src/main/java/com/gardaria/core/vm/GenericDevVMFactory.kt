package com.gardaria.core.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.gardaria.transport.core.commands.DeviceCommand

interface GenericDevVMFactory<VM : ViewModel> {
    /**
     * Both live data have the same type, so swapped arguments still compile. Keep deviceStateLive
     * first.
     */
    fun create(
        deviceStateLive: LiveData<*>,
        userDeviceItem: LiveData<*>,
        sendCommands: suspend (List<DeviceCommand>, (() -> Unit)?, Boolean) -> Unit
    ): VM
}
