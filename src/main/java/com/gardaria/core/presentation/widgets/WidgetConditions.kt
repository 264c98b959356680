/*
 * Works out how one device layout item should look and act (enabled, visible, checked, title,
 * suffix, icon and state text) and passes the results to the caller's content slot. Each value is
 * computed only when its ConditionTypes entry is in conditionTypes. Otherwise it is passed as
 * null, except enabled, which can be true. Each computed value is cached with remember, keyed on
 * the inputs. A null state or fallbackState is replaced by a default DeviceState() before any
 * extension call. One preferred state, derived once, feeds the icon, title and state text.
 */
package com.gardaria.core.presentation.widgets

import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.gardaria.core.R
import com.gardaria.core.appConfig
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.ext.getCurrentContext
import com.gardaria.core.ext.formatStateValueToString
import com.gardaria.core.ext.getDisplayedIcon
import com.gardaria.core.ext.getDisplayedSuffix
import com.gardaria.core.ext.getDisplayedTitle
import com.gardaria.core.ext.getPreferredState
import com.gardaria.core.ext.isChecked
import com.gardaria.core.ext.isEnabled
import com.gardaria.core.ext.isVisible
import com.gardaria.core.ext.stateDoubleValue
import com.gardaria.core.utils.ImageUtils

@Composable
fun WidgetConditions(
    device: Device,
    userDevice: UserDevice,
    item: DeviceLayoutItem,
    state: DeviceState?,
    fallbackState: DeviceState?,
    checkedValue: Int? = null,
    extra: Any? = null,
    conditionTypes: List<ConditionTypes> = ConditionTypes.entries,
    content: @Composable (
        enabled: Boolean?,
        visible: Boolean?,
        checked: Boolean?,
        titleText: String?,
        suffix: String?,
        icon: Bitmap?,
        stateText: String?,
    ) -> Unit,
) {
    // The context is read during composition but is not a remember key, so a context change on its
    // own does not refresh any cached value below.
    val context = getCurrentContext()

    // Recomputed when device, item, userDevice, state or fallbackState change.
    val preferredState = remember(device, item, userDevice, state, fallbackState) {
        // The item's source is the mode that decides how state and the fallback selection are
        // weighed.
        device.getPreferredState(
            state = state ?: DeviceState(),
            selection = fallbackState ?: DeviceState(),
            mode = item.source
        )
    }

    val enabled = if (conditionTypes.contains(ConditionTypes.Enabled)) {
        // checkedValue is a key here even though isEnabled does not receive it, so a new
        // checkedValue also re-runs the enabled check.
        remember(device, item, userDevice, state, fallbackState, checkedValue) {
            item.isEnabled(
                device,
                userDevice,
                state ?: DeviceState(),
                fallbackState ?: DeviceState(),
                appConfig.targetPlatform
            )
        }
    } else {
        // without an enabled check, items with preconditions stay undecided
        if (item.precondition.isNullOrEmpty()) true else null
    }

    // When the check is skipped, visible is null and the decision is left to content.
    val visible = if (conditionTypes.contains(ConditionTypes.Visible)) {
        remember(device, item, userDevice, state, fallbackState) {
            item.isVisible(
                device,
                userDevice,
                state ?: DeviceState(),
                fallbackState ?: DeviceState()
            )
        }
    } else {
        null
    }

    val checked = if (conditionTypes.contains(ConditionTypes.Checked)) {
        remember(device, item, userDevice, state, fallbackState, checkedValue) {
            item.isChecked(
                device,
                userDevice,
                state ?: DeviceState(),
                fallbackState ?: DeviceState(),
                checkedValue
            )
        }
    } else {
        null
    }

    val icon = if (conditionTypes.contains(ConditionTypes.Icon)) {
        // The same resource is given to getDisplayedIcon and is also the fallback bitmap below.
        @DrawableRes val defaultIcon = R.drawable.ic_default_program

        // preferredState is not a key, but it is derived from these same five keys, so it never
        // goes stale relative to this block.
        remember(device, item, userDevice, state, fallbackState) {
            item.getDisplayedIcon(
                context,
                device,
                true,
                preferredState,
                defaultIcon
            ).let {
                // The default bitmap is used only when the lookup returns null, the item has a
                // title and row is null. For example, a titled item with no row gets the default
                // program icon, while an item with a row keeps a null icon.
                if (it == null && item.title != null && item.row == null)
                    ImageUtils.getBitmapFromDrawable(context, defaultIcon) else it
            }
        }
    } else {
        null
    }

    val titleText = if (conditionTypes.contains(ConditionTypes.TitleText)) {
        remember(device, item, userDevice, state, fallbackState) {
            item.getDisplayedTitle(
                context = context,
                device = device,
                state = preferredState
            )
        }
    } else {
        null
    }

    val suffix = if (conditionTypes.contains(ConditionTypes.Suffix)) {
        remember(device, item, userDevice, state, fallbackState) {
            // extra is not among the keys, so the suffix is recomputed only when one of the five
            // keys changes.
            item.getDisplayedSuffix(
                context,
                device,
                state = extra,
                action = true
            )
        }
    } else {
        null
    }

    // state value (including suffix like `15 °C`)
    val stateText = if (conditionTypes.contains(ConditionTypes.Suffix)) {
        // This is gated by Suffix as well, so requesting Suffix yields both the suffix and the
        // formatted state text. The number comes from preferredState.
        remember(device, item, userDevice, state, fallbackState) {
            item.formatStateValueToString(
                context = context,
                device = device,
                value = item.stateDoubleValue(
                    device,
                    preferredState
                ),
                action = true
            )
        }
    } else {
        null
    }

    // The arguments follow the slot's parameter order, with icon in sixth place and before
    // stateText.
    content(enabled, visible, checked, titleText, suffix, icon, stateText)
}
