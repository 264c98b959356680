/*
 * Holds six lambdas, each built once by passing a body, false and a key equal to the number in its
 * field's name to i_2. Two take a composer and a changed int, and four also take a c_2 first,
 * which they ignore. Every body casts the composer to q_2 and asks S whether to run. It then
 * either builds its content (an icon, a permission tile, padding or spacing) or calls V.
 */
package com.ixleto.iot.presentation.devices

import H0.i_2
import M0.p
import androidx.compose.foundation.layout.d_2
import com.ixleto.iot.AppResources
import com.ixleto.iot.presentation.profile.edit.EditProfileScreenKt
import f0.c_2
import o3.j_2
import p0.b_2
import app.compose.theme.N1_2
import app.compose.theme.c3_2
import app.compose.theme.g0_2
import app.compose.theme.j0_2
import z0.n_2
import z0.q_2

public object `ComposableSingletons$AddDeviceScreenKt` {
  // Each body runs only when the composer says it has to; otherwise the group is skipped.
  internal val `lambda$-862846526`: Function2<n_2, Int, Any?> = i_2(
    { composer: n_2, changed: Int ->
      val composerImpl = composer as q_2
      // Two-argument bodies test the low two bits of changed: a value of exactly 2 gives false and
      // leads to V, while 0, 1 or 3 give true. Bit 0 is also passed to S on its own.
      if (composerImpl.S(changed and 1, (changed and 3) != 2)) {
        // The fourth argument is the o field of the g0_2 value read through l(j0_2.a). The values
        // 48 and 4 are fixed int flags.
        N1_2.b(
          b_2.q(AppResources.drawable.ic_scan_code, composerImpl),
          null,
          null,
          (composerImpl.l(j0_2.a) as g0_2).o,
          composerImpl,
          48,
          4
        )
      } else {
        composerImpl.V()
      }
      Unit
    },
    false,
    -862846526
  )

  internal val `lambda$508117253`: Function3<c_2, n_2, Int, Any?> = i_2(
    { _: c_2, composer: n_2, changed: Int ->
      val composerImpl = composer as q_2
      // Three-argument bodies mask bits 0 and 4 with 0x11. For example, changed = 16 gives false,
      // while 0 or 17 give true.
      if (composerImpl.S(changed and 1, (changed and 0x11) != 16)) {
        // The Wi-Fi-off icon and the home-network string are both resolved through the same
        // composer before the tile gets them.
        AddDeviceScreenKt.PermissionTile(
          b_2.q(AppResources.drawable.ic_wifi_off, composerImpl),
          j_2.q(composerImpl, AppResources.string.please_connect_to_your_home_wifi_network),
          null,
          composerImpl,
          0,
          4
        )
      } else {
        composerImpl.V()
      }
      Unit
    },
    false,
    508117253
  )

  internal val `lambda$-1290347713`: Function3<c_2, n_2, Int, Any?> = i_2(
    { _: c_2, composer: n_2, changed: Int ->
      val composerImpl = composer as q_2
      if (composerImpl.S(changed and 1, (changed and 0x11) != 16)) {
        // paddingContent is given the base modifier p.a, 0.0f and the flags 6 and 1, and its
        // result goes to d0.c_2.b.
        d0.c_2.b(EditProfileScreenKt.paddingContent(p.a, 0.0f, composerImpl, 6, 1), composerImpl)
      } else {
        composerImpl.V()
      }
      Unit
    },
    false,
    -1290347713
  )

  internal val `lambda$847258717`: Function2<n_2, Int, Any?> = i_2(
    { composer: n_2, changed: Int ->
      val composerImpl = composer as q_2
      if (composerImpl.S(changed and 1, (changed and 3) != 2)) {
        // This reads the same o field as the scan-code icon, so both use one g0_2 value.
        c3_2.g(null, 0.0f, (composerImpl.l(j0_2.a) as g0_2).o, composerImpl, 0, 3)
      } else {
        composerImpl.V()
      }
      Unit
    },
    false,
    847258717
  )

  internal val `lambda$-1835809055`: Function3<c_2, n_2, Int, Any?> = i_2(
    { _: c_2, composer: n_2, changed: Int ->
      val composerImpl = composer as q_2
      if (composerImpl.S(changed and 1, (changed and 0x11) != 16)) {
        // This body matches the next one: both pass p.a sized with 15f through d_2.s. Separate
        // fields keep separate keys.
        d0.c_2.b(d_2.s(p.a, 15f), composerImpl)
      } else {
        composerImpl.V()
      }
      Unit
    },
    false,
    -1835809055
  )

  internal val `lambda$1247785802`: Function3<c_2, n_2, Int, Any?> = i_2(
    { _: c_2, composer: n_2, changed: Int ->
      val composerImpl = composer as q_2
      if (composerImpl.S(changed and 1, (changed and 0x11) != 16)) {
        d0.c_2.b(d_2.s(p.a, 15f), composerImpl)
      } else {
        composerImpl.V()
      }
      Unit
    },
    false,
    1247785802
  )
}
