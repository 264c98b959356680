/*
 * Factory whose get boxes the result of DeviceVoiceViewModel_HiltModules.KeyModule.provide, which
 * is always true, into a Boolean.
 */
package com.ixleto.iot.application.voice.device;

import dagger.internal.Factory;

public final class DeviceVoiceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
    public static DeviceVoiceViewModel_HiltModules_KeyModule_ProvideFactory create() {
        // Always returns the same instance, held in InstanceHolder.
        return InstanceHolder.INSTANCE;
    }

    public static boolean provide() {
        return DeviceVoiceViewModel_HiltModules.KeyModule.provide();
    }

    @Override
    public Boolean get() {
        return Boolean.valueOf(provide());
    }

  private static final class InstanceHolder {
    /**
     * The holder's static initializer builds this only when create first touches InstanceHolder,
     * and runs once.
     */
    static final DeviceVoiceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeviceVoiceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
