/*
 * Captures ten values so that either a chat content composable or a device screen composable can
 * be re-run through a two-argument Function2 call. Each of the two constructors fixes the variant
 * and spreads its arguments over positional slots. invoke casts the slots back in the order its
 * target expects, then appends the Composer and the unboxed int it receives. Unlike the other
 * holders in this package, it carries no changed or defaults flags.
 */
package app.chat.background;

import com.ixleto.iot.application.device.history.HistoryViewModel;
import com.ixleto.iot.presentation.device.DeviceScreenKt;
import com.ixleto.iot.presentation.profile.support.feedback.ChatScreenKt;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.ui.MainViewModel;

import functions.Function0;
import functions.Function1;
import functions.Function2;
import functions.Function3;

import java.util.List;

import navigation.ScreenState;

import runtime.AccessControlState;
import runtime.Composer;

// Merged lambda: the variant field selects which composable is re-invoked.
public final class ListLambda implements Function2 {
    public final int variant;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    /**
     * text is the only String-typed slot, and both branches pass it without a cast.
     */
    public final String text;
    public final Object sixth;
    public final Object seventh;
    public final Object eighth;
    public final Object ninth;

    /**
     * Variant 0 fills the slots in parameter order, so chatContentRestart receives the ten values
     * exactly as given here.
     */
    public ListLambda(List list, Function2 function2, Function3 function3, Function0 function0, List list2, String str, Function1 function1, Function1 function12, Function0 function02, Function0 function03) {
        this.variant = 0;
        this.first = list;
        this.second = function2;
        this.third = function3;
        this.fourth = function0;
        this.fifth = list2;
        this.text = str;
        this.sixth = function1;
        this.seventh = function12;
        this.eighth = function02;
        this.ninth = function03;
    }

    /**
     * Variant 1 scatters its arguments. The device view model goes to fifth, the user view model
     * to second, the history view model to third, the layout action to fourth, the main view model
     * to eighth and the second ScreenState to ninth. The default case in invoke reads them back
     * with this same mapping, so both must change together.
     */
    public ListLambda(ScreenState screenState, DeviceViewModel deviceViewModel, UserViewModel userViewModel, HistoryViewModel historyViewModel, HandleDeviceLayoutItemAction handleDeviceLayoutItemAction, MainViewModel mainViewModel, ScreenState screenState2, String str, AccessControlState accessControlState, AccessControlState accessControlState2) {
        this.variant = 1;
        this.first = screenState;
        this.fifth = deviceViewModel;
        this.second = userViewModel;
        this.third = historyViewModel;
        this.fourth = handleDeviceLayoutItemAction;
        this.eighth = mainViewModel;
        this.ninth = screenState2;
        this.text = str;
        this.sixth = accessControlState;
        this.seventh = accessControlState2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                return ChatScreenKt.chatContentRestart((List) this.first, (Function2) this.second, (Function3) this.third, (Function0) this.fourth, (List) this.fifth, this.text, (Function1) this.sixth,
                        (Function1) this.seventh, (Function0) this.eighth, (Function0) this.ninth, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return DeviceScreenKt.deviceScreenRestart((ScreenState) this.first, (DeviceViewModel) this.fifth, (UserViewModel) this.second, (HistoryViewModel) this.third, (HandleDeviceLayoutItemAction) this.fourth, (MainViewModel) this.eighth, (ScreenState) this.ninth,
                        this.text, (AccessControlState) this.sixth, (AccessControlState) this.seventh, (Composer) obj, ((Integer) obj2).intValue());
        }
    }

}
