/*
 * A single Function2 that dispatches to one of nine screen recomposition functions, chosen by the
 * selector. Each instance captures a receiver object, an argument object and two ints. invoke
 * unboxes the update flags, casts the receiver and argument to the types the chosen screen
 * expects, and passes them on with the composer. The five-argument constructor accepts any
 * selector, while the four-argument one is fixed to the edit-body screen.
 */
package screenbinding;

import M0.s_2;

import android.net.Uri;

import com.ixleto.iot.application.debug.menu.DebugMenuViewModel;
import com.ixleto.iot.application.profile.devicetest.DeviceTestViewModel;
import com.ixleto.iot.application.profile.diagnostics.NetworkStateViewModel;
import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.catalog.CatalogScreenKt;
import com.ixleto.iot.presentation.debug.menu.DebugMenuScreenKt;
import com.ixleto.iot.presentation.device.manual.UserWeightWidgetKt;
import com.ixleto.iot.presentation.device.settings.DeviceSettingsScreenKt;
import com.ixleto.iot.presentation.profile.devicetest.DeviceTestsScreenKt;
import com.ixleto.iot.presentation.profile.edit.EditBodyScreenKt;
import com.ixleto.iot.presentation.profile.support.diagnostics.NetworkStateScreenKt;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.map.settings.MapSettingsViewModel;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.presentation.auth.RegionScreenKt;
import com.gardaria.core.presentation.map.settings.MapSettingsScreenKt;
import com.gardaria.core.ui.MainViewModel;

import o3.H_2;

import td.Function1;
import td.Function2;

import z0.Composer;

public final class ScreenRouteLambda implements Function2 {
    /**
     * The receiver and argument are untyped because each selector reads them as different types. A
     * selector paired with objects of the wrong types fails with ClassCastException inside invoke.
     */
    public final Object receiver; public final int firstInt; public final Object argument; public final int secondInt;
    public final int selector;

    public ScreenRouteLambda(Object receiver, Object argument, int firstInt, int secondInt, int selector) {
        this.selector = selector;
        this.receiver = receiver;
        this.argument = argument;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    @Override
    public final Object invoke(Object composer, Object updateFlags) {
        Object result;
        // The update flags are unboxed once before the switch, since every branch passes them
        // through unchanged.
        int intValue = ((Integer) updateFlags).intValue();
        // Selectors 0 to 7 map to the catalog, network state, region, debug menu, map settings,
        // user weight, device settings and device tests screens; 8 or any other value reaches the
        // edit-body branch.
        switch (this.selector) {
            case 0:
                MainViewModel mainViewModel = (MainViewModel) this.receiver;
                result = CatalogScreenKt.recomposeCatalogScreen(mainViewModel, (Uri) this.argument, this.firstInt, this.secondInt, (Composer) composer, intValue);
                break;
            case 1:
                MainActivity mainActivity = (MainActivity) this.receiver;
                result = NetworkStateScreenKt.recomposeNetworkStateScreen(mainActivity, (NetworkStateViewModel) this.argument, this.firstInt, this.secondInt, (Composer) composer, intValue);
                break;
            case 2:
                Function1 function1 = (Function1) this.receiver;
                // Here the receiver is a Function1 callback and the argument is a td.a, rather
                // than view models.
                result = RegionScreenKt.recomposeRegionScreen(function1, (td.a) this.argument, this.firstInt, this.secondInt, (Composer) composer, intValue);
                break;
            case 3:
                H_2 screenState = (H_2) this.receiver;
                result = DebugMenuScreenKt.recomposeDebugMenuScreen(screenState, (DebugMenuViewModel) this.argument, this.firstInt, this.secondInt, (Composer) composer, intValue);
                break;
            case 4:
                td.a function0 = (td.a) this.receiver;
                result = MapSettingsScreenKt.recomposeMapSettingsScreen(function0, (MapSettingsViewModel) this.argument, this.firstInt, this.secondInt, (Composer) composer, intValue);
                break;
            case 5:
                s_2 screenScope = (s_2) this.receiver;
                result = UserWeightWidgetKt.recomposeUserWeightWidget(screenScope, (UserViewModel) this.argument, this.firstInt, this.secondInt, (Composer) composer, intValue);
                break;
            case 6:
                s_2 screenScope2 = (s_2) this.receiver;
                // This branch uses the same s_2 receiver type as selector 5, but its argument is
                // cast to H_2.
                result = DeviceSettingsScreenKt.recomposeDeviceSettingsScreen(screenScope2, (H_2) this.argument, this.firstInt, this.secondInt, (Composer) composer, intValue);
                break;
            case 7:
                DeviceViewModel deviceViewModel = (DeviceViewModel) this.receiver;
                result = DeviceTestsScreenKt.recomposeDeviceTestsScreen(deviceViewModel, (DeviceTestViewModel) this.argument, this.firstInt, this.secondInt, (Composer) composer, intValue);
                break;
            default:
                UserViewModel userViewModel = (UserViewModel) this.receiver;
                // Unlike the other branches, firstInt comes before the argument, and the argument
                // is read as a String.
                result = EditBodyScreenKt.recomposeEditBodyScreen(userViewModel, this.firstInt, (String) this.argument, this.secondInt, (Composer) composer, intValue);
                break;
        }
        return result;
    }

    /**
     * Builds the edit-body route directly. Selector 8 lands in the default branch, and text is
     * stored as the argument, which invoke later casts back to String.
     */
    public ScreenRouteLambda(UserViewModel userViewModel, int firstInt, String text, int secondInt) {
        this.selector = 8;
        this.receiver = userViewModel;
        this.firstInt = firstInt;
        this.argument = text;
        this.secondInt = secondInt;
    }
}
