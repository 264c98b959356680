/*
 * Composable wrapper that shows PrivacyScreen with no arguments.
 */
package com.ixleto.iot.presentation

import androidx.compose.runtime.Composable
import com.ixleto.iot.presentation.common.PrivacyScreen

object PrivacyLambda {
    @Composable
    fun renderPrivacy() {
        PrivacyScreen()
    }
}
