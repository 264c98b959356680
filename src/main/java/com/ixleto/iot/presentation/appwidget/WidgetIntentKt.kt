package com.ixleto.iot.presentation.appwidget

import O2.a
import com.ixleto.iot.presentation.appwidget.widget.AppWidgetActionCallback
import com.gardaria.core.data.model.DeviceLayoutItem
import app.math.constants.b_2

public fun buildWidgetCommandAction(
  mac: String,
  action: WidgetActionType,
  item: DeviceLayoutItem? = null,
): a {
  val parameters = b_2.K()
  parameters.a(AppWidgetActionCallback.KEY_MAC, mac)
  parameters.a(AppWidgetActionCallback.KEY_ACTION, action)
  // A null item leaves KEY_LAYOUT_ITEM out of the parameters entirely.
  if (item != null)
    parameters.a(AppWidgetActionCallback.KEY_LAYOUT_ITEM, item)
  return Q2.f_2(parameters)
}
