/*
 * Holds reusable composable pieces of the widget settings screen. These are a bold 16 sp title, a
 * top bar that shows that title on a transparent background, and the label for the dynamic color
 * option. Strings come from the core module's R class, not this app's.
 */
package com.ixleto.iot.presentation.appwidget.config

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.gardaria.core.R

@OptIn(ExperimentalMaterial3Api::class)
internal object ComposableSingletonsAWSettingsKt {

    internal val settingsTitle: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.widget_settings),
            fontWeight = FontWeight(700),
            style = TextStyle(fontSize = 16.sp)
        )
    }

    internal val settingsTopBar: @Composable () -> Unit = {
        TopAppBar(
            title = settingsTitle,
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = Color.Transparent,
                scrolledContainerColor = Color.Transparent
            )
        )
    }

    internal val dynamicColorLabel: @Composable () -> Unit = {
        Text(text = stringResource(R.string.theme_dynamic_color))
    }
}
