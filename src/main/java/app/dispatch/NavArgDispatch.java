/*
 * Routes one argument to one of fifteen fixed handlers, picked by the selector set at
 * construction, and always passes the stored host as the first argument. Each branch casts the
 * argument to the type its handler expects, so selector and argument type must agree: 0–2 take L,
 * 3 takes v_2, 4 UserBody, 5 UserInfoItem, 6–7 WeighingMode, and 8 onward, along with any other
 * value, String. A mismatch throws ClassCastException, while a null argument passes any cast.
 */
package app.dispatch;

import com.ixleto.iot.presentation.device.manual.ControlsKt;
import com.ixleto.iot.presentation.device.manual.DeviceManualScreenKt;
import com.ixleto.iot.presentation.home.HomeScreenKt;
import com.ixleto.iot.presentation.navigation.AppNavigationKt;
import com.ixleto.iot.presentation.voice.settings.AppVoiceScreenKt;
import com.gardaria.core.data.db.entity.UserBody;
import com.gardaria.core.data.model.UserInfoItem;
import com.gardaria.core.data.model.WeighingMode;
import com.gardaria.core.ext.NavigationExtKt;

import f0.v_2;

import o3.H_2;
import o3.L;

public final class NavArgDispatch implements td.d_2 {

    // Index of the lambda body this instance runs.
    public final int selector;
    /**
     * Final and passed unchanged as the first argument to every handler.
     */
    public final H_2 host;

    /**
     * Takes the host first and the selector second, the reverse of the field order.
     */
    public NavArgDispatch(H_2 host, int selector) {
        this.selector = selector;
        this.host = host;
    }

    @Override
    public final Object invoke(Object arg1) {
        switch (selector) {
            case 0: return NavigationExtKt.onEntry1(host, (L) arg1);
            case 1: return NavigationExtKt.onEntry2(host, (L) arg1);
            case 2: return NavigationExtKt.onEntry3(host, (L) arg1);
            case 3: return AppVoiceScreenKt.listContent(host, (v_2) arg1);
            case 4: return ControlsKt.onUserBodySelected(host, (UserBody) arg1);
            case 5: return ControlsKt.onUserInfoItemSelected(host, (UserInfoItem) arg1);
            case 6: return DeviceManualScreenKt.onWeighingModeSelected1(host, (WeighingMode) arg1);
            case 7: return DeviceManualScreenKt.onWeighingModeSelected2(host, (WeighingMode) arg1);
            case 8: return HomeScreenKt.navigateTo1(host, (String) arg1);
            case 9: return HomeScreenKt.navigateTo2(host, (String) arg1);
            case 10: return HomeScreenKt.navigateTo3(host, (String) arg1);
            case 11: return HomeScreenKt.navigateTo4(host, (String) arg1);
            case 12: return AppNavigationKt.navigateTo1(host, (String) arg1);
            case 13: return AppNavigationKt.navigateTo2(host, (String) arg1);
            // Any selector other than 0–13, such as 14, 99 or -1, runs this branch, so an
            // out-of-range value still calls AppNavigationKt.navigateTo3 instead of throwing.
            default: return AppNavigationKt.navigateTo3(host, (String) arg1);
        }
    }
}
