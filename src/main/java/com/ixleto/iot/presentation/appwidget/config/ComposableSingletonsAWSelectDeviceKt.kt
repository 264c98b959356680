/*
 * Holds reusable composable pieces of the device selection screen. These are the title text, a
 * centered top bar that embeds that title lambda, and a 16 dp list spacer. Each is a single value
 * in an object, so the same lambda instance is shared wherever it is used.
 */
package com.ixleto.iot.presentation.appwidget.config

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixleto.iot.R

/**
 * The opt-in is needed because CenterAlignedTopAppBar is marked experimental in Material 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal object ComposableSingletonsAWSelectDeviceKt {

    internal val topBarTitle: @Composable () -> Unit = {
        Text(text = stringResource(R.string.list_of_your_devices))
    }

    internal val topBar: @Composable () -> Unit = {
        CenterAlignedTopAppBar(title = topBarTitle)
    }

    /**
     * The LazyItemScope receiver lets this lambda be passed directly as a lazy list item's
     * content.
     */
    internal val listSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(16.dp))
    }
}
