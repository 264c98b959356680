package com.ixleto.iot.presentation.device.manual

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The LazyItemScope receiver means these fixed-height gaps can only be called inside lazy list
 * items. Heights are in dp, so they do not grow with font scale.
 */
@Composable
fun LazyItemScope.renderSpacer60() = Spacer(Modifier.height(60.dp))

@Composable
fun LazyItemScope.renderSpacer70() = Spacer(Modifier.height(70.dp))

@Composable
fun LazyItemScope.renderSpacer20() = Spacer(Modifier.height(20.dp))
@Composable
fun LazyItemScope.renderSpacer124() = Spacer(Modifier.height(124.dp))
