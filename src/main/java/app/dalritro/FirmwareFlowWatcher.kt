/*
 * Either feeds the firmware flow to a FirmwareStateCollector until collection ends, or runs one
 * timed wait.
 */
package app.dalritro

import com.ixleto.iot.application.debug.tortaro.TortaRoViewModel
import kotlinx.coroutines.delay

/**
 * Режим 0 собирает состояния прошивки, иначе ожидает таймаут переподключения устройства.
 */
internal class FirmwareFlowWatcher(
    private val viewModel: TortaRoViewModel,
    private val mode: Int,
) {

    suspend fun run() {
        if (mode==0) {
            viewModel.firmwareFlow.collect(FirmwareStateCollector(viewModel))
        } else {
            viewModel.getLog("timeoutStarted 180000 ms")
            // Exposes the 180000 ms wait to observers before suspending. After the wait, null goes
            // to the firmware-version channel, or nothing is sent if that channel is null.
            viewModel.delayMutableState.longValue = 180000L
            delay(180000L)
            viewModel.getLog("reconnect timeout")
            viewModel.deviceFwVersionChannel?.trySend(null)
        }
    }
}
