/*
 * Callable singleton that only sets b to true on its a0_2 argument.
 */
package com.ixleto.iot.presentation.navigation

import o3.a0_2

object BottomNavPopUpToFirst : (a0_2) -> Unit {
	override fun invoke(popUpTo: a0_2) {
		popUpTo.b = true
	}
}
