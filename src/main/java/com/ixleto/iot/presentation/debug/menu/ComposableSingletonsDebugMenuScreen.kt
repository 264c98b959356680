/*
 * Two shared lazy-list item bodies: one calls c3_2.g with color o from j0_2.a.current, the other
 * draws LogItem.
 */
package com.ixleto.iot.presentation.debug.menu

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.compose.theme.c3_2
import app.compose.theme.j0_2

internal val dividerItemContent: @Composable LazyItemScope.() -> Unit =
    @Composable { c3_2.g(color = j0_2.a.current.o) }

internal val logItemContent: @Composable LazyItemScope.() -> Unit =
    @Composable { LogItem() }
