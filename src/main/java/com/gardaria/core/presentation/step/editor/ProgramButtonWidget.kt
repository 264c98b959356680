/*
 * Draws a grid of program buttons for a step editor. ProgramButtonWidget splits the items into
 * rows and gives each one a click handler that passes the item's program bytes to
 * deviceViewModel.updateEditStepMode. ProgramButton compares those same bytes with the program of
 * deviceViewModel.editStep to choose the selected or unselected colours.
 */
package com.gardaria.core.presentation.step.editor

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.presentation.core.style.ExtendedColorScheme

@Composable
fun ProgramButtonWidget(list: List<DeviceLayoutItem>?, deviceViewModel: DeviceViewModel) {
    // A null list draws nothing at all.
    if (list == null) return
    // Buttons are laid out two per row
    list.chunked(2).forEach {
        // With an odd count the last row holds one item: five items give rows of 2, 2 and 1.
        Row(
            modifier = Modifier.fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface, RectangleShape)
        ) {
            it.forEachIndexed { index, item ->
                val program = item.action?.program
                // Keyed on the program array reference and the view model, so the same lambda is
                // kept across recompositions. Items without a program get a handler that does
                // nothing.
                val onClick: () -> Unit = remember(program, deviceViewModel) {
                    {
                        program?.let { program ->
                            deviceViewModel.updateEditStepMode(program)
                        }
                    }
                }
                // Only the first box in a row adds start padding, so the outer edges and the gap
                // between boxes are each 2dp. weight(1f) lets a lone last item fill the whole row.
                Box(
                    modifier = Modifier.padding(
                        start = if (index == 0) 2.dp else 0.dp,
                        end = 2.dp
                    )
                        .weight(1f)
                        .fillMaxWidth()
                ) {
                    ProgramButton(
                        item = item,
                        onClick = onClick,
                        deviceViewModel = deviceViewModel,
                        bytes = program
                    )
                }
            }
        }
    }
}

@Composable
fun ProgramButton(
    modifier: Modifier = Modifier,
    item: DeviceLayoutItem,
    onClick: () -> Unit,
    deviceViewModel: DeviceViewModel,
    bytes: ByteArray?
) {
    // contentEquals compares bytes, not references. A null on both sides also counts as equal, so
    // a program-less item is selected when there is no edit step.
    val selected = deviceViewModel.editStep.value?.program.contentEquals(bytes)
    val text = item.localizedTitle()
    val textColor = if (selected) {
        ExtendedColorScheme.actionContentSelected
    } else {
        ExtendedColorScheme.actionContentUnselected
    }
    val actionColor = if (selected) {
        ExtendedColorScheme.actionContainerSelected
    } else {
        ExtendedColorScheme.actionContainerUnselected
    }
    Box(
        modifier = modifier.height(72.dp)
            .padding(top = 2.dp)
            .background(actionColor, RectangleShape)
            .clickable { onClick() }
    ) {
        Column(
            modifier = Modifier.padding(4.dp).fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null title leaves the button blank but still clickable.
            text?.also {
                Text(
                    text = it,
                    modifier = Modifier,
                    color = textColor,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
            }
        }
    }
}
