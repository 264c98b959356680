/*
 * Shows a device's expendables as a grid of tiles, each with a title, a formatted value, a
 * progress ring around a tinted icon and a reset button. ExpendablesScreen collects the view
 * model's list as state and lays the tiles out in an adaptive grid. Pressing a tile's reset button
 * stores that item's ExpendableInfo in screen state, and that state makes ResetExpendableDialog
 * appear. Confirming the dialog calls handleReset and then clears the state, while dismissing it
 * only clears the state.
 */
package com.ixleto.iot.presentation.device.expendables

import android.graphics.Bitmap
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixleto.iot.R
import com.ixleto.iot.application.device.expendables.ExpendablesViewModel
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.ixleto.iot.presentation.widgets.dialogs.OutlinedAlertDialog
import com.gardaria.core.data.model.ExpendableItem
import com.gardaria.core.data.model.progress
import com.gardaria.core.domain.device.params.expendables.ExpendableInfo
import com.gardaria.core.domain.device.params.expendables.ExpendableType
import com.gardaria.core.ext.getCurrentContext
import com.gardaria.core.ext.lowerSize
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.utils.ImageUtils
import com.gardaria.core.widgets.layouts.OutlinedTileCard

/**
 * Stacks the ring and the icon in a centred 40 dp box; propagateMinConstraints passes the box's 40
 * dp minimum down to both children, so the ring fills the whole box.
 */
@Composable
fun DeviceExpendableProgress(progress: Float, icon: Bitmap) {
    Box(
        modifier = Modifier.size(40.dp),
        contentAlignment = Alignment.Center,
        propagateMinConstraints = true,
    ) {
        // The progress lambda gives the filled fraction of the circle, so 0.25 draws a quarter
        // arc.
        CircularProgressIndicator(
            progress = { progress },
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.secondary,
            strokeWidth = 1.dp,
            trackColor = MaterialTheme.colorScheme.onBackground,
        )
        // ContentScale.Inside only scales the bitmap down, never up, and the tint recolours its
        // opaque pixels to onBackground.
        Image(
            bitmap = icon.asImageBitmap(),
            contentDescription = "Expendable icon",
            modifier = Modifier.padding(start = 1.dp),
            contentScale = ContentScale.Inside,
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onBackground),
        )
    }
}

@Composable
private fun ExpendableTile(
    item: ExpendableItem,
    onClick: (ExpendableInfo) -> Unit,
) {
    // Falls back to the bundled placeholder when the item has no usable icon
    val bitmap = ImageUtils.getBitmapFromPathData(item.iconPath)
        ?: ImageUtils.getBitmapFromDrawable(getCurrentContext(), R.drawable.expendable_placeholder)
    // If both icon lookups return null, the tile emits nothing and its grid cell stays empty.
    if (bitmap != null) {
        // A null value shows "--". A suffix takes priority over the type, so 12.7 with suffix "L"
        // becomes "12 L", because toInt truncates. Without a suffix, Percent gives "12 %", and
        // Count or a null type uses the hours_left string.
        val value = item.value?.let {
            val withSuffix = item.suffix?.let { suffix -> "${it.toInt()} $suffix" }
            if (withSuffix == null) {
                when (item.info.type) {
                    ExpendableType.Percent -> "${it.toInt()} %"
                    ExpendableType.Count, null -> stringResource(R.string.hours_left, it.toInt())
                }
            } else {
                withSuffix
            }
        } ?: "--"
        OutlinedTileCard(
            modifier = Modifier.fillMaxWidth().height(170.dp),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // A null title is shown as empty text, so the value line keeps its place.
                Text400(text = item.title ?: "")
                Text400(
                    text = value,
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f),
                )
            }
            DeviceExpendableProgress(item.progress(), bitmap)
            // Lowering the default minimum size lets the 25 by 8 dp content padding decide the
            // button's size.
            OutlinedButton(
                onClick = { onClick.invoke(item.info) },
                modifier = Modifier.defaultMinSize(1.dp, 1.dp),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.onBackground),
                contentPadding = PaddingValues(horizontal = 25.dp, vertical = 8.dp),
            ) {
                Text400(text = stringResource(R.string.reset))
            }
        }
    }
}

@Composable
fun ExpendablesScreen(vm: ExpendablesViewModel) {
    val expendables by vm.expendables.collectAsState()
    // The minimum column width is half of lowerSize minus 38, used as dp. For example, 400 gives
    // (400 - 38) / 2 = 181 dp, so two columns fit across that dimension.
    val lowerSize = ((LocalConfiguration.current.lowerSize - 38) / 2)
    // Holds the expendable picked for reset across recompositions; null means no dialog is shown.
    var info by remember { mutableStateOf<ExpendableInfo?>(null) }
    CommonScreen(title = stringResource(R.string.expendables)) {
        LazyVerticalGrid(
            columns = GridCells.Adaptive(lowerSize.dp),
            contentPadding = PaddingValues(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            items(expendables) { item ->
                ExpendableTile(item, onClick = { info = it })
            }
        }
    }

    // The dialog sits outside CommonScreen and is composed only while an item is picked.
    info?.let {
        ResetExpendableDialog(it, vm) { info = null }
    }
}

@Composable
private fun ResetExpendableDialog(
    info: ExpendableInfo,
    model: ExpendablesViewModel,
    onDismiss: () -> Unit,
) {
    // Confirming resets the item before closing the dialog. A dismiss request only closes it and
    // resets nothing.
    OutlinedAlertDialog(
        onDismissRequest = onDismiss,
        title = stringResource(R.string.device_settings_reset_expandable),
        confirmText = stringResource(R.string.reset),
        onConfirm = {
            model.handleReset(info)
            onDismiss.invoke()
        },
    )
}
