/*
 * Shows a clickable card with an optional image loaded from a URL, an optional heart toggle and a
 * title below them. When the card gains focus, the image grows from 128dp to 228dp, and it shrinks
 * back to 128dp when focus leaves. The heart's on or off state lives only in this composable's
 * remembered state and is flipped through a ToggleAction. It is never reported to the caller, and
 * it starts again as off whenever the card re-enters composition.
 */
package com.ixleto.iot.presentation.widgets

import com.ixleto.iot.R
import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DeviceCardWidget(
    imageUrl: String?,
    textTitle: String,
    isOn: Boolean = false,
    onClick: () -> Unit,
) {
    // Kept as a MutableState object rather than a delegated var, so the same object can be handed
    // to ToggleAction, which writes its value.
    val isHeartIconOn = remember { mutableStateOf(false) }
    // Only the focus listener below changes this; each change recomposes the image at the new
    // size.
    var iconSize by remember { mutableStateOf(128.dp) }

    val cardModifier = Modifier
        .padding(16.dp)
        .onFocusChanged {
            when {
                it.isFocused -> {
                    iconSize = 228.dp
                }
                !it.isFocused -> {
                    iconSize = 128.dp
                }
            }
        }

    // The Card overload that takes onClick is marked experimental in Material, which is why the
    // function opts in.
    Card(
        modifier = cardModifier, onClick = onClick
    ) {
        Column(
            modifier = Modifier.padding(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row {
                // When imageUrl is null, no image is drawn at all, and the Row holds only the
                // heart, if it is shown.
                imageUrl?.let { url ->
                    val painter = rememberAsyncImagePainter(
                        ImageRequest.Builder(LocalContext.current)
                            .data(url)
                            .apply { allowHardware(Build.VERSION.SDK_INT >= 28) }
                            .build()
                    )
                    Image(
                        contentDescription = null,
                        painter = painter,
                        modifier = Modifier.size(iconSize)
                    )
                }
                // The heart appears only when isOn is true. It shows the filled drawable when the
                // toggle state is true and the outlined one when it is false.
                if (isOn) {
                    val heartIcon: Painter = if (isHeartIconOn.value) {
                        painterResource(R.drawable.ic_baseline_favorite_24)
                    } else {
                        painterResource(R.drawable.ic_baseline_favorite_border_24)
                    }
                    // Remembered so that one ToggleAction is kept across recompositions; it holds
                    // the same state object that the heart's painter choice reads.
                    val onHeartIconClick = remember { ToggleAction(isHeartIconOn) }
                    Image(
                        painter = heartIcon,
                        contentDescription = null,
                        modifier = Modifier
                            .clickable { onHeartIconClick() }
                    )
                }
            }

            Text(
                text = textTitle,
                modifier = Modifier.fillMaxWidth(),
                color = Color.Unspecified
            )
        }
    }
}
