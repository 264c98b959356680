/*
 * Keeps one widget content lambda as a static singleton, built once when the class loads with key
 * -1785903920, and exposes its body through widgetContent.
 */
package com.ixleto.iot.presentation.appwidget.widget;

import app.compose.lambdas.ScreenFunctionDispatcher;

import util.collections.ComposableLambda;

import base.Unit;

import functions.Function2;

import common.EnumEntriesFactory;

import runtime.Composer;
import runtime.ComposerImpl;

public final class ComposableSingletons$AppWidgetKt {
  public static final ComposableSingletons$AppWidgetKt INSTANCE = new ComposableSingletons$AppWidgetKt();
  private static Function2 _lambda$_1785903920 = new ComposableLambda(new ScreenFunctionDispatcher(13), false, -1785903920);

  public static Unit widgetContent(Composer composer, int i) {
    return lambda__1785903920$lambda$0(composer, i);
  }

  private static final Unit lambda__1785903920$lambda$0(Composer composer, int i) {
    ComposerImpl composerImpl = (ComposerImpl) composer;
    // Passes bit 0 of i and whether the low two bits differ from 2: for example i=2 gives
    // (0,false) and i=3 gives (1,true). When the composer declines, the group is skipped and
    // WidgetBody is not called.
    if (composerImpl.shouldExecute(i & 1, (i & 3) != 2)) {
      EnumEntriesFactory.WidgetBody(null, null, composerImpl, 0, 3);
    } else {
      composerImpl.skipToGroupEnd();
    }
    return Unit.INSTANCE;
  }

  public final Function2 getLambda$_1785903920$app_gmsStoreRelease() {
    return _lambda$_1785903920;
  }
}
