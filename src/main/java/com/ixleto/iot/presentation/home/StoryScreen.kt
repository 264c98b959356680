package com.ixleto.iot.presentation.home

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.ixleto.iot.R

@Composable
fun cancelIcon(){
    // No content description, so screen readers skip this icon.
    Icon(
        painter = painterResource(id = R.drawable.cancel),
        contentDescription = null,
    )
}
