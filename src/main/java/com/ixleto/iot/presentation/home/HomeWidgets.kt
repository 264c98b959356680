/*
 * Two small image composables: a back-arrow icon taken from a drawable, and a loading vector drawn
 * as a white-tinted image.
 */
package com.ixleto.iot.presentation.home

import androidx.compose.foundation.Image
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.painterResource
import com.ixleto.iot.R
import icons.loadingVector

@Composable
fun backIcon(){
    // With no content description, the arrow gets no accessibility label.
    Icon(
        painter = painterResource(id = R.drawable.ic_arrow_navigate_back),
        contentDescription = null,
    )
}

@Composable
fun loadingIndicator(){
    // SrcIn tinting keeps the vector's shape and alpha but paints all of it white.
    Image(
        painter = rememberVectorPainter(loadingVector()),
        contentDescription = null, modifier = Modifier, colorFilter = ColorFilter.tint(
            color = Color.White, blendMode = BlendMode.SrcIn
        )
    )
}
