/*
 * Adds a blank 120 dp tall spacer as a lazy-list item; it draws nothing and reads no state.
 */
package com.ixleto.iot.presentation.device.scales

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.renderParentWeightItem() {
    Spacer(modifier = Modifier.height(120.dp))
}
