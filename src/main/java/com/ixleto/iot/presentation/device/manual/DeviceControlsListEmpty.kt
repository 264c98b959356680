package com.ixleto.iot.presentation.device.manual

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

@Suppress("FunctionNaming")
object DeviceControlsListEmpty : (LazyItemScope, Composer, Int) -> Unit {

    // Empty item content: only opens and closes its own group.
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        // Each startReplaceGroup needs its matching endReplaceGroup, or the composer's groups go
        // unbalanced.
        composer.startReplaceGroup(-1576438833)
        composer.endReplaceGroup()
    }
}
