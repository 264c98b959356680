/*
 * Captures a td.d_2 callback and a c0_2 state. When invoked with a scope, a composer value and an
 * Integer, it forwards all five to one of three content functions chosen by index. Each branch
 * casts the scope to a different type, so an instance must be invoked with the scope type its
 * index expects, or the cast throws ClassCastException.
 */
package app.ui.adapters;

import com.ixleto.iot.presentation.configurator.ConfiguratorScreenKt;
import com.ixleto.iot.presentation.device.acl.AccessControlScreenKt;
import com.ixleto.iot.presentation.profile.devicetest.DeviceTestsScreenKt;

import z0.c0_2;

public final class ScreenRenderFunction implements td.g_2 {
    public final int index;
    public final td.d_2 callback;
    public final c0_2 state;

    public ScreenRenderFunction(td.d_2 callback, int index, c0_2 state) {
        this.index = index;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        switch (index) {
            case 0:
                {
                    d0.s_2 columnScope = (d0.s_2) scope;
                    z0.n_2 composerValue = (z0.n_2) composer;
                    int intValue = (Integer) changed;
                    return ConfiguratorScreenKt.configuratorColumnContent(callback, state, columnScope, composerValue,
                            intValue);
                }
            case 1:
                {
                    d0.x itemScope = (d0.x) scope;
                    z0.n_2 composerValue = (z0.n_2) composer;
                    int intValue = (Integer) changed;
                    // Index 1 passes state before callback, the reverse of the other two branches.
                    return AccessControlScreenKt.changeAccessLevelCard(state, callback, itemScope, composerValue,
                            intValue);
                }
            default:
                {
                    d0.c0_2 rowScope = (d0.c0_2) scope;
                    z0.n_2 composerValue = (z0.n_2) composer;
                    int intValue = (Integer) changed;
                    return DeviceTestsScreenKt.invokeTopBarContent(callback, state, rowScope, composerValue, intValue);
                }
        }
    }

    /**
     * Fixes index 1, so instances built this way always call changeAccessLevelCard.
     */
    public ScreenRenderFunction(td.d_2 callback, c0_2 state) {
        index = 1;
        this.state = state;
        this.callback = callback;
    }
}
