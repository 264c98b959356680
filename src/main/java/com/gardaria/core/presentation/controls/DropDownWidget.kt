/*
 * Shows a device setting as a pill-shaped dropdown: a generic picker of strings, plus a wrapper
 * that turns a layout item's allowed numeric values into labelled choices. In the wrapper, the
 * actual and selected device states feed getPreferredState, which feeds the item limit. That limit
 * yields the allowed values, their labels and the index to highlight. A pick is turned back into
 * its numeric value and sent to handleAction. The generic picker never writes selectedIndex, so
 * its label changes only when the caller replaces or updates that state.
 */
package com.gardaria.core.presentation.controls

import android.graphics.Bitmap
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gardaria.core.R
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.ext.getAllowedValues
import com.gardaria.core.ext.fmt
import com.gardaria.core.ext.formatStateValueToString
import com.gardaria.core.ext.getDisplayedSuffix
import com.gardaria.core.ext.getPreferredState
import com.gardaria.core.ext.itemLimit
import com.gardaria.core.ext.stateDoubleValue
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.presentation.core.style.borderBrush
import com.gardaria.core.presentation.widgets.ConditionTypes
import com.gardaria.core.presentation.widgets.WidgetConditions
import com.gardaria.core.presentation.widgets.text.Text400

/**
 * Renders the closed field and the popup menu. It reports picks through onItemClick and leaves the
 * selected index to the caller.
 */
@Composable
fun DropDownWidget(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    items: List<String>,
    onItemClick: (Int) -> Unit,
    selectedIndex: MutableState<Int>
) {
    // Local open/closed flag: a click on the field sets it only when enabled, and dismissing the
    // menu or picking an item clears it.
    val expanded = remember { mutableStateOf(false) }
    // Keyed on the index, so the label is looked up again only when selectedIndex changes.
    // getOrNull gives null for an out-of-range index (e.g. index 3 with 3 items), which makes the
    // placeholder show.
    val selectedText = remember(selectedIndex.value) { mutableStateOf(items.getOrNull(selectedIndex.value)) }
    val defaultTxt = stringResource(R.string.pick_option)

    Column(modifier = modifier.padding(8.dp)) {
        Surface(
            onClick = { if (enabled) expanded.value = true },
            modifier = Modifier
                .fillMaxWidth(1f)
                .height(50.dp),
            shape = RoundedCornerShape(50),
            color = MaterialTheme.colorScheme.surfaceVariant,
            border = BorderStroke(2.dp, borderBrush)
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                selectedText.value?.let {
                    Text400(text = it, fontSize = 14.sp)
                }
                // Placeholder shown until an option is selected
                if (selectedText.value == null) {
                    Text400(
                        text = defaultTxt,
                        color = ExtendedColorScheme.onBackgroundDisabled,
                        fontSize = 14.sp
                    )
                }
                // The arrow is turned 180 degrees while the menu is open.
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_drop_down),
                    contentDescription = null,
                    modifier = Modifier.rotate(if (expanded.value) 180f else 0f),
                    tint = MaterialTheme.colorScheme.onBackground
                )
            }
        }
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false },
            modifier = Modifier
                .alpha(if (enabled) 1f else 0.4f)
                .fillMaxWidth(0.9f)
                .background(MaterialTheme.colorScheme.background, RectangleShape),
            offset = DpOffset(10.dp, 0.dp)
        ) {
            // Each entry passes its own position to onItemClick and then closes the menu; it does
            // not set selectedIndex here.
            items.forEachIndexed { index, itemText ->
                DropdownMenuItem(
                    text = {
                        Text400(
                            text = itemText,
                            modifier = Modifier.padding(start = 8.dp),
                            fontSize = 14.sp,
                        )
                    },
                    onClick = {
                        onItemClick(index)
                        expanded.value = false
                    }
                )
                // Dividers go only between entries, so 3 items get 2 dividers.
                if (index != items.size - 1) {
                    HorizontalDivider(modifier = Modifier.padding(horizontal = 15.dp))
                }
            }
        }
    }
}

/**
 * Builds dropdown choices from the item's limit for the current device state and draws nothing
 * when there is no limit or no allowed values.
 */
@Composable
fun DropDownLayoutItemWidget(
    device: Device,
    userDevice: UserDevice,
    selectedDeviceState: State<DeviceState?>,
    actualDeviceState: State<DeviceState?>,
    item: DeviceLayoutItem,
    modifier: Modifier = Modifier,
    handleAction: HandleDeviceLayoutItemAction
) {
    val context = LocalContext.current
    // CurrentStep comes from the selected state and is 0 when it is missing or not an Int. Missing
    // states are replaced by an empty DeviceState before the preferred one is chosen. A null limit
    // returns early, so nothing is drawn.
    val itemLimit = remember(item, actualDeviceState.value, selectedDeviceState.value, device) {
        val currentStep = selectedDeviceState.value?.get("CurrentStep") as? Int ?: 0
        val state = device.getPreferredState(
            actualDeviceState.value ?: DeviceState(),
            selectedDeviceState.value ?: DeviceState(),
            item.source
        )
        item.itemLimit(device, state, currentStep)
    } ?: return
    // An empty list of allowed values also returns early, so the menu is never shown with no
    // entries.
    val values = remember(itemLimit, device) {
        itemLimit.getAllowedValues().takeIf { it.isNotEmpty() }
    } ?: return
    // Position of the limit's default among the allowed values, or 0 if it is absent. With values
    // [10, 20, 30], a default of 20 gives 1 and a default of 25 gives 0.
    val defaultValue = values.indexOf(itemLimit.defaultValue).let { index -> if (index == -1) 0 else index }
    // Each label is the item's formatted value, or fmt() when formatting returns null, followed by
    // a space and the suffix when there is one. The labels keep the order of values, so a menu
    // index maps straight back to a value.
    val stringValues = remember(values, device) {
        values.map {
            val suffix = item.getDisplayedSuffix(context, device, it, true)
            val displayText = item.formatStateValueToString(context, device, it) ?: it.fmt()
            if (suffix != null) {
                displayText + " " + suffix
            } else {
                displayText
            }
        }
    }
    // Falls back to the limit's default index when the current value is not among the allowed values
    val selectedIndex = remember(device, values, actualDeviceState.value, selectedDeviceState.value) {
        // The state's value is looked up first, then the limit default, then 0.0. With values [10,
        // 20, 30], a state value of 30 gives 2, while 25 is not found and falls to defaultValue.
        val state = device.getPreferredState(
            actualDeviceState.value ?: DeviceState(),
            selectedDeviceState.value ?: DeviceState(),
            item.source
        )
        // This is recreated whenever the keys change. It is passed to DropDownWidget as its
        // selectedIndex, so the label tracks the device state.
        mutableIntStateOf(
            values.indexOf(
                item.stateDoubleValue(device, state)
                    ?: item.limit?.defaultValue ?: 0.0
            ).takeIf { it != -1 } ?: defaultValue
        )
    }

    // Title, enabled and visible are resolved against the actual state, with the selected state as
    // fallback. The lambda receives them positionally and ignores the unused slots.
    WidgetConditions(
        device = device,
        userDevice = userDevice,
        item = item,
        state = actualDeviceState.value,
        fallbackState = selectedDeviceState.value,
        conditionTypes = listOf(
            ConditionTypes.TitleText,
            ConditionTypes.Enabled,
            ConditionTypes.Visible
        )
    ) { enabled: Boolean?,
        visible: Boolean?,
        _: Boolean?,
        titleText: String?, _: String?, _: Bitmap?, _: String? ->

        if (visible == true) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The title is left-aligned above the field and is blank when the condition yields
                // no text.
                Text400(
                    text = titleText ?: "",
                    modifier = Modifier
                        .align(Alignment.Start)
                        .padding(start = 35.dp),
                    fontSize = 14.sp
                )
                // A null enabled result counts as enabled. A picked index is mapped back to its
                // numeric value before handleAction, and an index outside values is ignored.
                DropDownWidget(
                    enabled = enabled != false,
                    items = stringValues,
                    onItemClick = { index: Int ->
                        values.getOrNull(index)?.let {
                            handleAction(item, it)
                        }
                    },
                    selectedIndex = selectedIndex
                )
            }
        }
    }
}
