/*
 * Renders the app widget setup screen where the user picks a device. AWSelectDevice collects the
 * view model's device map and shows a centered hint when the map is empty; otherwise it passes the
 * map's values to DevicesList. DevicesList draws each device as a DeviceItem card, and a tap on a
 * row forwards that device to the view model's actionSelectDevice.
 */
package com.ixleto.iot.presentation.appwidget.config

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ixleto.iot.R
import com.ixleto.iot.application.appwidget.AppWidgetSetupViewModel
import com.ixleto.iot.presentation.home.CroppedImage
import com.ixleto.iot.presentation.home.HomeContentSize
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.getImageUrl
import com.gardaria.core.data.model.getImage
import com.gardaria.core.data.model.getTitle
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.widgets.layouts.OutlinedTileCard

@Composable
fun AWSelectDevice(
  viewModel: AppWidgetSetupViewModel
) {

  // The state starts as an empty map, so the hint text shows until the flow first emits a
  // non-empty map.
  val userDeviceItems = viewModel.userDeviceItems.collectAsState(initial = emptyMap())

  Scaffold(
    topBar = {
      Spacer(modifier = Modifier.statusBarsPadding())
    },
    content = { paddingValues ->
      Box(
        modifier = Modifier
          .padding(paddingValues)
          .fillMaxSize()
      ) {
        if (userDeviceItems.value.isEmpty()) {
          Text(
            text = stringResource(R.string.add_devices_in_app),
            modifier = Modifier.align(Alignment.Center)
          )
        } else {
          // Only the map's values are listed, in the map's own iteration order.
          DevicesList(
            devices = userDeviceItems.value.values.toList(),
            onClick = viewModel::actionSelectDevice,
            contentPadding = paddingValues
          )
        }
      }
    }
  )
}

@Composable
fun DeviceItem(
  udi: UserDeviceItem,
  onClick: () -> Unit
) {
  // The horizontal inset comes from the current home rect card sizes rather than a fixed value.
  val outerPadding = HomeContentSize.getHomeRectCardCurrentSizes().outerPadding

  OutlinedTileCard(
    modifier = Modifier
      .padding(
        horizontal = outerPadding,
        vertical = 10.dp
      )
      .fillMaxWidth(),
    Arrangement.Center,
  ) {
    // The clickable modifier comes before padding, so the whole padded row area is the tap target,
    // not just the title and image.
    Row(
      modifier = Modifier
        .background(ExtendedColorScheme.background, RectangleShape)
        .clickable(
          onClick = onClick
        )
        .fillMaxWidth()
        .padding(horizontal = 16.dp, vertical = 16.dp),
      horizontalArrangement = Arrangement.SpaceBetween,
      verticalAlignment = Alignment.CenterVertically
    ) {
      // The title and the image each take weight 1f, which splits the row width evenly between
      // them. A long title wraps to two lines and then ends in an ellipsis.
      Text400(
        text = udi.getTitle(),
        modifier = Modifier
          .weight(1f),
        overflow = TextOverflow.Ellipsis,
        maxLines = 2
      )

      // The URL is null when getImage returns null; the value 0.5 is passed unchanged to
      // getImageUrl.
      val imgUrl = udi.getImage()?.getImageUrl(0.5)

      CroppedImage(
        url = imgUrl,
        modifier = Modifier
          .weight(1f)
          .size(70.dp),
        alignment = Alignment.Center,
      )
    }
  }
}

@Composable
fun DevicesList(
  devices: List<UserDeviceItem>,
  onClick: (item: UserDeviceItem) -> Unit,
  contentPadding: PaddingValues = PaddingValues(0.dp)
) {
  LazyColumn(
    modifier = Modifier
      .fillMaxSize(),
    contentPadding = contentPadding,
  ) {
    // Keying rows by MAC lets Compose keep each row's state when the list changes. Two devices
    // with the same MAC would make the list throw, since lazy list keys must be unique.
    items(
      items = devices,
      key = { item -> item.userDevice.mac }
    ) { item ->
      DeviceItem(
        udi = item,
        onClick = { onClick(item) },
      )
    }
    // A trailing spacer sized to the navigation bar keeps the last card clear of that bar when the
    // list is scrolled to the end.
    item {
      Spacer(modifier = Modifier.navigationBarsPadding())
    }
  }
}
