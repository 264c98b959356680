package com.ixleto.iot.presentation.auth.sign_in

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixleto.iot.R
import com.gardaria.core.presentation.widgets.text.Text400

/**
 * This object holds the file's composable lambdas, each created only once and then reused.
 */
object `ComposableSingletons$InputAuthKt` {
    // Label of the "other sign-in methods" text button
    internal val `lambda$2013500366`: @Composable RowScope.() -> Unit = {
        Text400(stringResource(R.string.auth_other_methods))
    }
}
