/*
 * Captures the six arguments and flags of one of seven composables so Compose can rerun it during
 * recomposition. Three constructors fill the same untyped fields in different orders. invoke casts
 * them back per kind and reads them in the order the matching constructor took them: the first
 * constructor fits kinds 0, 1, 3 and the default, the second fixes kind 2, and the third fits
 * kinds 4 and 5. The field names describe kind 2 only; other kinds store other types in them.
 */
package app.chat.background;

import androidx.compose.runtime.Composer;
import androidx.lifecycle.K;

import com.ixleto.iot.application.device.history.HistoryViewModel;
import com.ixleto.iot.application.profile.communitytest.CommunityTestViewModel;
import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.device.manual.UserPresetsScreenKt;
import com.ixleto.iot.presentation.device.page.TextPageWidgetKt;
import com.ixleto.iot.presentation.device.schedule.editor.ScheduleEditorScreenKt;
import com.ixleto.iot.presentation.home.HomeScreenKt;
import com.ixleto.iot.presentation.profile.communitytest.CommunityTestWidgetKt;
import com.ixleto.iot.presentation.profile.support.feedback.ChatScreenKt;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.data.db.entity.UserDevice;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.DeviceLayoutArguments;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.data.model.MapConfig;
import com.gardaria.core.data.model.UserDeviceItem;
import com.gardaria.core.presentation.controls.SwitchWidgetKt;
import com.gardaria.core.ui.MainViewModel;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.compose.theme.G3_2;

import z0.Q0_2;

// Restart lambda for several composables taking six arguments; kind selects the target.
public final class ViewModelScreenLambda implements Function2 {
    /**
     * For example, deviceVm holds a List for kinds 0 and 4, a Device for kind 1 and a MainActivity
     * for the default kind.
     */
    public final Object deviceVm;
    public final Object userVm;
    public final Object onEvent;
    public final Object layoutArgs;
    public final Object historyVm;
    public final Object actionHandler;
    /**
     * Passed to the target as its first int, ahead of the changed value given to invoke.
     */
    public final int flags;
    public final int kind;

    /**
     * Stores arguments in target order for kinds 0, 1, 3 and any value outside 0 to 5. A wrong
     * kind is only caught as a ClassCastException when invoke runs.
     */
    public ViewModelScreenLambda(Object deviceVm, Object userVm, Object onEvent, Object layoutArgs, Object historyVm, Object actionHandler, int flags, int kind) {
        this.kind = kind;
        this.deviceVm = deviceVm;
        this.userVm = userVm;
        this.onEvent = onEvent;
        this.layoutArgs = layoutArgs;
        this.historyVm = historyVm;
        this.actionHandler = actionHandler;
        this.flags = flags;
    }

    /**
     * Always sets kind 2. The trailing Function1 lands in onEvent, and invoke passes it last to
     * the user presets screen.
     */
    public ViewModelScreenLambda(DeviceViewModel deviceViewModel, UserViewModel userViewModel, DeviceLayoutArguments deviceLayoutArguments, HistoryViewModel historyViewModel, HandleDeviceLayoutItemAction handleDeviceLayoutItemAction, Function1 function1, int flags) {
        this.kind = 2;
        this.deviceVm = deviceViewModel;
        this.userVm = userViewModel;
        this.layoutArgs = deviceLayoutArguments;
        this.historyVm = historyViewModel;
        this.actionHandler = handleDeviceLayoutItemAction;
        this.onEvent = function1;
        this.flags = flags;
    }

    /**
     * Takes historyVm third, so kinds 4 and 5, which read it before the three Function1 fields,
     * get their arguments in call order. For example, kind 4 passes it as a MapConfig.
     */
    public ViewModelScreenLambda(Object deviceVm, Object userVm, Object historyVm, Function1 onEvent, Function1 layoutArgs, Function1 actionHandler, int flags, int kind) {
        this.kind = kind;
        this.deviceVm = deviceVm;
        this.userVm = userVm;
        this.historyVm = historyVm;
        this.onEvent = onEvent;
        this.layoutArgs = layoutArgs;
        this.actionHandler = actionHandler;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0: {
                return ChatScreenKt.recomposeChatMessagePanel((List)this.deviceVm, (String)this.userVm, (Function1)this.onEvent, (Function1)this.layoutArgs, (Function0)this.historyVm, (Function0)this.actionHandler, (int)this.flags, (Composer)composer, (int)changed);

            }
            case 1: {
                return SwitchWidgetKt.recomposeSwitchWidget((Device)this.deviceVm, (UserDevice)this.userVm, (Q0_2)this.onEvent, (Q0_2)this.layoutArgs, (DeviceLayoutItem)this.historyVm, (HandleDeviceLayoutItemAction)this.actionHandler, (int)this.flags, (Composer)composer, (int)changed);

            }
            case 2: {
                return UserPresetsScreenKt.recomposeUserPresetsScreen((DeviceViewModel)this.deviceVm, (UserViewModel)this.userVm, (DeviceLayoutArguments)this.layoutArgs, (HistoryViewModel)this.historyVm, (HandleDeviceLayoutItemAction)this.actionHandler, (Function1)this.onEvent, (int)this.flags, (Composer)composer, (int)changed);

            }
            case 3: {
                // Kind 3 reads a DeviceLayoutItem from deviceVm and a Device from layoutArgs, so
                // its values sit in fields named for other roles.
                return TextPageWidgetKt.invokeInfoPageWidget((DeviceLayoutItem)this.deviceVm, (Q0_2)this.userVm, (Q0_2)this.onEvent, (Device)this.layoutArgs, (Q0_2)this.historyVm, (UserDevice)this.actionHandler, (int)this.flags, (Composer)composer, (int)changed);

            }
            case 4: {
                return ScheduleEditorScreenKt.recomposeScheduleEditorContent((List)this.deviceVm, (List)this.userVm, (MapConfig)this.historyVm, (Function1)this.onEvent, (Function1)this.layoutArgs, (Function1)this.actionHandler, (int)this.flags, (Composer)composer, (int)changed);

            }
            case 5: {
                return HomeScreenKt.showActionsBottomSheet((UserDeviceItem)this.deviceVm, (G3_2)this.userVm, (Function0)this.historyVm, (Function1)this.onEvent, (Function1)this.layoutArgs, (Function1)this.actionHandler, (int)this.flags, (Composer)composer, (int)changed);

            }
        }
        // Every kind outside 0 to 5, including negative values, renders the community test widget.
        return CommunityTestWidgetKt.renderCommunityTestWidget((MainActivity)this.deviceVm, (UserDeviceItem)this.userVm, (DeviceManager)this.onEvent, (CommunityTestViewModel)this.layoutArgs, (MainViewModel)this.historyVm, (K)this.actionHandler, (int)this.flags, (Composer)composer, (int)changed);
    }
}
