/*
 * Holds two composable lambdas that are each built once under a fixed key, so every recomposition
 * reuses the same instance. Each one either skips its group or calls N1_2.c with a fixed first
 * argument.
 */
package com.ixleto.iot.presentation.device.recipes.progress

import T0.q_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import o3.D_2
import org.eclipse.paho.client.mqttv3.p
import app.compose.theme.N1_2

object `ComposableSingletons$RecipeProgressScreenKt` {
    internal val `lambda$1501851803`: Function2<Composer, Int, Any?> = composableLambdaInstance(
        1501851803, false
    ) { composer: Composer, i: Int ->
        if (!composer.shouldExecute((i and 3) != 2, i and 1)) {
            // The group is skipped only when the low two change bits equal 2 and bit 0 is clear.
            // For example, i = 2 skips and i = 3 runs.
            composer.skipToGroupEnd()
        } else {
            // 48: content description is static; 12: modifier and tint use their defaults
            N1_2.c(p.h(), null, null, 0L, composer, 48, 12)
        }
        Unit
    }

    internal val `lambda$-2091449339`: Function2<Composer, Int, Any?> = composableLambdaInstance(
        -2091449339, false
    ) { composer: Composer, i: Int ->
        if (!composer.shouldExecute((i and 3) != 2, i and 1)) {
            composer.skipToGroupEnd()
        } else {
            // 3120: content description and tint are static; 4: modifier uses its default
            N1_2.c(D_2.n(), null, null, q_2.f, composer, 3120, 4)
        }
        Unit
    }
}
