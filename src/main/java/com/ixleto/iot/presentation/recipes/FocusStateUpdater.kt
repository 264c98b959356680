/*
 * Writes isFocused from every received state into setFocusedKey.value, keeping only the latest.
 */
package com.ixleto.iot.presentation.recipes

import M.l0_2

import d0.j_2

private class FocusStateUpdater(private val setFocusedKey: l0_2<Boolean>) : (j_2) -> Unit {
    override fun invoke(state: j_2) {
        setFocusedKey.value = state.isFocused
    }
}
