/*
 * Re-invokes the home shortcuts panel through retry, rebuild or restart variants. It captures a
 * modifier, a user device item, the home and user view models, the empty and error state holders,
 * and two ints. invoke forwards all of them, followed by the Composer and the unboxed int. kind,
 * the final constructor argument, selects retry for 0, rebuild for 1 and restart otherwise.
 */
package app.devicecontrol.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;

import com.ixleto.iot.application.home.HomeViewModel;
import com.ixleto.iot.presentation.device.manual.ShortcutsPanelWidgetKt;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.data.model.UserDeviceItem;

import kotlin.jvm.functions.Function2;

public final class ShortcutsPanelUserLambda implements Function2 {
    // selects which composable body is restarted
    public final int kind;
    /**
     * Holds the Modifier, which comes first in the constructor and in each forwarded call.
     */
    public final Modifier $viewModel;
    public final UserDeviceItem $userDevice;
    public final HomeViewModel $model;
    public final MutableState $deviceEmpty$delegate;
    public final MutableState $deviceError$delegate;
    public final UserViewModel $userModel;
    public final int $shortcutSize;
    public final int $localBitmap;

    /**
     * Three trailing ints: i5 becomes $shortcutSize, i10 becomes $localBitmap and i11 becomes
     * kind. A panel built with kind 1 therefore calls homeShortcutsPanelRebuild with the same two
     * stored ints.
     */
    public ShortcutsPanelUserLambda(Modifier modifier, UserDeviceItem userDeviceItem, HomeViewModel homeViewModel, MutableState composeState, MutableState composeState2, UserViewModel userViewModel, int i5, int i10, int i11) {
        this.kind = i11;
        this.$viewModel = modifier;
        this.$userDevice = userDeviceItem;
        this.$model = homeViewModel;
        this.$deviceEmpty$delegate = composeState;
        this.$deviceError$delegate = composeState2;
        this.$userModel = userViewModel;
        this.$shortcutSize = i5;
        this.$localBitmap = i10;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                return ShortcutsPanelWidgetKt.homeShortcutsPanelRetry(this.$viewModel, this.$userDevice, this.$model, this.$deviceEmpty$delegate, this.$deviceError$delegate, this.$userModel, this.$shortcutSize, this.$localBitmap, composer, intValue);
            case 1:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                return ShortcutsPanelWidgetKt.homeShortcutsPanelRebuild(this.$viewModel, this.$userDevice, this.$model, this.$deviceEmpty$delegate, this.$deviceError$delegate, this.$userModel, this.$shortcutSize, this.$localBitmap, composer2, intValue2);
            // Any kind above 1, or any negative kind, lands here.
            default:
                Composer composer3 = (Composer) obj;
                int intValue3 = ((Integer) obj2).intValue();
                return ShortcutsPanelWidgetKt.homeShortcutsPanelRestart(this.$viewModel, this.$userDevice, this.$model, this.$deviceEmpty$delegate, this.$deviceError$delegate, this.$userModel, this.$shortcutSize, this.$localBitmap, composer3, intValue3);
        }
    }
}
