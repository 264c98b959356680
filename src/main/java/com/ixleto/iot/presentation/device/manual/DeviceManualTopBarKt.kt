/*
 * Draws the outlined settings icon, tinted with the theme's onBackground colour and without a
 * content description.
 */
package com.ixleto.iot.presentation.device.manual

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.gardaria.core.R

@Composable
internal fun renderSettingsIcon(){
    Icon(
        painter = painterResource(R.drawable.ic_settings_outlined),
        contentDescription = null,
        tint = MaterialTheme.colorScheme.onBackground
    )
}
