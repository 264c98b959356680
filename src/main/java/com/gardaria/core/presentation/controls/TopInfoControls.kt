/*
 * Composables that draw a device layout item as a title above its formatted state value.
 * InfoWidget leaves visibility, title and value text to WidgetConditions, giving it the actual
 * state first and the selected state as fallback. TopInfoLayoutItemWidget works out its title and
 * value itself and caches them with remember, keyed on the item, the device and both states.
 * HeaderContainerItemWidget draws only the title and must be called inside a Row, because it takes
 * a share of the row's width.
 */
package com.gardaria.core.presentation.controls

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.ext.getCurrentContext
import com.gardaria.core.ext.formatStateValueToString
import com.gardaria.core.ext.getDisplayedTitle
import com.gardaria.core.ext.getPreferredState
import com.gardaria.core.ext.stateDoubleValue
import com.gardaria.core.presentation.widgets.ConditionTypes
import com.gardaria.core.presentation.widgets.WidgetConditions
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.presentation.widgets.text.Text500

/**
 * An info item: its title over its current value with suffix, read from the preferred of the
 * actual and the selected state. Nothing is drawn without a device or while the item is hidden.
 */
@Composable
fun InfoWidget(
    modifier: Modifier,
    item: DeviceLayoutItem,
    userDeviceItem: State<UserDeviceItem?>,
    actualDeviceState: State<DeviceState?>,
    selectedDeviceState: State<DeviceState?>,
    titleTestTag: String? = null,
    valueTestTag: String? = null,
    userViewModel: UserViewModel,
) {
    // The item, its device and its userDevice must all be non-null, or nothing is emitted. Reading
    // userDeviceItem.value here ties this composable to that State, so a change to it recomposes
    // the widget.
    val device = userDeviceItem.value?.device ?: return
    val userDevice = userDeviceItem.value?.userDevice ?: return
    // Three condition types are requested. Of the seven lambda parameters, only the second
    // (visibility), the fourth (title text) and the seventh (state text) are used.
    WidgetConditions(
        device = device,
        userDevice = userDevice,
        item = item,
        state = actualDeviceState.value,
        fallbackState = selectedDeviceState.value,
        conditionTypes = listOf(ConditionTypes.Visible, ConditionTypes.TitleText, ConditionTypes.Suffix)
    ) { _, visible, _, titleText, _, _, stateText ->
        if (visible == false) return@WidgetConditions
        // Only an explicit false visibility hides the item, so a null visibility result still
        // draws the column.
        Column(
            modifier,
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null title or test tag becomes an empty string, so the title Text is still
            // composed. The title may wrap to two lines.
            Text400(
                titleText.orEmpty(),
                Modifier.testTag(titleTestTag.orEmpty()),
                textAlign = TextAlign.Center,
                maxLines = 2
            )
            // The value is limited to one line at 20sp, and isAutoSized is passed on to Text500.
            Text500(
                stateText.orEmpty(),
                Modifier.testTag(valueTestTag.orEmpty()),
                fontSize = 20.sp,
                maxLines = 1,
                isAutoSized = true
            )
        }
    }
}

/**
 * The title row of a container tile.
 */
@Composable
fun RowScope.HeaderContainerItemWidget(
    modifier: Modifier,
    item: DeviceLayoutItem,
    userDeviceItem: State<UserDeviceItem?>,
) {
    val context = getCurrentContext()
    // A null device is passed through to getDisplayedTitle. If no title comes back, the header
    // draws nothing.
    val title = item.getDisplayedTitle(context, userDeviceItem.value?.device) ?: return
    // weight(1f) comes from the RowScope receiver and gives the title the row's remaining width
    // after its siblings.
    Text500(title, modifier.weight(1f).padding(vertical = 8.dp), textAlign = TextAlign.Start)
}

/**
 * One item of a device's top info row: its title over its value with suffix, between the given
 * leading and trailing content, read from the preferred of the actual and the selected state.
 */
@Composable
fun TopInfoLayoutItemWidget(
    item: DeviceLayoutItem,
    modifier: Modifier,
    actualDeviceState: State<DeviceState?>,
    selectedDeviceState: State<DeviceState?>,
    device: Device,
    leadingContent: @Composable () -> Unit = {},
    trailingContent: @Composable () -> Unit = {},
    userViewModel: UserViewModel,
    color: Color = MaterialTheme.colorScheme.onBackground,
) {
    val context = getCurrentContext()
    // Both states are read during composition, so a change to either one recomposes the widget and
    // changes the value cache's keys.
    val actual = actualDeviceState.value
    val selected = selectedDeviceState.value
    // The context is not a remember key, so the cached title is only rebuilt when the item or the
    // device changes.
    val title = remember(item, device) { item.getDisplayedTitle(context, device).orEmpty() }
    // The value is rebuilt whenever the item, the device or either state changes.
    val value = remember(item, device, actual, selected) {
        // A null state is replaced by a default-constructed DeviceState, so getPreferredState
        // always receives two non-null states.
        val state = device.getPreferredState(actual ?: DeviceState(), selected ?: DeviceState())
        // The number is taken from the chosen state, and the formatted text falls back to an empty
        // string when formatting returns null.
        item.formatStateValueToString(context, device, item.stateDoubleValue(device, state), true).orEmpty()
    }
    // The leading and trailing content keep their own widths, while the middle column takes the
    // remaining space through weight(1f).
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        leadingContent()
        Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
            // The title uses the given color at 60% alpha and the value uses it fully opaque, so
            // one color parameter sets both.
            Text400(title, color = color.copy(alpha = 0.6f), textAlign = TextAlign.Center, maxLines = 1)
            Text500(value, color = color, fontSize = 16.sp, maxLines = 1, isAutoSized = true)
        }
        trailingContent()
    }
}
