package app.firmware

import com.gardaria.core.TempValues
import com.gardaria.transport.firmware.core.FirmwareState
import compose.ComposeState

// Starts the firmware cool-down delay once the upload state reaches "done".
class FirmwareCoolDownCoroutine(
    private val deviceId: String,
    private val uploadState: ComposeState<FirmwareState?>,
) {
    fun coolDown() {
        // Any other state, including null, does nothing, so calls made before the upload finishes
        // set no delay.
        if (uploadState.value == FirmwareState.done) {
            TempValues.setupFirmwareCoolDownDelay(deviceId)
        }
    }
}
