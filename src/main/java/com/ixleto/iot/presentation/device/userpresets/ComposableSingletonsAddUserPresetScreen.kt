/*
 * Provides two small composables: a 120 dp vertical spacer for use as a lazy list item, and a save
 * icon tinted with the theme's onBackground color.
 */
package com.ixleto.iot.presentation.device.userpresets

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixleto.iot.R

/**
 * Declared on LazyItemScope, so it can only be called inside a lazy list item block.
 */
@Composable
internal fun LazyItemScope.itemContent() = Spacer(modifier = Modifier.height(120.dp))

/**
 * The null contentDescription gives accessibility services no label for this icon.
 */
@Composable
internal fun saveIconContent() = Icon(
    painterResource(R.drawable.ic_save),
    contentDescription = null,
    tint = MaterialTheme.colorScheme.onBackground
)
