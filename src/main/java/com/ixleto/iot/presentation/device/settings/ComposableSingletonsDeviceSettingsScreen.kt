/*
 * Defines reusable pieces of the device settings screen as top-level composable lambdas: top and
 * bottom list spacers, a forward arrow icon, and the unpair row content. Each lambda is created
 * once when the values initialize, so callers pass the same instance every time.
 */
package com.ixleto.iot.presentation.device.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixleto.iot.R
import com.gardaria.core.presentation.widgets.text.Text400
import androidx.compose.foundation.layout.RowScope

/**
 * Adds a 16 dp gap as a lazy list item.
 */
internal val settingsTopSpacer: @Composable LazyItemScope.() -> Unit =
    { Spacer(Modifier.height(16.dp)) }

/**
 * Uses the default Icon tint and no content description.
 */
internal val navigateForwardIcon: @Composable () -> Unit =

    {
        Icon(
            painterResource(R.drawable.ic_arrow_navigate_forward),
            null
        )
    }

/**
 * Row scope places the text and the cancel image side by side, and both use the theme's error
 * colour, the image through a tint colour filter.
 */
internal val unpairContent: @Composable RowScope.() -> Unit =
    {
        Text400(stringResource(R.string.unpair), color = MaterialTheme.colorScheme.error)
        Image(
            painter = painterResource(R.drawable.cancel),
            contentDescription = null,
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.error)
        )
    }

/**
 * Adds 160 dp of trailing space after the list's last item.
 */
internal val settingsBottomSpacer: @Composable LazyItemScope.() -> Unit =
    { Spacer(Modifier.height(160.dp)) }
