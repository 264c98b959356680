/*
 * Guards a one-time field injection per receiver instance with a volatile flag and a lock, and
 * runs that injection from onReceive.
 */
package com.ixleto.iot.presentation.appwidget.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class of AppWidgetPinnedReceiver that injects its fields from the application component on
 * the first broadcast it receives.
 */
public abstract class Hilt_AppWidgetPinnedReceiver extends BroadcastReceiver {
  /**
   * The flag is volatile, so a thread that sees true also sees the injected fields. It is checked
   * outside the lock and again inside, so concurrent broadcasts inject only once.
   */
  private volatile boolean injected = false;

  private final Object injectedLock = new Object();

  protected void inject(Context context) {
    if (!injected) {
      synchronized (injectedLock) {
        if (!injected) {
          ((AppWidgetPinnedReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectAppWidgetPinnedReceiver(UnsafeCasts.<AppWidgetPinnedReceiver>unsafeCast(this));
          injected = true;
        }
      }
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // A subclass that overrides onReceive has to call this before it uses injected fields.
    inject(context);
  }
}
