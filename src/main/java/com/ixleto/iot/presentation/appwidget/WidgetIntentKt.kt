/*
 * Builds a Glance action that, when tapped, runs AppWidgetActionCallback with the device MAC and
 * the command type packed into action parameters, plus an optional layout item.
 */
package com.ixleto.iot.presentation.appwidget

import androidx.glance.action.Action
import androidx.glance.action.mutableActionParametersOf
import androidx.glance.appwidget.action.actionRunCallback
import com.ixleto.iot.presentation.appwidget.widget.AppWidgetActionCallback
import com.gardaria.core.data.model.DeviceLayoutItem

public fun buildWidgetCommandAction(
  mac: String,
  action: WidgetActionType,
  item: DeviceLayoutItem? = null,
): Action {
  val parameters = mutableActionParametersOf()
  parameters[AppWidgetActionCallback.KEY_MAC] = mac
  parameters[AppWidgetActionCallback.KEY_ACTION] = action
  // Without an item, the layout item key is left out of the parameters entirely.
  if (item != null)
    parameters[AppWidgetActionCallback.KEY_LAYOUT_ITEM] = item
  return actionRunCallback<AppWidgetActionCallback>(parameters)
}
