package com.ixleto.iot.presentation.devices

import H0.i_2
import com.ixleto.iot.AppResources
import p0.b_2
import app.compose.theme.N1_2
import z0.n_2
import z0.q_2

public object `ComposableSingletons$DemoSlidesScreenKt` {
  // Cancel icon; the body runs only when the composer says it has to.
  internal val `lambda$-1408128292`: Function2<n_2, Int, Any?> = i_2(
    { composer: n_2, changed: Int ->
      val composerImpl = composer as q_2
      // As in the other lambdas, changed = 2 or 6 reaches V, while changed = 3 runs the body.
      if (composerImpl.S(changed and 1, (changed and 3) != 2)) {
        N1_2.b(b_2.q(AppResources.drawable.cancel, composerImpl), null, null, 0L, composerImpl, 48, 12)
      } else {
        composerImpl.V()
      }
      Unit
    },
    false,
    -1408128292
  )
}
