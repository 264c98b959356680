/*
 * Holds one composable lambda, built once under a fixed key. It ignores the image scope and
 * painter state it is given and, unless skipped, calls Y2_2.b with every default.
 */
package com.ixleto.iot.presentation.device.recipes.progress

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import app.compose.theme.Y2_2

object `ComposableSingletons$RecipeProgressWidgetKt` {
    internal val `lambda$-1850656955`: Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State, Composer, Int, Any?> =
        composableLambdaInstance(-1850656955, false,
            { subcomposeAsyncImageScope: SubcomposeAsyncImageScope, state: AsyncImagePainter.State, composer: Composer, changed: Int ->
                if (!composer.shouldExecute((changed and 0x81) != 128, changed and 1)) {
                    // Mask 0x81 tests bit 7 and bit 0. changed = 128 skips the group, while
                    // changed = 129 runs the call.
                    composer.skipToGroupEnd()
                } else {
                    // 31: every indicator parameter uses its default
                    Y2_2.b(null, 0L, 0.0f, 0L, 0, composer, 0, 31)
                }
                Unit
            })
}
