package com.ixleto.iot.application.voice.device;

import Tc.c_2;
import Tc.e_2;

import androidx.lifecycle.K;

import bd.a;

import td.h_2;

/**
 * Adapts DeviceVoiceViewModel_Factory to DeviceVoiceViewModel.Factory by delegating every create
 * call.
 */
public final class DeviceVoiceViewModel_Factory_Impl implements DeviceVoiceViewModel.Factory {
    private final DeviceVoiceViewModel_Factory delegateFactory;

    public DeviceVoiceViewModel_Factory_Impl(DeviceVoiceViewModel_Factory deviceVoiceViewModel_Factory) {
        this.delegateFactory = deviceVoiceViewModel_Factory;
    }

    /**
     * Both static builders wrap a fresh Impl in c_2 and differ only in declared return type, e_2
     * or a.
     */
    public static e_2 createFactoryProvider(DeviceVoiceViewModel_Factory deviceVoiceViewModel_Factory) {
        return new c_2(new DeviceVoiceViewModel_Factory_Impl(deviceVoiceViewModel_Factory));
    }

    @Override // com.ixleto.iot.application.voice.device.DeviceVoiceViewModel.Factory
    public DeviceVoiceViewModel create(K k, K k2, h_2 callback) {
        return this.delegateFactory.get(k, k2, callback);
    }

    public static a create(DeviceVoiceViewModel_Factory deviceVoiceViewModel_Factory) {
        return new c_2(new DeviceVoiceViewModel_Factory_Impl(deviceVoiceViewModel_Factory));
    }
}
