/*
 * Holds the device attributes screen's spacer lambda for use as a lazy list item.
 */
package com.ixleto.iot.presentation.device.settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.d_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The size comes from d_2.h applied to a bare Modifier with 32f and 64f, and the spacer draws
 * nothing.
 */
internal val attributesSpacer: @Composable LazyItemScope.() -> Unit =
    { Spacer(d_2.h(Modifier, 32f, 64f)) }
