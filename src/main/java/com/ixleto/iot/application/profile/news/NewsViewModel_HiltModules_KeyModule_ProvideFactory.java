/*
 * Factory whose get boxes the result of NewsViewModel_HiltModules.KeyModule.provide, which is
 * always true, into a Boolean.
 */
package com.ixleto.iot.application.profile.news;

import dagger.internal.Factory;

public final class NewsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
    public static NewsViewModel_HiltModules_KeyModule_ProvideFactory create() {
        // Always returns the same instance, held in InstanceHolder.
        return InstanceHolder.INSTANCE;
    }

    public static boolean provide() {
        return NewsViewModel_HiltModules.KeyModule.provide();
    }

    @Override
    public Boolean get() {
        return Boolean.valueOf(provide());
    }

  private static final class InstanceHolder {
    /**
     * Built by the holder's static initializer only when create first touches InstanceHolder.
     */
    static final NewsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NewsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
