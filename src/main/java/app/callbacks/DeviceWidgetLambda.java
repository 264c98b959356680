/*
 * Captures a key string, a provider callback and an index. On invoke it forwards them, with the
 * composer and the Integer argument, either to a titled action widget on the home screen (kind 0)
 * or to a summary widget of the device tests screen (any other kind).
 */
package app.callbacks;

import com.ixleto.iot.presentation.home.HomeWidgetsKt;
import com.ixleto.iot.presentation.profile.devicetest.DeviceTestsScreenKt;

import td.Function0;
import td.Function2;

import z0.Composer;

/**
 * Composable lambda shared by the home widgets and the device tests screen; {@code kind} selects the target.
 */
public final class DeviceWidgetLambda implements Function2 {
    public final String key;
    public final Function0 provider;
    public final int index;
    public final int kind;

    public DeviceWidgetLambda(String str, Function0 provider, int index, int kind) {
        this.kind = kind;
        this.key = str;
        this.provider = provider;
        this.index = index;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        // The second argument is unboxed before the switch, so a null there throws
        // NullPointerException whichever kind is set.
        int intValue = ((Integer) p2).intValue();
        Composer composer = (Composer) p1;
        Function0 provider = this.provider;
        String str = this.key;
        int index = this.index;
        switch (kind) {
            case 0:
                return HomeWidgetsKt.renderTitledActionWidget(str, provider, index, composer, intValue);
            default:
                return DeviceTestsScreenKt.invokeSummaryWidget(str, provider, index, composer, intValue);
        }
    }
}
