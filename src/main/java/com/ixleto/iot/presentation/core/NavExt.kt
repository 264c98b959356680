package com.ixleto.iot.presentation.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavController

/**
 * Delivers a result stored under [keyResult] in the current back stack entry's saved state
 * to [onResult] once, then clears it.
 */
@Composable
fun <T> NavController.GetOnceResult(
    keyResult: String,
    onResult: (T) -> Unit
) {
    val resultFlow = currentBackStackEntry?.savedStateHandle?.getStateFlow<T?>(keyResult, null)
    val result = resultFlow?.collectAsState()
    // Keyed on the value, so each new non-null result runs the effect once and the null written
    // back afterwards returns early.
    LaunchedEffect(result?.value) {
        val value = result?.value ?: return@LaunchedEffect
        onResult(value)
        // Resetting to null stops redelivery and lets an equal value sent later trigger the effect
        // again.
        currentBackStackEntry?.savedStateHandle?.set<T>(keyResult, null)
    }
}
