/*
 * Keeps the device about screen's top spacer as one top-level composable lambda, built once at
 * initialization.
 */
package com.ixleto.iot.presentation.device.settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Adds 16 dp of vertical space as a lazy list item.
 */
internal val aboutTopSpacer: @Composable LazyItemScope.() -> Unit =
    { Spacer(Modifier.height(16.dp)) }
