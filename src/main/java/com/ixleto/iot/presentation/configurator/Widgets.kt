package com.ixleto.iot.presentation.configurator

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ixleto.iot.presentation.home.HomeContentSize

@Composable
fun LazyItemScope.bottomNavSpacer() {
    // Reads the current home layout sizes, so this spacer matches the bottom navigation height.
    val height = HomeContentSize.getHomeCurrentSizes().bottomNavHeight
    Spacer(modifier = Modifier.height(height))
}
