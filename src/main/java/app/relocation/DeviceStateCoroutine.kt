/*
 * Provides a suspend block run on a CoroutineScope that picks one of six bodies by kind and casts
 * its untyped arguments to the types that body needs. The bodies launch child jobs, write
 * formatted text or icons into compose state, update edit or picker widgets, or start one async
 * task per device. A kind paired with the wrong arguments fails with a ClassCastException when it
 * runs.
 */
package app.relocation

import android.content.Context
import app.appwidget.SuspendTask
import app.config.ConfigGroup
import app.datastore.MultiTaskLambda
import app.devices.DeviceTask
import app.input.TaskInput
import app.payload.TaskPayload
import app.settings.SettingsStore
import app.state.AccessControlState
import app.state.ComposeState
import app.state.ComposeStateHolder
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.FormatRule
import com.gardaria.core.data.model.Limit
import com.gardaria.core.domain.devices.enitity.ShortDevice
import com.gardaria.core.ext.fmtBig
import com.gardaria.core.ext.formatStateValueToString
import com.gardaria.core.ext.formatValue
import com.gardaria.core.ext.itemForScrollTo
import com.gardaria.core.presentation.step.editor.editWidgetValue
import com.gardaria.core.presentation.step.editor.setEditWidgetValue
import com.gardaria.core.presentation.widgets.pickerItems
import com.gardaria.core.presentation.widgets.selectedIndex
import com.gardaria.core.presentation.widgets.setSelectedIndex
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.utils.LocaleUtils
import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Runs one of several coroutine bodies, chosen by [kind].
 * Kinds 1 to 4 keep a captured value in [subject]; kinds 0 and 5 work on the scope they run in.
 */
internal class DeviceStateCoroutine(
    private val subject: Any?,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val kind: Int
) : suspend (CoroutineScope) -> Any? {

    /**
     * Leaves subject null, for the kinds that never read it.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Serializable?, kind: Int) :
        this(null, first, second, third, fourth, kind)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (kind) {
            // Launches two children; the first job is discarded and only the second is returned.
            0 -> {
                val node = first as RelocationNode
                scope.launch(block = MultiTaskLambda(node, second as SettingsStore, third as TaskInput, null, 7))
                return scope.launch(block = DeviceTask(node, fourth as TaskPayload, null, 29))
            }
            1 -> {
                (subject as ComposeState).value = (first as DeviceLayoutItem)
                    .formatStateValueToString(second as Context, third as Device, fourth as Byte?)
            }
            // The layout item's own icon takes priority, and the program icon is only a fallback;
            // both state values become null-derived when no program on the path has a name.
            2 -> {
                // first program on the path that has a name
                val program = DeviceUtils.getProgramPath(subject as Device, first as ByteArray)
                    .firstOrNull { it.name != null }
                (second as ComposeState).value = LocaleUtils.getLocalized(program?.name)
                (third as ComposeState).value = (fourth as DeviceLayoutItem).icon ?: program?.icon
            }
            // Writes only when value is non-null and within the limit, bounds included; with min 0
            // and max 10, a value of 12 or null leaves the state untouched.
            3 -> {
                val state = fourth as ComposeState
                val limit = first as Limit
                val value = subject as Double?
                if (value != null && !(value < limit.min) && !(value > limit.max)) {
                    val defaultValue: Double = if (value < limit.min) limit.defaultValue else value
                    val rule = second as FormatRule?
                    val text = rule?.formatValue(third as Device, defaultValue, true) ?: defaultValue.fmtBig()
                    // Skips the write when the text is already shown, so an unchanged value causes
                    // no state update.
                    if (text != editWidgetValue(state)) {
                        setEditWidgetValue(state, text)
                    }
                }
            }
            4 -> {
                val selected = fourth as AccessControlState
                val number = pickerItems(third as ComposeStateHolder)[
                    (subject as ConfigGroup).itemForScrollTo(first as Context) + 2
                ].toIntOrNull()
                // Picker entries that don't parse as an Int are ignored.
                if (number != null) {
                    val current = selectedIndex(selected)
                    // The callback runs before the selection is stored, and only when the number
                    // differs from the current selection.
                    if (number != current) {
                        (second as (Int) -> Unit).invoke(number)
                        setSelectedIndex(selected, number)
                    }
                }
            }
            else -> {
                // Handles every kind not matched above, starting one async task per device with
                // the given context and returning the Deferreds in device order.
                val coroutineContext = second as CoroutineContext
                val context = third as Context
                val text = fourth as String
                return (first as List<ShortDevice>).map { device ->
                    scope.async(coroutineContext, block = SuspendTask(context, device, text, null, 23))
                }
            }
        }
        // Kinds 1 to 4 produce no result.
        return Unit
    }
}
