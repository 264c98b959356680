/*
 * Binds a device view model to one of ten content functions and exposes the choice as a
 * four-argument call. invoke casts and unboxes the incoming values, then passes the model first
 * followed by them in their incoming order.
 */
package app.device.events;

import com.ixleto.iot.presentation.device.DeviceScreenKt;
import com.gardaria.core.application.device.DeviceViewModel;

import V.l_2;
import o3.k_2;
import td.h_2;
import z0.n_2;

/**
 * Wraps a {@link DeviceViewModel} and forwards a 4-arg slot to one of the
 * {@code XxxContent(deviceViewModel, ...)} composables, chosen by kind.
 */
public final class DeviceScreenContentAdapter implements h_2 {

    /**
     * Values 0 to 8 map in order to air conditioning, boiler, multi-zone thermostat, OpenTherm,
     * electricity counter, heater, switch power, find-me panel and curtain content; every other
     * value falls to smart plug content.
     */
    public final int kind;
    public final DeviceViewModel deviceViewModel;

    public DeviceScreenContentAdapter(DeviceViewModel deviceViewModel, int kind) {
        this.deviceViewModel = deviceViewModel;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object o, Object o2, Object o3, Object o4) {
        final l_2 registry = (l_2) o;
        final k_2 key = (k_2) o2;
        final n_2 composer = (n_2) o3;
        // Unboxing happens before dispatch, so a null fourth argument throws NullPointerException
        // whatever the kind.
        final int changed = (Integer) o4;
        switch (kind) {
            case  0: return DeviceScreenKt.AirConditioningContent(deviceViewModel, registry, key, composer, changed);
            case  1: return DeviceScreenKt.BoilerContent(deviceViewModel, registry, key, composer, changed);
            case  2: return DeviceScreenKt.MultiZoneThermostatContent(deviceViewModel, registry, key, composer, changed);
            case  3: return DeviceScreenKt.OpenThermContent(deviceViewModel, registry, key, composer, changed);
            case  4: return DeviceScreenKt.ElectricityCounterContent(deviceViewModel, registry, key, composer, changed);
            case  5: return DeviceScreenKt.HeaterContent(deviceViewModel, registry, key, composer, changed);
            case  6: return DeviceScreenKt.SwitchPowerContent(deviceViewModel, registry, key, composer, changed);
            case  7: return DeviceScreenKt.FindMePanelContent(deviceViewModel, registry, key, composer, changed);
            case  8: return DeviceScreenKt.CurtainContent(deviceViewModel, registry, key, composer, changed);
            default: return DeviceScreenKt.SmartPlugContent(deviceViewModel, registry, key, composer, changed);
        }
    }
}
