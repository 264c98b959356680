/*
 * Callable that flips a shared Boolean Compose state on every call.
 */
package com.ixleto.iot.presentation.widgets

import androidx.compose.runtime.MutableState

class ToggleAction(
    private val state: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        state.value = !state.value
    }
}
