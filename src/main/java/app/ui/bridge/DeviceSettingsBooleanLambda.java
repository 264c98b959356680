/*
 * Adapts a nine-argument callback to one of three DeviceSettingsScreenKt functions, chosen by
 * kind. The captured view model and layout item go first. Next come the seven untyped arguments,
 * cast in order to three Booleans, two Strings, a Bitmap and a String. The q_2 value and the
 * unboxed change count go last. All three targets take the same argument list, so only kind
 * decides which one runs.
 */
package app.ui.bridge;

import android.graphics.Bitmap;

import com.ixleto.iot.presentation.device.settings.DeviceSettingsScreenKt;
import com.gardaria.core.application.device.DeviceSettingsViewModel;
import com.gardaria.core.data.model.DeviceLayoutItem;

import td.l_2;
import z0.q_2;

public final class DeviceSettingsBooleanLambda implements l_2 {
    // Selects which screen function this lambda forwards to
    public final int kind;
    public final DeviceLayoutItem deviceLayoutItem;
    public final DeviceSettingsViewModel deviceSettingsViewModel;

    public DeviceSettingsBooleanLambda(DeviceSettingsViewModel deviceSettingsViewModel, DeviceLayoutItem deviceLayoutItem, int kind) {
        this.kind = kind;
        this.deviceLayoutItem = deviceLayoutItem;
        this.deviceSettingsViewModel = deviceSettingsViewModel;
    }

    @Override // td.l_2
    public final Object f(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, Object obj7, q_2 composer, Integer changed) {
        // The fields are read once into locals, so every branch below uses the same three values.
        int kind = this.kind;
        DeviceSettingsViewModel deviceSettingsViewModel = this.deviceSettingsViewModel;
        DeviceLayoutItem deviceLayoutItem = this.deviceLayoutItem;
        // Kind 0 calls o0 and kind 1 calls r0. Any other value calls k0.
        switch (kind) {
            case 0:
                Boolean bool = (Boolean) obj;
                Boolean bool2 = (Boolean) obj2;
                Boolean bool3 = (Boolean) obj3;
                String str = (String) obj4;
                String str2 = (String) obj5;
                Bitmap bitmap = (Bitmap) obj6;
                String str3 = (String) obj7;
                // Unboxing changed throws NullPointerException if it is null, and that happens
                // only after all seven casts have succeeded.
                int intValue = changed;
                return DeviceSettingsScreenKt.o0(deviceSettingsViewModel, deviceLayoutItem, bool, bool2, bool3, str, str2, bitmap, str3, composer, intValue);
            case 1:
                Boolean bool4 = (Boolean) obj;
                Boolean bool5 = (Boolean) obj2;
                Boolean bool6 = (Boolean) obj3;
                String str4 = (String) obj4;
                String str5 = (String) obj5;
                Bitmap bitmap2 = (Bitmap) obj6;
                String str6 = (String) obj7;
                int intValue2 = changed;
                return DeviceSettingsScreenKt.r0(deviceSettingsViewModel, deviceLayoutItem, bool4, bool5, bool6, str4, str5, bitmap2, str6, composer, intValue2);
            default:
                Boolean bool7 = (Boolean) obj;
                Boolean bool8 = (Boolean) obj2;
                Boolean bool9 = (Boolean) obj3;
                String str7 = (String) obj4;
                String str8 = (String) obj5;
                Bitmap bitmap3 = (Bitmap) obj6;
                String str9 = (String) obj7;
                int intValue3 = changed;
                return DeviceSettingsScreenKt.k0(deviceSettingsViewModel, deviceLayoutItem, bool7, bool8, bool9, str7, str8, bitmap3, str9, composer, intValue3);
        }
    }
}
