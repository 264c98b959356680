package com.ixleto.iot.presentation.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

/**
 * A device picture loaded from url and cropped to fill its bounds; a null url leaves the space
 * empty.
 */
@Composable
fun CroppedImage(url: String?, modifier: Modifier = Modifier, alignment: Alignment = Alignment.Center) {
    AsyncImage(
        model = url,
        contentDescription = null,
        modifier = modifier,
        alignment = alignment,
        contentScale = ContentScale.Crop,
    )
}
