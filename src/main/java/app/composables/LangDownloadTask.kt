/*
 * Shows the shared firmware state as connecting, then either clears it and starts downloading lang
 * through the view model, or sets a lost-connection error.
 */
package app.composables

import androidx.compose.runtime.MutableState
import com.ixleto.iot.application.device.settings.voice.DeviceLangViewModel
import com.gardaria.transport.firmware.core.FirmwareError
import com.gardaria.transport.firmware.core.FirmwareState

internal class LangDownloadTask(
    private val state: MutableState<FirmwareState?>,
    private val viewModel: DeviceLangViewModel,
    private val lang: String,
) {
    suspend fun run() {
        state.value = FirmwareState.connecting
        if (viewModel.canStartDownloadLang()) {
            // Null replaces the connecting state before downloadLang runs.
            state.value = null
            viewModel.downloadLang(lang)
        } else {
            state.value = FirmwareState.error(FirmwareError.LOST_CONNECTION)
        }
    }
}
