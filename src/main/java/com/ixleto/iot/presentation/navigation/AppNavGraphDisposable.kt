/*
 * Implements G_2 so that dispose removes the stored Intent listener from the given MainActivity.
 */
package com.ixleto.iot.presentation.navigation

import android.content.Intent
import com.ixleto.iot.presentation.MainActivity
import h2.a
import z0.G_2

class AppNavGraphDisposable(
    private val activity: MainActivity,
    private val listener: a<Intent>
) : G_2 {
    override fun dispose() {
        activity.removeOnNewIntentListener(listener)
    }
}
