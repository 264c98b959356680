/*
 * Builds a new AddDeviceViewModel on each get() from a device manager provider and a context
 * provider, each asked once per call.
 */
package com.gardaria.core.ui.devices;

import android.content.Context;

import dagger.Factory;
import inject.Provider;

import com.gardaria.core.api.DeviceManager;

public final class AddDeviceViewModel_Factory implements Factory {
    private final Provider contextProvider;
    private final Provider deviceManagerProvider;

    /**
     * Device manager comes first and context second, opposite to the field order; create and
     * newInstance use the same order.
     */
    public AddDeviceViewModel_Factory(final Provider deviceManagerProvider, final Provider contextProvider) {
        this.deviceManagerProvider = deviceManagerProvider;
        this.contextProvider = contextProvider;
    }

    public static AddDeviceViewModel_Factory create(final Provider deviceManagerProvider, final Provider contextProvider) {
        return new AddDeviceViewModel_Factory(deviceManagerProvider, contextProvider);
    }

    public static AddDeviceViewModel newInstance(final DeviceManager deviceManager, final Context context) {
        return new AddDeviceViewModel(deviceManager, context);
    }

    @Override
    public AddDeviceViewModel get() {
        // A provider that yields a mismatched type throws ClassCastException at this call.
        return newInstance((DeviceManager) this.deviceManagerProvider.get(), (Context) this.contextProvider.get());
    }
}
