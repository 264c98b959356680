/*
 * Passes BottomNavPopUpToSecond and a value derived from screenState to navigate.a, then sets c
 * and b true.
 */
package com.ixleto.iot.presentation.navigation

import o3.D_2
import o3.H_2
import o3.L

class BottomNavigateSecond(
    private val screenState: H_2
) : (L) -> Unit {
    override fun invoke(navigate: L) {
        navigate.a(BottomNavPopUpToSecond, D_2.k(screenState.b.j())
            .b.a_2
        )
        navigate.c = true
        navigate.b = true
    }
}
