/*
 * Runs a device self-test over the view model's test items, one at a time and in list order,
 * moving each from QUEUED to PROGRESS to OK or FAIL. The item being run is published through
 * viewModel.currentElement under viewModel.mutex. Timed items wait on a rendezvous channel exposed
 * as viewModel.conditionChannel, so a true result can come from outside this loop. _startTime and
 * _finishTime bracket the run.
 */
package device.test.di

import androidx.lifecycle.viewModelScope
import com.ixleto.iot.application.profile.devicetest.DeviceTestViewModel
import com.ixleto.iot.application.profile.devicetest.TestItemStatus
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.ext.toJsonElement
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.utils.jsonDecoderPretty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonElement
import java.util.Date

class DeviceTestRunLambda(
    val viewModel: DeviceTestViewModel,
    val onAction: (Any) -> Unit
) {


    suspend operator fun invoke(
        coroutineScope: CoroutineScope
    ): Unit {
        // Returning here happens before the start time and statuses are touched, so a missing item
        // or device leaves the previous run's results in place.
        val userDeviceItem = viewModel.userDeviceItem.value ?: return
        val device = userDeviceItem.device ?: return

        viewModel._startTime.value = Date()
        viewModel._finishTime.value = null
        // Every item is reset to QUEUED up front, and later updates copy from this snapshot rather
        // than from the live list.
        val items = viewModel._testItems.value.map { state ->
            state.copy(status = TestItemStatus.QUEUED)
        }
        viewModel._testItems.value = items

        items.forEachIndexed { index, item ->
            val testItem = item.testItem
            // The write happens under the shared mutex so code that reads currentElement under the
            // same lock sees the item now running.
            viewModel.mutex.withLock {
                viewModel.currentElement = item.testItem
            }
            viewModel.updateItem(index, item.copy(status = TestItemStatus.PROGRESS))
            // Action wins over timeout, and timeout over condition; an item with none of the three
            // keeps its PROGRESS status.
            if (testItem.action != null) {
                this.onAction.invoke(testItem.action)
                viewModel.updateItem(index, item.copy(status = TestItemStatus.OK))
            } else if (testItem.timeout != null) {
                // With RENDEZVOUS, each send suspends until the receive below takes it, so the
                // first value delivered decides the item.
                val channel = Channel<Boolean>(Channel.RENDEZVOUS)
                viewModel.conditionChannel = channel
                // Reports a failed wait once the item's timeout has run out
                val timeoutJob = viewModel.viewModelScope.launch {
                    // delay takes milliseconds, so a timeout of 5000 sends false after five
                    // seconds.
                    delay(testItem.timeout.toLong())
                    viewModel.conditionChannel?.send(false)
                }
                // Suspends until either the condition result or the timeout arrives
                val conditionMet = channel.receive()
                // Only a timed-out item that has a condition fails; a false result without a
                // condition falls through and is marked OK.
                if (!conditionMet && testItem.condition != null) {
                    val realDeviceState = viewModel.deviceStateFlow.value ?: DeviceState()
                    // The failure text is the pretty-printed JSON of the difference between the
                    // actual state and the expected condition.
                    val concatenate = jsonDecoderPretty.encodeToString(
                        JsonElement.serializer(),
                        DeviceUtils.stateConditionsDiff(realDeviceState, testItem.condition)
                            .toJsonElement
                    )
                    viewModel.updateItem(
                        index,
                        item.copy(status = TestItemStatus.FAIL, error = concatenate)
                    )
                } else {
                    viewModel.updateItem(index, item.copy(status = TestItemStatus.OK))
                }
                // Cancelling stops a pending timeout from sending false after the item has already
                // been decided.
                timeoutJob.cancel()
                channel.close()
            } else if (testItem.condition != null) {
                val deviceState = viewModel.deviceStateFlow.value ?: DeviceState()
                // The current state is passed twice, in two separate argument positions.
                if (DeviceUtils.stateMeetsConditions(
                        device,
                        userDeviceItem.userDevice,
                        deviceState,
                        deviceState,
                        testItem.condition,
                        null
                    )
                ) {
                    viewModel.updateItem(index, item.copy(status = TestItemStatus.OK))
                } else {
                    val realDeviceState = viewModel.deviceStateFlow.value ?: DeviceState()
                    val concatenate = jsonDecoderPretty.encodeToString(
                        JsonElement.serializer(),
                        DeviceUtils.stateConditionsDiff(realDeviceState, testItem.condition)
                            .toJsonElement
                    )
                    viewModel.updateItem(
                        index,
                        item.copy(status = TestItemStatus.FAIL, error = concatenate)
                    )
                }

            }
        }

        viewModel._finishTime.value = Date()
    }

}
