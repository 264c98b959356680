/*
 * Re-invokes the home smart-button widget with one user device item, the home view model, an error
 * state holder and an int, followed by the Composer and the unboxed int. kind, taken from the last
 * constructor argument, picks the restart function for 0 and the retry function for any other
 * value.
 */
package app.devicecontrol.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import com.ixleto.iot.application.home.HomeViewModel;
import com.ixleto.iot.presentation.device.manual.ShortcutsPanelWidgetKt;
import com.gardaria.core.data.model.UserDeviceItem;

import kotlin.jvm.functions.Function2;

public final class ShortcutsPanelDeviceLambda implements Function2 {
    // selects which composable body is restarted
    public final int kind;
    public final UserDeviceItem $device;
    public final HomeViewModel $model;
    public final MutableState $error$delegate;
    public final int $localColors;

    /**
     * The first int is stored as $localColors and the second as kind. Swapping them changes which
     * function runs and what it receives.
     */
    public ShortcutsPanelDeviceLambda(UserDeviceItem userDeviceItem, HomeViewModel homeViewModel, MutableState composeState, int i5, int i10) {
        this.kind = i10;
        this.$device = userDeviceItem;
        this.$model = homeViewModel;
        this.$error$delegate = composeState;
        this.$localColors = i5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                return ShortcutsPanelWidgetKt.smartButtonHomeWidgetRestart(this.$device, this.$model, this.$error$delegate, this.$localColors, composer, intValue);
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                // Any kind other than 0 lands here, including values never meant as retry.
                return ShortcutsPanelWidgetKt.smartButtonHomeWidgetRetry(this.$device, this.$model, this.$error$delegate, this.$localColors, composer2, intValue2);
        }
    }
}
