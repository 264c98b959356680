package com.ixleto.iot.presentation.device.history

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Fixed 16dp vertical gap in a lazy list, the same height as historyWidgetSpacerItemB.
 */
@Composable
fun LazyItemScope.historyWidgetSpacerItemA() {
    Spacer(Modifier.height(16.dp))
}

@Composable
fun LazyItemScope.historyWidgetSpacerItemB() {
    Spacer(Modifier.height(16.dp))
}
