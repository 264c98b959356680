/*
 * Each run() collects one view-model flow with its matching collector and stays suspended until
 * the flow completes or the caller is cancelled.
 */
package app.user

import com.gardaria.core.application.user.UserViewModel

internal class UserLoadContinuation(
    private val viewModel: UserViewModel,
) {

    suspend fun run() {
        viewModel.lastSavedWeight.collect(UserFlowCollector(viewModel))
    }
}

internal class DeviceUsersLoadContinuation(
    private val viewModel: UserViewModel,
) {

    suspend fun run() {
        viewModel.deviceUsers.collect(DeviceUsersCollector(viewModel))
    }
}
