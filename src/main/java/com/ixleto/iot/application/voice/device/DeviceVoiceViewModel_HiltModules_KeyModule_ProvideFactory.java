package com.ixleto.iot.application.voice.device;

import Tc.b_2;

import voice2.DeviceVoiceFactoryHolder;

public final class DeviceVoiceViewModel_HiltModules_KeyModule_ProvideFactory implements b_2 {
    public static DeviceVoiceViewModel_HiltModules_KeyModule_ProvideFactory create() {
        // Returns the instance held in DeviceVoiceFactoryHolder.FACTORY; no new object is built
        // here.
        return DeviceVoiceFactoryHolder.FACTORY;
    }

    public static boolean provide() {
        return DeviceVoiceViewModel_HiltModules.KeyModule.provide();
    }

    @Override
    public Boolean get() {
        return Boolean.valueOf(provide());
    }
}
