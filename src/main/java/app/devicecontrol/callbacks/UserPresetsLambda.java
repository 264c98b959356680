/*
 * Re-invokes the user presets screen or its content. It captures the device, user and history view
 * models, the layout item action handler, an item callback, three state holders, the item list, a
 * config group and an int stored as $$changed. invoke forwards them with the Composer and the
 * unboxed int. kind, the last constructor argument, calls the screen function for 0 and the
 * content function otherwise.
 */
package app.devicecontrol.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import com.ixleto.iot.application.device.history.HistoryViewModel;
import com.ixleto.iot.presentation.device.manual.UserPresetsScreenKt;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction;
import com.gardaria.core.application.user.UserViewModel;

import java.util.List;

import foundation.ConfigGroup;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class UserPresetsLambda implements Function2 {
    // selects which composable body is restarted
    public final int kind;
    public final DeviceViewModel $model;
    public final UserViewModel $userModel;
    public final HistoryViewModel $historyModel;
    public final HandleDeviceLayoutItemAction $handleAction;
    /**
     * Passed on unchanged; this class does not call it.
     */
    public final Function1 $onItemAction;
    public final MutableState $devicePending$delegate;
    public final MutableState $deviceEmpty$delegate;
    public final MutableState $deviceError$delegate;
    /**
     * Stored without copying, so the next invocation sees the list's current contents.
     */
    public final List $items;
    public final ConfigGroup $programStyle;
    public final int $$changed;

    /**
     * i5 becomes $$changed and i10 becomes kind; every other argument is stored in the same order
     * invoke forwards it.
     */
    public UserPresetsLambda(DeviceViewModel deviceViewModel, UserViewModel userViewModel, HistoryViewModel historyViewModel, HandleDeviceLayoutItemAction handleDeviceLayoutItemAction, Function1 function1, MutableState composeState, MutableState composeState2, MutableState composeState3, List list, ConfigGroup configGroup, int i5, int i10) {
        this.kind = i10;
        this.$model = deviceViewModel;
        this.$userModel = userViewModel;
        this.$historyModel = historyViewModel;
        this.$handleAction = handleDeviceLayoutItemAction;
        this.$onItemAction = function1;
        this.$devicePending$delegate = composeState;
        this.$deviceEmpty$delegate = composeState2;
        this.$deviceError$delegate = composeState3;
        this.$items = list;
        this.$programStyle = configGroup;
        this.$$changed = i5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                return UserPresetsScreenKt.recomposeUserPresetsScreen(this.$model, this.$userModel, this.$historyModel, this.$handleAction, this.$onItemAction, this.$devicePending$delegate, this.$deviceEmpty$delegate, this.$deviceError$delegate, this.$items, this.$programStyle, this.$$changed, composer, intValue);
            default:
                // Same arguments as the screen branch; only the target function differs, and every
                // kind except 0 reaches it.
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                return UserPresetsScreenKt.recomposeUserPresetsContent(this.$model, this.$userModel, this.$historyModel, this.$handleAction, this.$onItemAction, this.$devicePending$delegate, this.$deviceEmpty$delegate, this.$deviceError$delegate, this.$items, this.$programStyle, this.$$changed, composer2, intValue2);
        }
    }
}
