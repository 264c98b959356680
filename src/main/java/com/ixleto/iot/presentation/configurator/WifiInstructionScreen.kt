package com.ixleto.iot.presentation.configurator

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixleto.iot.R
import o3.D_2

@Composable
fun networkNameLabel() {
    Text(stringResource(R.string.network_name))
}

@Composable
fun wifiInstructionContent() {
    Icon(D_2.n(), contentDescription = null)
}

/**
 * Private to this file, so it coexists with the same-named function in ConfiguratorScreen.kt.
 */
@Composable
private fun passwordLabel() {
    Text(stringResource(R.string.password))
}
