package com.ixleto.iot.presentation.voice.settings

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.ixleto.iot.R

@Composable
fun historyLabel() = Text(stringResource(R.string.history))

@Composable
fun settingsLabel() = Text(stringResource(R.string.settings))

@Composable
fun settingsIcon() = Icon(painterResource(R.drawable.outline_settings_24), null)

@Composable
fun forwardArrowIcon() = Icon(painterResource(R.drawable.ic_arrow_navigate_forward), null)

@Composable
fun forwardArrowIconAlt() = Icon(painterResource(R.drawable.ic_arrow_navigate_forward), null)

@Composable
fun experimentsLabel() = Text("Experiments")

@Composable
fun settingsIconAlt() = Icon(painterResource(R.drawable.outline_settings_24), null)

@Composable
fun forwardArrowIconB() = Icon(painterResource(R.drawable.ic_arrow_navigate_forward), null)

@Composable
fun historyIcon() = Icon(painterResource(R.drawable.outline_history_24), null)
