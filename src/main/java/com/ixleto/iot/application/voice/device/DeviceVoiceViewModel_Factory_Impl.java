/*
 * Adapts DeviceVoiceViewModel_Factory to the DeviceVoiceViewModel.Factory interface, so callers
 * supply the two LiveData values and the Function4 callback only when they create a view model.
 * create forwards those three arguments unchanged to the wrapped factory's get, which fetches the
 * injected dependencies from its providers and places them first. The static builders wrap a
 * single Impl in an InstanceFactory so it can be handed out as a provider.
 */
package com.ixleto.iot.application.voice.device;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

import androidx.lifecycle.LiveData;

import kotlin.jvm.functions.Function4;

public final class DeviceVoiceViewModel_Factory_Impl implements DeviceVoiceViewModel.Factory {
    /**
     * The wrapped factory that holds the four dependency providers; this class adds no state of
     * its own.
     */
    private final DeviceVoiceViewModel_Factory delegateFactory;

    public DeviceVoiceViewModel_Factory_Impl(DeviceVoiceViewModel_Factory deviceVoiceViewModel_Factory) {
        this.delegateFactory = deviceVoiceViewModel_Factory;
    }

    /**
     * Both static builders wrap a fresh Impl in an InstanceFactory and differ only in declared return type,
     * dagger.internal.Provider or javax.inject.Provider.
     */
    public static Provider createFactoryProvider(DeviceVoiceViewModel_Factory deviceVoiceViewModel_Factory) {
        return InstanceFactory.create(new DeviceVoiceViewModel_Factory_Impl(deviceVoiceViewModel_Factory));
    }

    @Override // com.ixleto.iot.application.voice.device.DeviceVoiceViewModel.Factory
    public DeviceVoiceViewModel create(LiveData deviceStateLive, LiveData userDeviceItem, Function4 sendCommands) {
        // Arguments keep get's order, deviceStateLive, userDeviceItem, then sendCommands; nothing
        // is checked or copied here, and each call yields a new view model.
        return this.delegateFactory.get(deviceStateLive, userDeviceItem, sendCommands);
    }

    public static javax.inject.Provider create(DeviceVoiceViewModel_Factory deviceVoiceViewModel_Factory) {
        return InstanceFactory.create(new DeviceVoiceViewModel_Factory_Impl(deviceVoiceViewModel_Factory));
    }
}
