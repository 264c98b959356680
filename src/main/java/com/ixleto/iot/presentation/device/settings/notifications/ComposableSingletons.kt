/*
 * Holds fixed composable lambdas as object properties, so each one is created once, when its
 * object is first used. One group builds a transparent list item from a text lambda and an arrow
 * icon lambda, and also holds a plain title text. The other group holds an icon and a divider
 * item.
 */
package com.ixleto.iot.presentation.device.settings.notifications

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.ixleto.iot.R

internal object ComposableSingletons {

    object DeviceNotificationsScreenKt {

        internal val lambda_427703461: @Composable () -> Unit = {
            Text(text = stringResource(id = R.string.permissions_request_notifications))
        }

        internal val lambda_1769618890: @Composable () -> Unit = {
            Icon(
                painter = painterResource(R.drawable.ic_arrow_forward),
                contentDescription = null
            )
        }

        /**
         * This combines the two lambdas above into one list item. They must stay declared above
         * it, because object properties initialise in order and a later one would still be null
         * here.
         */
        internal val lambda_2109717241: @Composable ColumnScope.() -> Unit = {
            ListItem(
                headlineContent = lambda_427703461,
                trailingContent = lambda_1769618890,
                colors = ListItemDefaults.colors(containerColor = Color.Transparent)
            )
        }

        internal val lambda_1048527488: @Composable () -> Unit = {
            Text(text = stringResource(id = R.string.notifications))
        }

    }

    object NotificationSettingsScreenKt {

        internal val lambda_635841341: @Composable () -> Unit = {
            Icon(
                painter = painterResource(R.drawable.ic_logs_save),
                contentDescription = null
            )
        }

        /**
         * The LazyItemScope receiver means this is passed as a lazy list item's content.
         */
        internal val lambda_2096322809: @Composable LazyItemScope.() -> Unit = {
            HorizontalDivider()
        }

    }

}
