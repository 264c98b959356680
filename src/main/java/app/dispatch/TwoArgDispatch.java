/*
 * Forwards a stored label and code, plus both call arguments, to one of eight recompose helpers
 * picked by selector. Both arguments are cast before the switch, so every selector requires arg1
 * to be an n_2 and arg2 an Integer. A null arg2 throws NullPointerException on unboxing.
 */
package app.dispatch;

import com.ixleto.iot.presentation.configurator.customattrs.DeviceAttributesScreenKt;
import com.ixleto.iot.presentation.device.lang.DeviceLangScreenKt;
import com.ixleto.iot.presentation.profile.account.AccountSecurityScreenKt;
import com.ixleto.iot.presentation.profile.news.NewsScreenKt;
import com.gardaria.core.ext.ComposeExtKt;
import com.gardaria.transport.firmware.ui.FirmwareScreenKt;

import z0.n_2;

public final class TwoArgDispatch implements td.f_2 {

    // Index of the lambda body this instance runs.
    public final int selector;
    public final String label;
    public final int code;

    /**
     * For example, new TwoArgDispatch("x", 5, 3).invoke(p2, 7) calls
     * DeviceLangScreenKt.recompose1("x", 5, p2, 7); selectors above 6 or below 0 run
     * AccountSecurityScreenKt.recompose2.
     */
    public TwoArgDispatch(String label, int code, int selector) {
        this.selector = selector;
        this.label = label;
        this.code = code;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        n_2 p2 = (n_2) arg1;
        int p3 = (Integer) arg2;
        switch (selector) {
            case 0: return ComposeExtKt.recompose(label, code, p2, p3);
            case 1: return NewsScreenKt.recompose(label, code, p2, p3);
            case 2: return DeviceAttributesScreenKt.recompose(label, code, p2, p3);
            case 3: return DeviceLangScreenKt.recompose1(label, code, p2, p3);
            case 4: return DeviceLangScreenKt.recompose2(label, code, p2, p3);
            case 5: return FirmwareScreenKt.recompose(label, code, p2, p3);
            case 6: return AccountSecurityScreenKt.recompose1(label, code, p2, p3);
            default: return AccountSecurityScreenKt.recompose2(label, code, p2, p3);
        }
    }
}
