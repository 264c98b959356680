/*
 * Turns each firmware state from the flow into a copy-update of the view model's current test
 * item. For finishing states it also sends a result code on fwChannel.
 */
package app.dalritro

import com.ixleto.iot.application.debug.tortaro.TortaRoViewModel
import com.gardaria.core.data.model.TortaRoItem
import com.gardaria.transport.firmware.core.FirmwareState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Этот класс отвечает за обработку разных этапов обновления прошивки.
 */
internal class FirmwareStateCollector(
    private val viewModel: TortaRoViewModel
) : FlowCollector<FirmwareState> {

    override suspend fun emit(value: FirmwareState) {
        // Ветви по порядковому номеру статуса: 5 — прогресс, 7 — успех, 8 — ошибка.
        when (value.status.ordinal) {
            5 -> {
                // copy keeps the other fields; if no test item is set, ?. leaves the value null.
                viewModel.currentTestItem.value =
                    viewModel.currentTestItem.value?.copy(progress = value.progress.toInt())
            }

            7 -> {
                viewModel.currentTestItem.value = viewModel.currentTestItem.value?.copy(
                    time = System.currentTimeMillis(),
                    result = TortaRoItem.TortaRoResult.OK,
                )
                // Success sends 0 and failure sends 1; trySend does not wait for a receiver.
                viewModel.fwChannel.trySend(0)
            }

            8 -> {
                viewModel.currentTestItem.value = viewModel.currentTestItem.value?.copy(
                    time = System.currentTimeMillis(),
                    result = TortaRoItem.TortaRoResult.FAILED,
                )
                viewModel.fwChannel.trySend(1)
            }

            else -> Unit
        }
    }
}
