package com.gardaria.core.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.gardaria.transport.core.commands.DeviceCommand

interface GenericDevVMFactory<VM : ViewModel> {
    /**
     * Both handles have the same type, so swapped arguments still compile. Keep savedStateHandle
     * first.
     */
    fun create(
        savedStateHandle: LiveData<*>,
        commonStateHandler: LiveData<*>,
        creator: suspend (List<DeviceCommand>, (() -> Unit)?, Boolean) -> Unit
    ): VM
}
