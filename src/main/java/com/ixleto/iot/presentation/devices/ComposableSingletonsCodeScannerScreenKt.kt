/*
 * Holds three lambdas built through i_2, each with false and a key equal to the number in its
 * field's name. Each body casts the composer to q_2 and consults S with bit 0 and a mask test. The
 * first has no content, the second builds the back-arrow icon, and the third shows the
 * select-code-from-local-storage text.
 */
package com.ixleto.iot.presentation.devices

import G1.k_2
import H0.i_2
import M0.p
import androidx.compose.foundation.layout.d_2
import com.ixleto.iot.AppResources
import com.gardaria.core.widgets.TextWidgetsKt
import d0.c0_2
import o3.j_2
import p0.b_2
import app.compose.theme.N1_2
import z0.n_2
import z0.q_2

public object `ComposableSingletons$CodeScannerScreenKt` {
  // Empty content: only skips the group when nothing has to be composed.
  internal val `lambda$-868986056`: Function2<n_2, Int, Any?> = i_2(
    { composer: n_2, changed: Int ->
      val composerImpl = composer as q_2
      // The test is inverted here: V is called only when S returns false, for example when changed
      // = 2. Otherwise the body does nothing.
      if (!composerImpl.S(changed and 1, (changed and 3) != 2)) {
        composerImpl.V()
      }
      Unit
    },
    false,
    -868986056
  )

  internal val `lambda$1478110615`: Function2<n_2, Int, Any?> = i_2(
    { composer: n_2, changed: Int ->
      val composerImpl = composer as q_2
      if (composerImpl.S(changed and 1, (changed and 3) != 2)) {
        // T0.q_2.f is passed as the fourth argument, and 3120 is a fixed flag value.
        N1_2.b(
          b_2.q(AppResources.drawable.ic_arrow_navigate_back, composerImpl),
          null,
          null,
          T0.q_2.f,
          composerImpl,
          3120,
          4
        )
      } else {
        composerImpl.V()
      }
      Unit
    },
    false,
    1478110615
  )

  internal val `lambda$-1984607145`: Function3<c0_2, n_2, Int, Any?> = i_2(
    { _: c0_2, composer: n_2, changed: Int ->
      val composerImpl = composer as q_2
      if (composerImpl.S(changed and 1, (changed and 0x11) != 16)) {
        // The modifier is d_2.e(p.a, 1.0f) passed through a.l with 16f. The values k_2(3),
        // T0.q_2.f and A.a.F(12) are fixed arguments, and 14155782 and 3884 are packed int flags.
        TextWidgetsKt.AutoSizedText_nyIrgf0(
          androidx.compose.foundation.layout.a.l(d_2.e(p.a, 1.0f), 16f),
          j_2.q(composerImpl, AppResources.string.select_code_from_local_storage),
          null,
          null,
          k_2(3),
          0,
          T0.q_2.f,
          A.a.F(12),
          0,
          false,
          0L,
          0,
          composerImpl,
          14155782,
          0,
          3884
        )
      } else {
        composerImpl.V()
      }
      Unit
    },
    false,
    -1984607145
  )
}
