/*
 * Shows a device's custom attributes as a scrolling list of headers and selectable values, with a
 * save button laid over the bottom of the screen. The view model is asked to load attributes for
 * the given device pair, and the list and current selections are read back from its state. Tapping
 * a value passes it to the view model's selection handler. Pressing save first navigates to
 * settings and then hands the device pair and the command sender to the view model's save method.
 */
package com.ixleto.iot.presentation.device.settings

import com.gardaria.transport.core.commands.DeviceCommand
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixleto.iot.R
import com.ixleto.iot.presentation.configurator.customattrs.AttributeHeader
import com.ixleto.iot.presentation.configurator.customattrs.AttributeItem
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.application.configurator.custom_attrs.AttributeValueItem
import com.gardaria.core.application.configurator.custom_attrs.ConfigCustomViewModel
import com.gardaria.core.application.configurator.custom_attrs.HeaderItem
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.domain.uitest.TestTags
import com.gardaria.core.ext.testTagRecorder
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.widgets.layouts.LazyColumn
import org.koin.androidx.compose.koinViewModel

@Composable
fun DeviceAttributesScreen(
    model: ConfigCustomViewModel = koinViewModel(),
    selectedDevice: Device,
    userDevice: UserDevice,
    navigateToSettings: () -> Unit,
    sendCommands: suspend (List<DeviceCommand>, (() -> Unit)?, Boolean) -> Unit,
) {
    // Reading these through delegation subscribes the composable to the view model's state, so new
    // items or selections trigger recomposition.
    val attributeItems by remember { model.attributeItems }
    val selectedParams by remember { model.selectedParams }
    // The Unit key runs the load once on entering composition; later changes to selectedDevice or
    // userDevice do not reload it.
    LaunchedEffect(Unit) {
        model.loadAttributes(selectedDevice, userDevice)
    }
    CommonScreen(
        title = stringResource(R.string.device_attributes)
    ) {
        Box(
            Modifier
                .padding(16.dp)
                .fillMaxSize(1f)
        ) {
            LazyColumn(contentPadding = PaddingValues(8.dp)) {
                // The when has no else branch, so an item that is neither a header nor a value
                // renders nothing.
                itemsIndexed(attributeItems) { index, item ->
                    when (item) {
                        is HeaderItem -> AttributeHeader(item)
                        is AttributeValueItem -> {
                            // The index counts headers too, so with a header at position 0 the
                            // first value is tagged ATTRIBUTE_ITEM(1).
                            val tag = TestTags.ATTRIBUTE_ITEM(index)
                            // An item shows as active when the selected value stored under its
                            // attribute name equals its own value, so at most one value per
                            // attribute name is active.
                            AttributeItem(
                                modifier = Modifier
                                    .testTagRecorder(tag)
                                    .padding(4.dp),
                                item = item,
                                isActive = selectedParams[item.attrName] == item.attrValue,
                                onSelect = model::selectItem,
                            )
                            HorizontalDivider(color = MaterialTheme.colorScheme.onBackground)
                        }
                    }
                }
                // This trailing gap lets the last item scroll clear of the save button, which is
                // drawn over the list in the same Box.
                item {
                    Spacer(Modifier.height(72.dp))
                }
            }
            // The Column fills the Box and pushes its content to the bottom, overlaying the list
            // rather than sitting below it.
            Column(
                Modifier.fillMaxSize(1f),
                verticalArrangement = Arrangement.Bottom
            ) {
                // Navigation runs before the save call, and the save is given sendCommands so the
                // view model can send device commands itself.
                DeviceAttributesButton(
                    modifier = Modifier.testTagRecorder("ATTRIBUTE_SAVE"),
                    text = stringResource(R.string.save), onClick = {
                        navigateToSettings(
                        )
                        model.saveAttributes(
                            selectedDevice,
                            userDevice,
                            sendCommands
                        )
                    }
                )
            }
        }
    }
}


/**
 * Draws a full-width rounded card with a light grey border and centred text, and the whole card
 * reacts to taps.
 */
@Composable
private fun DeviceAttributesButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit
) {
    Row(
        Modifier.fillMaxWidth(1f),
        verticalAlignment = Alignment.Bottom
    ) {
        // Because clickable comes before padding in the chain, the tap area also covers the 8 dp
        // vertical margin around the visible card.
        Card(
            modifier = modifier
                .clickable(onClick = onClick)
                .padding(vertical = 8.dp)
                .wrapContentHeight(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = ExtendedColorScheme.background),
            border = BorderStroke(1.5.dp, Color.LightGray)
        ) {
            Row(
                Modifier.fillMaxWidth(1f),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text, Modifier.padding(horizontal = 12.dp, vertical = 8.dp))
            }
        }
    }
}
