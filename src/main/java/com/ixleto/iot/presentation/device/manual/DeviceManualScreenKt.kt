package com.ixleto.iot.presentation.device.manual

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.ixleto.iot.R
import com.gardaria.core.presentation.core.style.ExtendedColorScheme

/**
 * The null content description makes accessibility services skip this icon. The tint is the start
 * button's not-in-progress color.
 */
@Composable
fun renderMicIcon()=  Icon(painter = painterResource(R.drawable.baseline_mic_none_24),
    contentDescription = null,
    tint = ExtendedColorScheme.startButtonNotInProgress
)
