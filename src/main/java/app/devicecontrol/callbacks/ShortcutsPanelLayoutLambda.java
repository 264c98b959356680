/*
 * Re-invokes the shortcut action widget through one of three entry points. It captures the
 * modifier, width, layout item, four state holders, the device view model, an action callback and
 * the shortcut size. invoke forwards all of them, then the Composer and the unboxed int, to the
 * retry, rebuild or restart function. kind comes from the last constructor argument: 0 means
 * retry, 1 means rebuild, and any other value means restart.
 */
package app.devicecontrol.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;

import com.ixleto.iot.presentation.device.manual.ShortcutsPanelWidgetKt;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.data.model.DeviceLayoutItem;

import kotlin.jvm.functions.Function2;

public final class ShortcutsPanelLayoutLambda implements Function2 {
    // selects which composable body is restarted
    public final int kind;
    /**
     * Holds the Modifier, which is forwarded as the first argument.
     */
    public final Modifier $viewModel;
    public final int $width;
    public final DeviceLayoutItem $layoutItem;
    public final MutableState $devicePending$delegate;
    public final DeviceViewModel $model;
    public final MutableState $deviceEmpty$delegate;
    public final MutableState $deviceError$delegate;
    public final MutableState $showDeviceSelector$delegate;
    /**
     * Forwarded unchanged; this class never calls it itself.
     */
    public final Function2 $action;
    public final int $shortcutSize;

    /**
     * Arguments are stored in the order invoke forwards them, except the trailing two ints: i10
     * becomes $shortcutSize and i11 becomes kind.
     */
    public ShortcutsPanelLayoutLambda(Modifier modifier, int i5, DeviceLayoutItem deviceLayoutItem, MutableState composeState, DeviceViewModel deviceViewModel, MutableState composeState2, MutableState composeState3, MutableState composeState4, Function2 function2, int i10, int i11) {
        this.kind = i11;
        this.$viewModel = modifier;
        this.$width = i5;
        this.$layoutItem = deviceLayoutItem;
        this.$devicePending$delegate = composeState;
        this.$model = deviceViewModel;
        this.$deviceEmpty$delegate = composeState2;
        this.$deviceError$delegate = composeState3;
        this.$showDeviceSelector$delegate = composeState4;
        this.$action = function2;
        this.$shortcutSize = i10;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                return ShortcutsPanelWidgetKt.shortcutActionWidgetRetry(this.$viewModel, this.$width, this.$layoutItem, this.$devicePending$delegate, this.$model, this.$deviceEmpty$delegate, this.$deviceError$delegate, this.$showDeviceSelector$delegate, this.$action, this.$shortcutSize, composer, intValue);
            case 1:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                return ShortcutsPanelWidgetKt.shortcutActionWidgetRebuild(this.$viewModel, this.$width, this.$layoutItem, this.$devicePending$delegate, this.$model, this.$deviceEmpty$delegate, this.$deviceError$delegate, this.$showDeviceSelector$delegate, this.$action, this.$shortcutSize, composer2, intValue2);
            // The default branch also covers kinds outside 0 to 2, so a wrong kind silently calls
            // the restart function.
            default:
                Composer composer3 = (Composer) obj;
                int intValue3 = ((Integer) obj2).intValue();
                return ShortcutsPanelWidgetKt.shortcutActionWidgetRestart(this.$viewModel, this.$width, this.$layoutItem, this.$devicePending$delegate, this.$model, this.$deviceEmpty$delegate, this.$deviceError$delegate, this.$showDeviceSelector$delegate, this.$action, this.$shortcutSize, composer3, intValue3);
        }
    }
}
