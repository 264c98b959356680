/*
 * Holds two icon-drawing composable bodies and two ComposableLambda singletons created once at
 * class load. Each body draws an Icon from a drawable resource, ic_logs_save or ic_logs_clear_all,
 * or skips its group when the composer declines. The public content methods call the private
 * bodies directly, and the getters return the cached lambdas.
 */
package com.ixleto.iot.presentation.debug.devicelogs;

import app.ui.adapters.ComposableSingletonInvoker;

import util.collections.ComposableLambda;

import com.ixleto.iot.AppResources;

import base.Unit;

import resources.PainterResources;

import functions.Function2;

import material.IconKt;

import runtime.Composer;
import runtime.ComposerImpl;

public final class ComposableSingletons$DebugDeviceLogsScreenKt {
  public static final ComposableSingletons$DebugDeviceLogsScreenKt INSTANCE = new ComposableSingletons$DebugDeviceLogsScreenKt();
  /**
   * Built once with keys matching their field names; the getters hand out these same objects every
   * time.
   */
  private static Function2 lambda$641342156 = new ComposableLambda(new ComposableSingletonInvoker(21), false, 641342156);
  private static Function2 _lambda$_804216395 = new ComposableLambda(new ComposableSingletonInvoker(22), false, -804216395);

  public static Unit clearLogsIconContent(Composer composer, int i) {
    return clearLogsIcon(composer, i);
  }

  public static Unit saveLogsIconContent(Composer composer, int i) {
    return saveLogsIcon(composer, i);
  }

  private static final Unit saveLogsIcon(Composer composer, int i) {
    ComposerImpl composerImpl = (ComposerImpl) composer;
    // For example i=2 gives (0,false) and i=3 gives (1,true); the same test guards clearLogsIcon.
    if (composerImpl.shouldExecute(i & 1, (i & 3) != 2)) {
      IconKt.Icon(PainterResources.painterResource(AppResources.drawable.ic_logs_save, composerImpl), null, null, 0L, composerImpl, 48, 12);
    } else {
      composerImpl.skipToGroupEnd();
    }
    return Unit.INSTANCE;
  }

  private static final Unit clearLogsIcon(Composer composer, int i) {
    ComposerImpl composerImpl = (ComposerImpl) composer;
    if (composerImpl.shouldExecute(i & 1, (i & 3) != 2)) {
      IconKt.Icon(PainterResources.painterResource(AppResources.drawable.ic_logs_clear_all, composerImpl), null, null, 0L, composerImpl, 48, 12);
    } else {
      composerImpl.skipToGroupEnd();
    }
    return Unit.INSTANCE;
  }

  public final Function2 getLambda$_804216395$app_gmsStoreRelease() {
    return _lambda$_804216395;
  }

  public final Function2 getLambda$641342156$app_gmsStoreRelease() {
    return lambda$641342156;
  }
}
