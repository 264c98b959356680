/*
 * Keeps one shared composable for row content that shows the localized change string through
 * Text500, so callers reuse a single lambda instance.
 */
package com.ixleto.iot.presentation.device.expendables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixleto.iot.R
import com.gardaria.core.presentation.widgets.text.Text500

internal object `ComposableSingletons$ExpendablesScreenKt` {
    val changeLabel: @Composable RowScope.() -> Unit = {
        Text500(
            stringResource(R.string.change)
        )
    }
}
