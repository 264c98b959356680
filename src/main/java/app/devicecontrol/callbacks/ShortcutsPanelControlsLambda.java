/*
 * Re-invokes the shortcuts panel widget with the captured pending, empty and error state holders,
 * the device and user view models, and the shortcut size. invoke appends the Composer and the
 * unboxed int. kind, taken from the last constructor argument, sends 0 to
 * updateShortcutsPanelWidget and any other value to recomposeShortcutsPanelWidget.
 */
package app.devicecontrol.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import com.ixleto.iot.presentation.device.manual.ShortcutsPanelWidgetKt;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.user.UserViewModel;

import kotlin.jvm.functions.Function2;

public final class ShortcutsPanelControlsLambda implements Function2 {
    // selects which composable body is restarted
    public final int kind;
    public final MutableState $devicePending$delegate;
    public final DeviceViewModel $model;
    public final MutableState $deviceEmpty$delegate;
    public final MutableState $deviceError$delegate;
    public final UserViewModel $userModel;
    public final int $shortcutSize;

    /**
     * The int before kind is stored as $shortcutSize, and both branches pass it just before the
     * Composer.
     */
    public ShortcutsPanelControlsLambda(MutableState composeState, DeviceViewModel deviceViewModel, MutableState composeState2, MutableState composeState3, UserViewModel userViewModel, int i5, int i10) {
        this.kind = i10;
        this.$devicePending$delegate = composeState;
        this.$model = deviceViewModel;
        this.$deviceEmpty$delegate = composeState2;
        this.$deviceError$delegate = composeState3;
        this.$userModel = userViewModel;
        this.$shortcutSize = i5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                return ShortcutsPanelWidgetKt.updateShortcutsPanelWidget(this.$devicePending$delegate, this.$model, this.$deviceEmpty$delegate, this.$deviceError$delegate, this.$userModel, this.$shortcutSize, composer, intValue);
            // Reached for every kind except 0, so an unexpected kind still calls
            // recomposeShortcutsPanelWidget rather than failing.
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                return ShortcutsPanelWidgetKt.recomposeShortcutsPanelWidget(this.$devicePending$delegate, this.$model, this.$deviceEmpty$delegate, this.$deviceError$delegate, this.$userModel, this.$shortcutSize, composer2, intValue2);
        }
    }
}
