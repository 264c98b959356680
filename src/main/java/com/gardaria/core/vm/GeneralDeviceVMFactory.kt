/*
 * Builds Hilt view models whose assisted factory needs a device's live state, its user item and a
 * command sender, taken either from a DeviceViewModel or passed in directly.
 */
package com.gardaria.core.vm

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.transport.core.commands.DeviceCommand

@Composable
inline fun <reified T: ViewModel, reified V: GenericDevVMFactory<T>> hiltGenericDevVM(
    deviceViewModel: DeviceViewModel
) : T {
    // Remembered per deviceViewModel, so the creation lambda is rebuilt only when a different
    // device view model is passed.
    val factoryProduce = remember(deviceViewModel){
        { factory: GenericDevVMFactory<T> ->
            factory.create(
                deviceViewModel.getDeviceStateLive(),
                deviceViewModel.userDeviceItem,
                deviceViewModel::sendCommands
            )
        }
    }
    // Hilt creates the assisted factory and passes it to the creation callback
    return hiltViewModel<T, V>(creationCallback = factoryProduce)
}

@Composable
inline fun <reified T: ViewModel, reified V: GenericDevVMFactory<T>> hiltGenericDevVM(
    deviceStateLive: LiveData<*>,
    userDeviceItem: LiveData<*>,
    noinline sendCommands: suspend (List<DeviceCommand>, (() -> Unit)?, Boolean) -> Unit
) : T {
        val factoryProduce = remember(deviceStateLive, userDeviceItem, sendCommands ) {
        { factory: GenericDevVMFactory<T> ->
            factory.create(
                deviceStateLive,
                userDeviceItem,
                sendCommands
            )
        }
    }
    // Hilt calls the callback with the V factory only when no T exists yet in the current store;
    // an existing instance is returned as is, and its inputs are not updated.
    return hiltViewModel<T, V>(creationCallback = factoryProduce)
}
