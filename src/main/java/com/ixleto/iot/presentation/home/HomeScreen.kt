package com.ixleto.iot.presentation.home

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixleto.iot.R
import com.gardaria.core.ext.getCurrentConfig
import com.gardaria.core.ext.isTablet
import com.gardaria.core.ext.rotateVertically
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.presentation.widgets.text.Text500
import com.gardaria.core.widgets.layouts.LazyColumn

// Shows the "add device" label reversed, one character per row.
@Composable
fun buildReversedColumn() {
    val input = stringResource(R.string.add_device)
    val reversed = input.reversed()
    // An empty label gives an empty list and so no rows.
    val chars = reversed.toList()
        LazyColumn {
            addTextItems(chars, this)
        }
}

/**
 * Adds one row per character to the given scope, in list order.
 */
private fun addTextItems(chars: List<Char>, lazyColumn: LazyListScope) =lazyColumn.run {
    items(chars) { char ->
        if (isTablet()) {
            // isTablet is checked for each row; tablets get Text500, others Text400, with
            // identical settings.
            Text500(
                text = char.toString(),
                modifier = Modifier.rotateVertically(),
                maxLines = 3,
                minLines = 1,
            )
        } else {
            Text400(
                text = char.toString(),
                modifier = Modifier.rotateVertically(),
                maxLines = 3,
                minLines = 1,
            )
        }
    }
}

// Spacer a tenth of the screen width wide.
@Composable
fun screenWidthSpacerOne(){
    // 0.20f / 2 gives a tenth of screenWidthDp, e.g. a 360 dp wide screen yields 36 dp.
    Spacer(
        modifier = Modifier.width(((getCurrentConfig().screenWidthDp * 0.20f) / 2).dp),
    )
}

/**
 * Same formula as screenWidthSpacerOne, so the two spacers always match in width.
 */
@Composable
fun screenWidthSpacerTwo(){
    Spacer(
        modifier = Modifier.width(((getCurrentConfig().screenWidthDp * 0.20f) / 2).dp),
    )
}

@Composable
fun addDeviceButton(){
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
            // No content description: the label beside the icon already names the action.
            Icon(
                painter = painterResource(id = R.drawable.ic_plus_thin),
                contentDescription = null,
                modifier = Modifier.padding(end = 20.dp),
                tint = MaterialTheme.colorScheme.onSurface,
            )
        Text400(
            text = stringResource(R.string.add_device),
            maxLines = 3,
        )
    }
}


@Composable
fun renameDeviceItem(){
    Text400(
        modifier = Modifier.padding(start = 20.dp),
        text = stringResource(R.string.rename_device),
    )
}

@Composable
fun addDeviceWidgetItem(){
    Text400(
        modifier = Modifier.padding(start = 20.dp),
        text = stringResource(R.string.add_device_widget),
    )
}

@Composable
fun deleteDeviceItem(){
    // The error colour sets deletion apart from the other device items.
    Text400(
        modifier = Modifier.padding(start = 20.dp),
        color = MaterialTheme.colorScheme.error,
        text = stringResource(R.string.delete_device),
    )
}
