/*
 * Works as a function from GenericDevVMFactory to ViewModel, feeding it the live state, item and
 * command sender of one DeviceViewModel.
 */
package com.ixleto.iot.presentation.device

import androidx.lifecycle.ViewModel
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.vm.GenericDevVMFactory

class DeviceVmFactory185(private val model: DeviceViewModel) : (GenericDevVMFactory) -> ViewModel {
    /**
     * getDeviceStateLive runs on every invoke, and sendCommands stays bound to this model.
     */
    override fun invoke(factory: GenericDevVMFactory) : ViewModel = factory.create(
        model.getDeviceStateLive(),
        model.userDeviceItem,
        model::sendCommands
    )
}
