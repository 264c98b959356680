package app.firmware

import com.gardaria.core.TempValues
import com.gardaria.transport.firmware.core.FirmwareState

// Starts the firmware cool-down delay once the upload state reaches "done".
class FirmwareCoolDownCoroutine(
    private val deviceId: String,
    private val uploadState: FirmwareState?,
) {
    // The screen only constructs it inside LaunchedEffect, so construction runs it.
    init { coolDown() }

    fun coolDown() {
        // Any other state, including null, does nothing, so calls made before the upload finishes
        // set no delay.
        if (uploadState == FirmwareState.done) {
            TempValues.setupFirmwareCoolDownDelay(deviceId)
        }
    }
}
