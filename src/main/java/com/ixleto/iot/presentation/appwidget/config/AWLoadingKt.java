/*
 * Emits a Surface as a restartable composable. AWLoading opens a restart group and either draws
 * the Surface, whose content is the shared lambda from ComposableSingletons$AWLoadingKt, or skips
 * the group. It then registers an update callback built from the same flags so the call can be
 * replayed.
 */
package com.ixleto.iot.presentation.appwidget.config;

import app.chat.background.IntArgScreenLambda;

import modifier.ModifierCompanion;

import androidx.compose.foundation.layout.d_2;

import base.Unit;

import material.SurfaceKt;

import runtime.Composer;
import runtime.ComposerImpl;
import runtime.ComposerUtils;
import runtime.RecomposeScope;

public final class AWLoadingKt {
  public static final void AWLoading(Composer composer, int i) {
    ComposerImpl restart = (ComposerImpl) composer;
    restart.startRestartGroup(599103084);
    // i is the changed-flags value: for example i=0 passes (0,false) and i=1 passes (1,true).
    if (restart.shouldExecute(i & 1, i != 0)) {
      SurfaceKt.Surface(d_2.d(ModifierCompanion.INSTANCE, 1.0f), null, null, null, null, 0, 0L, 0L, null, ComposableSingletons$AWLoadingKt.INSTANCE.getLambda$906042555$app_gmsStoreRelease(), restart, 805306374, 510);
    } else {
      restart.skipToGroupEnd();
    }
    RecomposeScope endRestartGroup = restart.endRestartGroup();
    if (endRestartGroup != null) {
      endRestartGroup.updateScope = new IntArgScreenLambda(i, 26);
    }
  }

  private static final Unit AWLoading$lambda$0(int i, Composer composer, int i2) {
    // Setting bit 0 with i | 1 makes the replayed call pass a nonzero flag, for example 0 becomes
    // 1 and 6 becomes 7.
    AWLoading(composer, ComposerUtils.updateChangedFlags(i | 1));
    return Unit.INSTANCE;
  }

  public static Unit restartAWLoading(int i, Composer composer, int i2) {
    return AWLoading$lambda$0(i, composer, i2);
  }
}
