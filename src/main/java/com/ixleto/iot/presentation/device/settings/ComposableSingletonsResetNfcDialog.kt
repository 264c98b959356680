/*
 * Provides the NFC reset dialog's title and message as text lambdas, and each resolves its string
 * resource during composition.
 */
package com.ixleto.iot.presentation.device.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixleto.iot.R

internal val resetNfcTitle: @Composable () -> Unit =
                { Text(stringResource(R.string.nfc_reset_title)) }

/**
 * Both lambdas use the current locale's string when composed.
 */
internal val resetNfcMessage: @Composable () -> Unit =
                { Text(stringResource(R.string.nfc_reset_message)) }
