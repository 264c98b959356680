/*
 * Shares one composable that draws the ic_plus_thin drawable as an icon, with no modifier and 0L
 * as the color. Its static block wraps a DeviceStateMapper built with 23 in a ComposableLambda,
 * which the getter returns as the same object on every call. invokeSchedulesAddIcon calls the
 * private drawing body directly, outside that wrapper.
 */
package com.ixleto.iot.presentation.device.schedule.list;

import util.collections.ComposableLambda;

import com.ixleto.iot.R;

import mapping.DeviceStateMapper;

import core.Unit;

import resources.PainterResources;

import functions.Function2;

import theme.IconKt;

import runtime.Composer;
import runtime.ComposerImpl;

public final class ComposableSingletons$SchedulesScreenKt {
    public static final ComposableSingletons$SchedulesScreenKt INSTANCE = new ComposableSingletons$SchedulesScreenKt();
    private static Function2 schedulesAddIcon;

    static {
        DeviceStateMapper deviceStateMapper = new DeviceStateMapper(23);
        // 1603403115 given to the ComposableLambda matches the number in the getter's name.
        schedulesAddIcon = new ComposableLambda(deviceStateMapper, false, 1603403115);
    }

    public static Unit invokeSchedulesAddIcon(Composer composer, int i) {
        return schedulesAddIcon$lambda$0(composer, i);
    }

    public final Function2 getLambda$1603403115$app_gmsStoreRelease() {
        return schedulesAddIcon;
    }

    private static final Unit schedulesAddIcon$lambda$0(Composer composer, int i) {
        // For i = 0, i & 3 is 0, so hasChanges is true and skipFlag is 0; only a low-bit value of
        // 2 makes hasChanges false.
        boolean hasChanges = (i & 3) != 2;
        int skipFlag = i & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // Draw only when the group must run; otherwise skip it
        if (composerImpl.shouldExecute(skipFlag, hasChanges)) {
            IconKt.Icon(PainterResources.painterResource(R.drawable.ic_plus_thin, composerImpl), null, null, 0L, composerImpl, 48, 12);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
