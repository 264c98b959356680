/*
 * Holds the loading-state content lambda. Because it lives in an object, it is one shared instance
 * that callers can reuse.
 */
package com.ixleto.iot.presentation.appwidget.config

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal object ComposableSingletonsAWLoadingKt {

    // Screen content while loading: a centered progress indicator inside the padded area
    internal val loadingContent: @Composable (PaddingValues) -> Unit = { paddingValues ->
        Box(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            // Alignment.Center comes from the BoxScope receiver of Box's content, so the indicator
            // sits in the middle of the padded area.
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        }
    }
}
