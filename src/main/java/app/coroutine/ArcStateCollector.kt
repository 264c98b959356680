/*
 * Collects one value into a launch scope and records a step from the payload's counter into a
 * shared int reference, which the caller can read after collect returns. When notify is set, it
 * posts a ValueEvent to the payload's updates. A separate helper turns arc state into a display
 * string.
 */
package app.coroutine

import android.content.Context
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.presentation.controls.formatArcStateValueToString
import kotlin.jvm.internal.Ref
import state.ValueState

class ArcStateCollector (
    private val step: Ref.IntRef,
    private val payload: PayloadHandler,
    private val value: Any?,
    private val notify: Boolean,
) {


    // Stores the current step, emits the value and, if asked, posts an update with its hash and step.
    suspend fun collect(scope: LaunchBlock) {


        val source = payload.counter()
        // The counter value must be a Number, or the cast throws before anything is emitted.
        step.element = (source.current() as Number).toInt()

        scope.emit(value)
        if (notify) {
            payload.updates.post(
                ValueEvent(
                    value,
                    value?.hashCode() ?: 0,
                    step.element
                )
            )
        }
    }

    fun updateValue(state: ValueState, item: DeviceLayoutItem, context: Context, device: Device, stepValue: Int, listValue: List<Any>, isDark: Boolean) {
        // The final argument is always false here.
        state.value = formatArcStateValueToString(item, context, device, stepValue, listValue, isDark, false)
    }

}
