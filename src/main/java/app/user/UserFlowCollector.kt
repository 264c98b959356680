/*
 * Three flow collectors feed UserViewModel. One passes each last saved weight to selectDate. One
 * keeps the selected device-user slot on an occupied slot. One copies the device's reported
 * current user into the selection and stores the latest device state.
 */
package app.user

import androidx.lifecycle.viewModelScope
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.db.entity.UserWeight
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.ext.emptyUUID
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class UserFlowCollector(
    private val viewModel: UserViewModel,
) : FlowCollector<UserWeight?> {

    override suspend fun emit(value: UserWeight?) {
        viewModel.selectDate(value)
    }
}

internal class DeviceUsersCollector(
    private val viewModel: UserViewModel,
) : FlowCollector<List<UUID>?> {

    override suspend fun emit(value: List<UUID>?) {
        if (value != null) {
            val selectedUserId = viewModel.selectedDeviceUserId.value
            if (viewModel.deviceHasUser(value)) {
                // getOrNull gives null for an out-of-range index, and null is not emptyUUID, so an
                // out-of-range selection is left alone; with slots [empty, A, B] and selection 0,
                // the selection moves to 1.
                if (value.getOrNull(selectedUserId) == emptyUUID) {
                    // The selected slot is empty: fall back to the first occupied slot, or slot 0
                    val firstUserIndex = value.indexOfFirst { it != emptyUUID }
                    val userIndex = if (firstUserIndex >= 0) firstUserIndex else 0
                    if (selectedUserId != userIndex) {
                        viewModel.selectDeviceUser(userIndex)
                    }
                    return
                }
            } else if (viewModel.authManager.isAuthorized()) {
                if (selectedUserId != 0) {
                    viewModel.selectDeviceUser(0)
                }
                // When the device has no users and the session is authorized, DeviceUserSetup runs
                // in viewModelScope on the IO dispatcher, so emit returns without waiting for it.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    DeviceUserSetup(viewModel).run()
                }
            }
        }
    }
}

internal class DeviceStateCollector(
    private val viewModel: UserViewModel,
) : FlowCollector<DeviceState?> {

    override suspend fun emit(value: DeviceState?) {
        if (value != null) {
            val currentUser = value.getStateDoubleValue("CurrUser")
            if (currentUser != null) {
                val userId = currentUser.toInt()
                if (userId != viewModel.selectedDeviceUserId.value) {
                    // The device's value overrides the local selection and is written straight to
                    // the backing flow, but only when it differs.
                    viewModel._selectedDeviceUserId.value = userId
                }
            }
        }
        // This runs on every emission, so a null state is stored as a default DeviceState rather
        // than leaving the old state in place.
        viewModel.deviceStateFlow.value = value ?: DeviceState()
    }
}
