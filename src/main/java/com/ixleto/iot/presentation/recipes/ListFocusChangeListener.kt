/*
 * Each invocation overwrites stateSetter.value with the received isFocused, so only the latest
 * call counts.
 */
package com.ixleto.iot.presentation.recipes

import M.l0_2

import d0.j_2

private class ListFocusChangeListener(private val stateSetter: l0_2<Boolean>) : Function1<j_2, kotlin.Unit> {
    override fun invoke(focusState: j_2) {
        stateSetter.value = focusState.isFocused
    }
}
