/*
 * Runs a captured zero-argument block through one of fifteen branches chosen by index, so many
 * screens can share one function-object type. Most branches hand the block to a helper in a screen
 * file. Index 9 instead calls the block itself and returns its result as a List. Indexes from 14
 * up, and any below 0, reach the edit-profile helper.
 */
package app.ui.bridge;

import com.ixleto.iot.presentation.device.settings.ResetNfcDialogKt;
import com.ixleto.iot.presentation.devices.AddDeviceScreenKt;
import com.ixleto.iot.presentation.devices.CodeScannerScreenKt;
import com.ixleto.iot.presentation.devices.DeviceCategoriesScreenKt;
import com.ixleto.iot.presentation.home.HomeWidgetsKt;
import com.ixleto.iot.presentation.home.StoryScreenKt;
import com.ixleto.iot.presentation.profile.devicetest.DeviceTestsScreenKt;
import com.ixleto.iot.presentation.profile.edit.EditProfileScreenKt;
import com.gardaria.transport.firmware.ui.FirmwareScreenKt;

import collections.EmptyList;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.Handshake;

import functions.Function0;

public final class ScreenCallDispatcher implements Function0 {
    public final int index;
    public final Function0 block;

    public ScreenCallDispatcher(int index, Function0 block) {
        this.index = index;
        this.block = block;
    }

    @Override
    public final Object invoke() {
        List list;
        int index = this.index;
        Function0 block = this.block;
        // Indexes 4 to 7 all go to helpers in HomeWidgetsKt, and 10 to 12 go to helpers in
        // FirmwareScreenKt.
        switch (index) {
            case 0:
                return ResetNfcDialogKt.runResetNfcCallback(block);
            case 1:
                return AddDeviceScreenKt.runAddDeviceCallback(block);
            case 2:
                return CodeScannerScreenKt.runCodeScannerCallback(block);
            case 3:
                return DeviceCategoriesScreenKt.runDeviceCategoriesCallback(block);
            case 4:
                return HomeWidgetsKt.runWidgetCallback(block);
            case 5:
                return HomeWidgetsKt.runWidgetAction(block);
            case 6:
                return HomeWidgetsKt.runWidgetHandler(block);
            case 7:
                return HomeWidgetsKt.runWidgetListener(block);
            case 8:
                return StoryScreenKt.runStoryCallback(block);
            case 9:
                Handshake.Companion companion = Handshake.Companion;
                try {
                    boolean alwaysFalse = false;
                    // never taken; keeps the checked exception catchable below
                    if (alwaysFalse) {
                        throw (SSLPeerUnverifiedException) null;
                    }
                    // The block's result is cast to List. A value that is not a List throws
                    // ClassCastException, which the catch below does not handle.
                    list = (List) block.invoke();
                } catch (SSLPeerUnverifiedException unused) {
                    // A peer-verification failure raised by the block yields an empty list instead
                    // of propagating.
                    list = EmptyList.INSTANCE;
                }
                return list;
            case 10:
                return FirmwareScreenKt.runFirmwareCallback(block);
            case 11:
                return FirmwareScreenKt.runFirmwareAction(block);
            case 12:
                return FirmwareScreenKt.runFirmwareHandler(block);
            case 13:
                return DeviceTestsScreenKt.runDeviceTestsCallback(block);
            default:
                // Reached for any index not listed above, for example 14 or -1.
                return EditProfileScreenKt.runEditProfileCallback(block);
        }
    }
}
