/*
 * Zero-argument callback that stores the arguments of one of three calls in shared fields and
 * replays that call when invoked. Each constructor fixes variant and decides which field holds
 * which argument, and invoke casts them back in the same layout: 0 opens notification settings, 1
 * launches sign-in, and any other value starts a firmware update and then returns Unit.
 */
package dispatch;

import Fd.D_2;

import com.ixleto.iot.presentation.device.settings.notifications.DeviceNotificationsScreenKt;
import com.ixleto.iot.presentation.launcher.LauncherScreenKt;
import com.gardaria.core.application.auth.AuthViewModel;
import com.gardaria.core.data.model.Sound;
import com.gardaria.transport.core.models.ObservableDevice;
import com.gardaria.transport.firmware.core.FirmwareInfo;
import com.gardaria.transport.firmware.core.FirmwareViewModel;

import ed.Unit;

import o3.H_2;

import td.Function0;
import td.Function2;

import z0.Q0_2;
import z0.c0_2;

public final class ActionLambda implements Function0 {
    public final int variant;
    public final Object target;
    public final boolean flag;
    public final Object source;
    public final Object handler;
    public final Object extra;
    public final Object payload;

    /**
     * For variant 1, target holds the scope and extra and payload the two states; invoke reads
     * payload back as Q0_2.
     */
    public ActionLambda(D_2 scope, boolean flag, AuthViewModel authViewModel, H_2 navController, c0_2 firstState, c0_2 secondState) {
        this.variant = 1;
        this.target = scope;
        this.flag = flag;
        this.source = authViewModel;
        this.handler = navController;
        this.extra = firstState;
        this.payload = secondState;
    }

    @Override
    public final Object invoke() {
        // Field meaning depends on variant: for 0, target, source and extra are strings and
        // payload the sound; for 2, source is the device, extra the byte value and handler the
        // callback.
        switch (this.variant) {
            case 0:
                return DeviceNotificationsScreenKt.navigateToNotificationSettings((String) this.target, (Sound) this.payload, (String) this.source, (String) this.extra, this.flag, (H_2) this.handler);
            case 1:
                return LauncherScreenKt.launchSignInFlow((D_2) this.target, this.flag, (AuthViewModel) this.source, (H_2) this.handler, (c0_2) this.extra, (Q0_2) this.payload);
            default:
                ((FirmwareViewModel) this.target).startUpdate((ObservableDevice) this.source, (Byte) this.extra, (FirmwareInfo) this.payload, this.flag, (Function2) this.handler);
                return Unit.a;
        }
    }

    public ActionLambda(FirmwareViewModel firmwareViewModel, ObservableDevice device, Byte value, FirmwareInfo info, boolean flag, Function2 callback) {
        this.variant = 2;
        this.target = firmwareViewModel;
        this.source = device;
        this.extra = value;
        this.payload = info;
        this.flag = flag;
        this.handler = callback;
    }

    public ActionLambda(String text, Sound sound, String secondText, String thirdText, boolean flag, H_2 navController) {
        this.variant = 0;
        this.target = text;
        this.payload = sound;
        this.source = secondText;
        this.extra = thirdText;
        this.flag = flag;
        this.handler = navController;
    }
}
