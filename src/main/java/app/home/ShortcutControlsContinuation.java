/*
 * Runs as a three-argument suspend lambda that turns a map of device states and a map of device
 * items, both keyed by label, into a map from each device key to its shortcut controls. invoke
 * builds a fresh instance per call, stores both maps on it and runs invokeSuspend straight away.
 * invokeSuspend makes no suspending call and returns the new map directly.
 */
package app.home;

import B7.u0;

import com.ixleto.iot.application.home.HomeViewModel;
import com.gardaria.core.data.model.DeviceState;
import com.gardaria.core.data.model.UserDeviceItem;
import com.gardaria.core.domain.device.controls.DeviceControlsUtilsKt;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function3;

/**
 * Suspend lambda that maps each device key to its shortcut controls, built from the device's
 * current state and presets.
 */
public final class ShortcutControlsContinuation extends SuspendLambda implements Function3 {
    public Map states;
    public Map devices;
    public final HomeViewModel model;

    public ShortcutControlsContinuation(HomeViewModel model, Continuation continuation) {
        super(3, continuation);
        this.model = model;
    }

    @Override
    public Object invoke(Object a, Object b, Object c) {
        Map states = (Map) a;
        Map devices = (Map) b;
        Continuation continuation = (Continuation) c;
        // Each call gets its own instance bound to the caller's continuation, and invokeSuspend
        // reads the maps back from these fields.
        ShortcutControlsContinuation cont = new ShortcutControlsContinuation(model, continuation);
        cont.states = states;
        cont.devices = devices;
        Unit unit = Unit.INSTANCE;
        return cont.invokeSuspend(unit);
    }

    @Override
    public Object invokeSuspend(Object result) {
        Map states = this.states;
        Map devices = this.devices;
        u0.f0(result);

        // Iteration follows the devices map, so a label found only in states is ignored and the
        // result has exactly one entry per device.
        List transformed = new ArrayList(devices.size());
        for (Map.Entry entry : (Set<Map.Entry>) devices.entrySet()) {
            String label = (String) entry.getKey();
            UserDeviceItem device = (UserDeviceItem) entry.getValue();
            DeviceState state = (DeviceState) states.get(label);
            // A device with no entry in states gets a newly constructed default DeviceState
            // instead of null.
            if (state == null) {
                state = new com.gardaria.core.data.model.DeviceState();
            }
            List presets = device.getUserDevice().getPresets();
            // Null presets become an empty list, so the controls lookup always receives a list.
            if (presets == null) {
                presets = EmptyList.INSTANCE;
            }
            Pair controlsPair = DeviceControlsUtilsKt.getDeviceShortcutsControls(device, model.application, presets, state, null);
            // Only the first element of the returned pair is kept, and the second is dropped.
            List controls = (List) controlsPair.getFirst();
            Object key = entry.getKey();
            transformed.add(new Pair(key, controls));
        }
        return MapsKt.toMap(transformed);
    }
}
