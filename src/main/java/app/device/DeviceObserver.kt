/*
 * Turns the view model's LiveData into flows and acts on each emission. The user device item
 * decides which state or error the view model enters, the same item also sets controller mode, and
 * discovered devices become events. Each observe method suspends while it collects, so each one
 * needs its own coroutine.
 */
package app.device

import Id.p
import androidx.lifecycle.asFlow
import com.gardaria.core.application.device.DeviceViewModel
import kotlinx.coroutines.flow.mapNotNull

class DeviceObserver(
    private val viewModel: DeviceViewModel,
) {
    suspend fun observeUserDeviceItem() {
        p.l(viewModel.userDeviceItem.asFlow().mapNotNull { it }).collect { item ->
            when {
                !item.hasItem -> DeviceEvent.ShowError(R.string.device_not_found).post(viewModel)
                item.isGuest() -> viewModel.guestClaimState()
                !item.isOwner && !item.isShared -> viewModel.claimState()
                !item.isOwnerEligible -> DeviceEvent.ShowError(R.string.access_denied).post(viewModel)
                else -> {
                    viewModel.checkDeleteOrReleaseShared(item)
                    // A restricted layout still runs the delete or release check first, then shows
                    // an error instead of control.
                    if (item.isLayoutRestricted) DeviceEvent.ShowError(R.string.no_access).post(viewModel)
                    else viewModel.controlState(item)
                }
            }
        }
    }

    suspend fun observeUserDeviceItemMapped() {
        p.l(viewModel.userDeviceItem.asFlow()).collect { item ->
            viewModel.setController(isController(item))
        }
    }

    suspend fun observeDiscoveredDevice() {
        // Nothing is posted when the device is null or when handleDevice returns null.
        viewModel.discoveredDevice.asFlow().collect { device ->
            device?.handleDevice()?.let { DeviceEvent.ShowDiscoveredDevice(device).post(viewModel) }
        }
    }

    fun applyEditStep(step: Int) = viewModel.initEditStep(step)
}
