/*
 * Holds one shared composable for lazy-list item content that adds a 16 dp vertical spacer, so
 * every use reuses the same lambda instance.
 */
package com.ixleto.iot.presentation.device.evtalor

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object `ComposableSingletons$EvtaLorScreenKt` {
    val `lambda$_1588894436`: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.height(16.dp)
        )
    }
}
