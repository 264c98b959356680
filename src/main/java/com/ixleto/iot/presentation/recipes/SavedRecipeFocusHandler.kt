/*
 * When focus is gained, stores the fixed value in the shared selection state; losing focus leaves
 * the state as it was.
 */
package com.ixleto.iot.presentation.recipes

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class SavedRecipeFocusHandler(
    private val state: MutableState<String>,
    private val value: String,
) : (FocusState) -> Unit {
    override fun invoke(fs: FocusState) {
        if (fs.hasFocus) {
            state.value = value
        }
    }
}
