package com.ixleto.iot.presentation.recipes

import M.l0_2
import d0.j_2

// Records the row key when a card in that row gains focus
internal class FocusSetter(private val setFocusedId: l0_2<String?>, private val id: String) : (j_2) -> Unit {
    override fun invoke(state: j_2) {
        // Only gaining focus writes the id, so losing focus keeps the last focused row's key.
        if (state.hasFocus) setFocusedId.value = id
    }
}
