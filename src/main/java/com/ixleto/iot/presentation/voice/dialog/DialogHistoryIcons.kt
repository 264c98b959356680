/*
 * Provides composables for the dialog history screen: two icons drawn from drawable resources and
 * a divider item for lazy lists; null content descriptions make screen readers skip the icons as
 * decorative.
 */
package com.ixleto.iot.presentation.voice.dialog

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.ixleto.iot.R

@Composable
fun speakerIcon() {
    Icon(
        painter = painterResource(R.drawable.icon_speaker),
        contentDescription = null
    )
}

@Composable
fun backArrowIcon() {
    Icon(
        painter = painterResource(R.drawable.ic_arrow_back),
        contentDescription = null
    )
}

/**
 * As a LazyItemScope extension it can only be called inside an item block of a lazy list.
 */
@Composable
fun LazyItemScope.dialogIdDividerItem() {
    DialogIdDivider()
}
