/*
 * Runs a device test as an ordered list of items, each with an optional action, timeout and
 * condition, and exposes per-item results plus start and finish times as Compose state. init must
 * run first so the device and user-device flows are held as eagerly started StateFlows; setupTest
 * then loads the items as INIT. startTest launches one run on Dispatchers.Default under a mutex
 * that stopTest also takes, so cancelling sees the stored job. After a run, generateTestLogString
 * builds a text log from the current state: a counted summary followed by one block per item.
 */
package com.ixleto.iot.application.profile.devicetest

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.model.DeviceLayoutItemCondition
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.utils.jsonDecoderPretty
import com.gardaria.transport.core.utils.toJsonElement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import java.util.Date
import kotlin.time.Duration.Companion.seconds

/**
 * Runs the test items strictly one after another; each item may send an action, wait a timeout,
 * then check a condition against the device's state, in that order.
 */
class DeviceTestViewModel : ViewModel() {
    /**
     * Guards init so only the first pair of flows is ever stored.
     */
    private var isInitialized = false

    private val _testItems = mutableStateOf<List<DeviceTestItemState>>(listOf())
    val testItems: State<List<DeviceTestItemState>>
        get() = _testItems

    private val _startTime = mutableStateOf<Date?>(null)
    val startTime: State<Date?>
        get() = _startTime

    private val _finishTime = mutableStateOf<Date?>(null)
    val finishTime: State<Date?>
        get() = _finishTime

    /**
     * Holds only the most recently started run, which stopTest cancels.
     */
    private lateinit var testingJob: Job
    private lateinit var currentElement: DeviceTestItem

    private val mutex = Mutex()

    /**
     * Both flows are lateinit and set by init; a condition step reads them, so init must come
     * before startTest.
     */
    private lateinit var userDeviceItem: StateFlow<Any?>
    private lateinit var deviceStateFlow: StateFlow<Any?>
    private lateinit var conditionChannel: Channel<TestItemStatus>

    companion object {
        // Printed after the summary and after every item block in the log.
        const val logDivider = "--------------------------------------"
    }

    private fun startTestInternal(
        sendInstruction: (DeviceInstruction) -> Unit,
    ) = viewModelScope.launch(Dispatchers.Default) {
        var index = 0

        // A fresh rendezvous channel per run for startConditionTimeout; this loop does not receive.
        conditionChannel = Channel()
        _startTime.value = Date()

        var startFault = false

        // Size is read again on each pass, so the loop follows the list as it stands at that
        // moment.
        while (index < _testItems.value.size) {
            val itemState = testItems.value[index]
            currentElement = itemState.testItem

            if (itemState.testItem.action != null) {
                try {
                    sendInstruction(itemState.testItem.action)

                    // Each status update copies the itemState snapshot taken at the top of the
                    // pass, so a later step's status replaces an earlier one for the same item.
                    actionUpdateItem(index, itemState.copy(status = TestItemStatus.OK))
                } catch (err: Throwable) {
                    updateItem(index, itemState.copy(status = TestItemStatus.FAIL))
                    // A failing action ends the whole run; later items stay as they were.
                    startFault = true
                    break
                }
            }

            if (itemState.testItem.timeout != null) {
                // The value is converted to Int and used as whole seconds, e.g. a timeout of 5
                // waits five seconds.
                delay(itemState.testItem.timeout.toInt().seconds)
                updateItem(index, itemState.copy(status = TestItemStatus.OK))
            }

            if (itemState.testItem.condition != null) {
                // The device's state now decides; a FAIL keeps the values seen for the log.
                val item = userDeviceItem.filterNotNull().first() as UserDeviceItem
                // With no device state yet, an empty DeviceState is checked instead.
                val state = deviceStateFlow.value as DeviceState? ?: DeviceState()
                val met = DeviceUtils.stateMeetsConditions(item.device, item.userDevice, state, state, itemState.testItem.condition, null)
                val seen = DeviceUtils.stateConditionsDiff(state, itemState.testItem.condition).toJsonElement
                updateItem(
                    index,
                    if (met) itemState.copy(status = TestItemStatus.OK)
                    else itemState.copy(status = TestItemStatus.FAIL, failedValues = jsonDecoderPretty.encodeToString(JsonElement.serializer(), seen))
                )
            }

            index += 1
        }

        // After a failed action the run ends here, so finishTime stays null and the summary comes
        // out null.
        if (startFault) return@launch

        conditionChannel.close()

        _finishTime.value = Date()
    }

    /**
     * Builds a new list so the Compose state sees a new value; an index outside the list leaves
     * every item unchanged.
     */
    private fun updateItem(i: Int, item: DeviceTestItemState) {
        _testItems.value = _testItems.value.mapIndexed { index, deviceTestItemState ->
            if (i == index) {
                item
            } else {
                deviceTestItemState
            }
        }
    }

    // Puts item at position i; the other items keep their results
    fun actionUpdateItem(i: Int, item: DeviceTestItemState) {
        _testItems.value = _testItems.value.mapIndexed { index, deviceTestItemState ->
            if (i == index) {
                item
            } else {
                deviceTestItemState
            }
        }
    }

    fun generateSummaryText(
        startDate: Date?,
        finishDate: Date?,
        items: List<DeviceTestItemState>
    ): String? {
        // Either missing time yields null, as for a run not yet finished or one ended by a failed
        // action.
        if (startDate == null) return null
        if (finishDate == null) return null

        val sb = StringBuilder()
            .append("test started: $startDate").append('\n')
            .append("test finished: $finishDate").append('\n')


        var actionsCompleted = 0
        var actionsTotal = 0

        var conditionsPassed = 0
        var conditionsTotal = 0


        // An item with both an action and a condition counts in both totals with its single
        // status; e.g. two OK action items and one FAIL condition item give actionsCompleted 2/2
        // and conditionsPassed 0/1.
        items.forEach {
            if (it.testItem.action != null) {
                actionsTotal += 1

                if (it.status == TestItemStatus.OK) {
                    actionsCompleted += 1
                }
            }

            if (it.testItem.condition != null) {
                conditionsTotal += 1

                if (it.status == TestItemStatus.OK) {
                    conditionsPassed += 1
                }
            }
        }

        sb.append("actionsCompleted: $actionsCompleted/$actionsTotal").append('\n')
        sb.append("conditionsPassed: $conditionsPassed/$conditionsTotal").append('\n')

        return sb.toString()
    }


    fun generateTestLogString(): String {
        val sb = StringBuilder()

        val startDate = startTime.value
        val finishDate = finishTime.value
        val items = testItems.value

        // A null summary is appended by StringBuilder as the text null.
        sb.append(
            generateSummaryText(
                startDate = startDate,
                finishDate = finishDate,
                items = items
            )
        )

        sb.append("\n$logDivider\n")

        items.forEachIndexed { index, it ->
            when {
                it.testItem.action != null -> {
                    sb.append("$index. Action: ${it.status.name}")
                    sb.append('\n')
                    sb.append(
                        jsonDecoderPretty.encodeToString(
                            DeviceInstruction.serializer(),
                            it.testItem.action,
                        )
                    )
                    sb.append('\n')
                }

                it.testItem.condition != null -> {
                    sb.append("$index. Condition: ${it.status.name}")

                    sb.append('\n')

                    sb.append(
                        jsonDecoderPretty.encodeToString(
                            ListSerializer(DeviceLayoutItemCondition.serializer()),
                            it.testItem.condition,
                        )
                    )


                    sb.append('\n')


                    // failedValues already holds pretty JSON; encoding it with String.serializer
                    // writes it as one quoted, escaped string.
                    if (it.failedValues != null) {
                        sb.append("\nActual values\n")

                        sb.append(
                            jsonDecoderPretty.encodeToString(
                                String.serializer(),
                                it.failedValues,
                            )
                        )

                        sb.append('\n')
                    }
                }

                it.testItem.timeout != null -> {
                    sb.append("$index. Timeout: ${it.status.name}")
                    sb.append('\n')

                    sb.append(it.testItem.timeout.toString())
                    sb.append('\n')
                }
            }

            sb.append("$logDivider\n")
        }

        return sb.toString()
    }


    fun setupTest(
        items: List<DeviceTestItem>,
    ) = viewModelScope.launch {
        // Every item restarts at INIT with no failed values.
        _testItems.value = items.map { DeviceTestItemState(testItem = it, status = TestItemStatus.INIT) }
    }

    fun init(
        userDeviceItem: Flow<Any?>,
        deviceState: Flow<Any?>,
    ) {
        if (isInitialized) return
        isInitialized = true

        // Eagerly started, so the latest value is kept from init onward; both start as null.
        this.deviceStateFlow = deviceState
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)
        this.userDeviceItem = userDeviceItem.filterNotNull()
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)
    }

    fun startTest(
        sendInstruction: (DeviceInstruction) -> Unit,
    ) = viewModelScope.launch {
        mutex.withLock {
            testingJob = startTestInternal(sendInstruction)
        }
    }

    fun stopTest() = viewModelScope.launch {
        mutex.withLock {
            // A stop before any start does nothing.
            if (this@DeviceTestViewModel::testingJob.isInitialized) testingJob.cancel()
        }
    }

    /**
     * delay takes milliseconds here; the send on the rendezvous channel suspends until something
     * receives it.
     */
    fun startConditionTimeout(timeout: Long) = viewModelScope.launch(Dispatchers.Main) {
        delay(timeout)
        conditionChannel.send(TestItemStatus.FAIL)
    }
}
