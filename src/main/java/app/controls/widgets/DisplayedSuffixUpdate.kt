/*
 * Two suspend helpers that write their results into state holders passed in, rather than returning
 * anything. One stores a display suffix and a formatted value for a layout item. The other, once a
 * layout transition has reached its target, completes every visible entry with the selection
 * tracker and trims the slot map down to that target.
 */
package app.controls.widgets

import android.content.Context
import app.animation.core.LayoutStore
import util.collections2.KeyedSlotMap
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.ext.formatStateValueToString
import com.gardaria.core.ext.getDisplayedSuffix
import navigation.ClassKey
import navigation.ScreenState
import navigator.SelectionProvider
import runtime.AccessControlState
import runtime.ComposeState

@Suppress("FunctionName")
suspend fun updateDisplayedSuffix(
    __state: AccessControlState<String>,
    item: DeviceLayoutItem,
    context: Context,
    config: Device,
    stateValue: Double?,
    finalValue: AccessControlState<String>
) {
    // Both calls get the same item, config and value with the flag set to true, so the suffix and
    // the formatted number always come from the same reading.
    __state.value = getDisplayedSuffix(item, context, config, stateValue, true)
    finalValue.value = formatStateValueToString(item, context, config, stateValue, true)
}

@Suppress("FunctionName")
suspend fun completeScreenTransition(
    transition: LayoutStore<ClassKey>,
    screenState: ScreenState,
    entry: ClassKey,
    slotMap: KeyedSlotMap<String>,
    visibleEntries: ComposeState<List<ClassKey>>,
    selectionProvider: SelectionProvider
) {
    val target = transition.target
    // Acts only once the current state equals the target, and then only if no history step is
    // pending or the target is this entry. Otherwise it does nothing, so calls made mid-transition
    // leave the tracker and slots untouched.
    if (transition.transitionState.currentState == target.value &&
        (screenState.history.pending() == null || target.value == entry)
    ) {
        for (visible in visibleEntries.value) {
            selectionProvider.tracker().complete(visible)
        }
        // Keep only the slot of the entry the transition settled on
        slotMap.removeIf { key, _ -> key != target.value.id }
    }
}
