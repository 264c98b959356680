/*
 * Wraps a Context and a fixed index into a td.a whose no-argument invoke calls one of twelve
 * Context-taking helpers and returns that helper's result. The index is set once in the
 * constructor and is the only thing that picks the target, so a given instance runs the same
 * action on every call. Callers choose the behaviour by the index they pass when they build the
 * instance.
 */
package app.ui.adapters;

import android.content.Context;

import com.ixleto.iot.presentation.configurator.ConfiguratorScreenKt;
import com.ixleto.iot.presentation.device.acl.AccessControlScreenKt;
import com.ixleto.iot.presentation.device.diagnostics.NetworkStateWidgetsKt;
import com.ixleto.iot.presentation.device.settings.DeviceSettingsScreenKt;
import com.ixleto.iot.presentation.devices.CodeScannerScreenKt;
import com.ixleto.iot.presentation.voice.settings.AppVoiceSettingsScreenKt;
import com.gardaria.core.domain.data.SecuredSharedPref;
import com.gardaria.core.presentation.controls.MiddleControlsKt;

import o3.Y_2;

public final class ContextProviderAction implements td.a {
    public final int index;
    public final Context context;

    public ContextProviderAction(Context context, int index) {
        this.index = index;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        // Index values 0 to 10 have their own cases. Any other value, negative or above 10, goes
        // to the default branch instead of failing.
        int index = this.index;
        Context context = this.context;
        switch (index) {
            case 0:
                return ConfiguratorScreenKt.configuratorContextAction(context);
            case 1:
                return MiddleControlsKt.showCurrentlyNotAllowedToast(context);
            case 2:
                return MiddleControlsKt.showActionNotAllowedToast(context);
            case 3:
                return AppVoiceSettingsScreenKt.openBluetoothSettings(context);
            case 4:
                return AccessControlScreenKt.openAppSettings(context);
            case 5:
                return NetworkStateWidgetsKt.invokeOpenWifiSettings(context);
            case 6:
                // Cases 6 and 7 call the same o8.a.e helper and differ only in the path string
                // passed along with the context.
                return o8.a.e(context, "aqs/sessionConfigsDataStore.data");
            case 7:
                return o8.a.e(context, "aqs/sessionDataStore.data");
            case 8:
                return DeviceSettingsScreenKt.showErrorToast(context);
            case 9:
                return CodeScannerScreenKt.openSettingsAction(context);
            case 10:
                return SecuredSharedPref.createSharedPreferences(context);
            default:
                return Y_2.d(context);
        }
    }
}
