/*
 * Re-invokes the shortcuts panel in portrait or landscape layout. It captures the list of items,
 * four state holders, the device view model and the shortcut size, and invoke forwards them with
 * the Composer and the unboxed int. kind, the last constructor argument, sends 0 to the portrait
 * function and any other value to the landscape one.
 */
package app.devicecontrol.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import com.ixleto.iot.presentation.device.manual.ShortcutsPanelWidgetKt;
import com.gardaria.core.application.device.DeviceViewModel;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class ShortcutsPanelListLambda implements Function2 {
    // selects which composable body is restarted
    public final int kind;
    /**
     * The constructor stores the list without copying it, so later changes to that list are seen
     * at the next invocation.
     */
    public final List $items;
    public final MutableState $devicePending$delegate;
    public final DeviceViewModel $model;
    public final MutableState $deviceEmpty$delegate;
    public final MutableState $deviceError$delegate;
    public final MutableState $showDeviceSelector$delegate;
    public final int $shortcutSize;

    /**
     * i5 is the shortcut size and i10 is the kind; both come after the objects and are stored
     * last.
     */
    public ShortcutsPanelListLambda(List list, MutableState composeState, DeviceViewModel deviceViewModel, MutableState composeState2, MutableState composeState3, MutableState composeState4, int i5, int i10) {
        this.kind = i10;
        this.$items = list;
        this.$devicePending$delegate = composeState;
        this.$model = deviceViewModel;
        this.$deviceEmpty$delegate = composeState2;
        this.$deviceError$delegate = composeState3;
        this.$showDeviceSelector$delegate = composeState4;
        this.$shortcutSize = i5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                return ShortcutsPanelWidgetKt.recomposePortraitShortcutsPanel(this.$items, this.$devicePending$delegate, this.$model, this.$deviceEmpty$delegate, this.$deviceError$delegate, this.$showDeviceSelector$delegate, this.$shortcutSize, composer, intValue);
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                // Every kind other than 0 uses the landscape layout.
                return ShortcutsPanelWidgetKt.recomposeLandscapeShortcutsPanel(this.$items, this.$devicePending$delegate, this.$model, this.$deviceEmpty$delegate, this.$deviceError$delegate, this.$showDeviceSelector$delegate, this.$shortcutSize, composer2, intValue2);
        }
    }
}
