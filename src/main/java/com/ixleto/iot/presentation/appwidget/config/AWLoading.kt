package com.ixleto.iot.presentation.appwidget.config

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Full-size surface with the shared loading content (the source form of AWLoadingKt.java).
 */
@Composable
fun AWLoading() {
    Surface(modifier = Modifier.fillMaxSize()) {
        ComposableSingletonsAWLoadingKt.loadingContent(PaddingValues())
    }
}
