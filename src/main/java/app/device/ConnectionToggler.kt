/*
 * Switches the view model between connected and disconnected and restarts its per-field timeout
 * jobs. connect and disconnect both hold connectionMutex, so the isResumed flag and the connection
 * instance always change together. scheduleDelays first replaces the timeout scope, then takes
 * mockStateMutex and launches one job for each mockCommandsTime entry.
 */
package app.device

import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.tools.logwriter.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

/**
 * Connects or disconnects the device under the connection mutex and
 * schedules per-field mock-state timeouts.
 */
class ConnectionToggler(private val viewModel: DeviceViewModel) {

    suspend fun connect() {
        viewModel.connectionMutex.withLock {
            // A repeated connect while already resumed returns without logging or refreshing the
            // connection.
            if (viewModel.isResumed) return@withLock
            Log.d(DeviceViewModel.TAG, "connect()")
            viewModel.isResumed = true
            viewModel.updateConnectionNow()
        }
    }

    suspend fun disconnect() {
        viewModel.connectionMutex.withLock {
            // The flag is cleared even when there is no connection, so the next connect call goes
            // ahead.
            viewModel.isResumed = false
            if (viewModel.deviceConnection != null) {
                Log.d(DeviceViewModel.TAG, "disconnect()")
                // The callback is removed before the instance is set to null, so the old
                // connection no longer reports to the view model.
                viewModel.deviceConnection?.removeConnectionCallback(viewModel.connectionCallback)
                viewModel.updateConnectionInstance(null)
            }
        }
    }

    suspend fun scheduleDelays() {
        // Cancelling stops the timeout jobs of an earlier call; a cancelled scope cannot launch
        // new jobs, so a fresh one is created.
        viewModel.timeoutScope.cancel()
        viewModel.timeoutScope = CoroutineScope(Dispatchers.Default)
        Log.d(DeviceViewModel.TAG, "runScheduleDelay for ${viewModel.mockCommandsTime.size} fields")
        viewModel.mockStateMutex.withLock {
            for (entry in viewModel.mockCommandsTime.entries) {
                // launch does not suspend, so the lock covers only starting the jobs. For example,
                // three entries start three concurrent jobs, and these may run after the lock is
                // released.
                viewModel.timeoutScope.launch {
                    viewModel.executeOnTimeoutDefault(entry.key, entry.value)
                }
            }
        }
    }
}
