/*
 * Suspending MainViewModel extensions that refresh devices and the profile, watch the device flow,
 * and upload zipped logs.
 */
package viewmodel

import com.gardaria.core.domain.core.objects.Either
import com.gardaria.core.ui.MainViewModel
import com.gardaria.core.ui.UploadAppLogsCallback
import com.gardaria.tools.logwriter.LogWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

private suspend fun MainViewModel.refreshDeviceList() {
    // A failed refresh resets the last update time.
    lastDevicesListUpdate = when (devicesRepository.refreshDevices()) {
        is Either.Left -> 0L
        is Either.Right -> System.currentTimeMillis()
    }
    // Runs after the refresh whether it failed or succeeded.
    userDeviceManager.syncDevices(true)
}

/**
 * Moves the refresh onto the IO dispatcher and suspends until it finishes.
 */
suspend fun MainViewModel.refreshDeviceListOnIo() = withContext(Dispatchers.IO) {
    refreshDeviceList()
}

suspend fun MainViewModel.refreshProfileTask() {
    profileRepository.refreshProfile()
}

suspend fun MainViewModel.collectDevicesTask() {
    // Suspends until the devices flow completes, and the empty block drops each value.
    deviceManager.devices.collectLatest {  }
}

suspend fun MainViewModel.uploadAppLogsTask() {
    val zippedLogs = LogWriter.getLogFilesZip(appContext)
    apiService.uploadAppLogs(zippedLogs, UploadAppLogsCallback(this))
}
