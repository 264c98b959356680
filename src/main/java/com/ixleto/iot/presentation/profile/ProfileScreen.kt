package com.ixleto.iot.presentation.profile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ixleto.iot.presentation.profile.edit.paddingContent

/**
 * Empty Box sized only by paddingContent(0.25f), added as a lazy list item for spacing.
 */
internal val lazy_col_space_filling_item: @Composable LazyItemScope.() -> Unit = {
    Box(modifier = Modifier.paddingContent(0.25f))
}
