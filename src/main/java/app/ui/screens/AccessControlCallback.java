/*
 * Adapts a two-argument function to one of two access control screen functions, chosen by the
 * variant fixed at construction. Both functions receive the two captured ScreenState values, the
 * device and access control view models and the user index, followed by the Composer and Integer
 * given to invoke. Variant 0 calls updateAccessControlScreen and any other value calls
 * recomposeAccessControlScreen.
 */
package app.ui.screens;

import com.ixleto.iot.application.device.acl.AccessControlViewModel;
import com.ixleto.iot.presentation.device.acl.AccessControlScreenKt;
import com.gardaria.core.application.device.DeviceViewModel;

import state.ScreenState;

import runtime.Composer;

import functions.Function2;

public final class AccessControlCallback implements Function2 {
    public final int variant;
    public final ScreenState stateA;
    public final ScreenState stateB;
    public final DeviceViewModel model;
    public final AccessControlViewModel model1;
    public final int userIndex;

    /**
     * The fifth parameter is the user index and the sixth is the variant, so swapping them changes
     * both the branch taken and the index passed on.
     */
    public AccessControlCallback(ScreenState screenState, ScreenState screenState1, DeviceViewModel deviceViewModel, AccessControlViewModel accessControlViewModel, int i, int i2) {
        this.variant = i2;
        this.stateA = screenState;
        this.stateB = screenState1;
        this.model = deviceViewModel;
        this.model1 = accessControlViewModel;
        this.userIndex = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    int intValue = (Integer) obj2;
                    return AccessControlScreenKt.updateAccessControlScreen(this.stateA, this.stateB, this.model, this.model1, this.userIndex, composer, intValue);
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    int intValue = (Integer) obj2;
                    return AccessControlScreenKt.recomposeAccessControlScreen(this.stateA, this.stateB, this.model, this.model1, this.userIndex, composer, intValue);
                }
        }
    }
}
