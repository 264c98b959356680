/*
 * Packages up to eight captured values and two int flags so that one of three composable functions
 * can be called later through a two-argument Function2 call. A constructor stores the values in
 * positional slots and fixes the variant. invoke casts each slot back to the type the chosen
 * target expects, then appends the Composer and int it receives. The mapping from slot to target
 * parameter differs per variant, so a constructor and its switch case must change together.
 */
package app.chat.background;

import callbacks.ActionCallback;

import com.ixleto.iot.application.home.HomeViewModel;
import com.ixleto.iot.presentation.home.HomeContentSize;
import com.ixleto.iot.presentation.home.HomeWidgetsKt;
import com.ixleto.iot.presentation.profile.support.feedback.ChatScreenKt;
import com.ixleto.iot.presentation.widgets.dialogs.OutlinedAlertDialogKt;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.data.model.ChatSource;
import com.gardaria.core.data.model.UserDeviceItem;

import composables.AddDeviceState;

import functions.Function0;
import functions.Function2;
import functions.Function3;

import java.util.List;
import java.util.Map;

import navigation.ScreenState;

import runtime.ComposeState;
import runtime.Composer;

import ui.ScreenScope;

// Merged lambda: the variant field selects which composable is re-invoked.
public final class DialogContentLambda implements Function2 {
    /**
     * Fixed at construction. 0 selects chatMessageListRestart, 1 selects
     * renderOutlinedAlertDialog, and every other value, not only 2, falls through to
     * renderRectangleDeviceTile.
     */
    public final int variant;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;
    public final ActionCallback eighth;
    /**
     * changed and defaults are passed unchanged in every branch, as the two int arguments just
     * before the Composer.
     */
    public final int changed;
    public final int defaults;

    /**
     * Always yields variant 1 and stores the arguments in slot order first through eighth, the
     * same order renderOutlinedAlertDialog takes them. Example: (scope, "a", "b", "c", "d", f0,
     * f1, f2, 3, 0) is later called as renderOutlinedAlertDialog(scope, "a", "b", "c", "d", f0,
     * f1, f2, 3, 0, composer, n).
     */
    public DialogContentLambda(ScreenScope screenScope, String str, String str2, String str3, String str4, Function0 function0, Function0 function02, Function0 function03, int i, int i2) {
        this.variant = 1;
        this.first = screenScope;
        this.second = str;
        this.third = str2;
        this.fourth = str3;
        this.fifth = str4;
        this.sixth = function0;
        this.seventh = function02;
        this.eighth = function03;
        this.changed = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                return ChatScreenKt.chatMessageListRestart((List) this.first, (ChatSource) this.fourth, (Map) this.fifth, (String) this.second, (String) this.third, (AddDeviceState) this.sixth,
                        (Function2) this.seventh, (Function3) this.eighth, this.changed, this.defaults, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                return OutlinedAlertDialogKt.renderOutlinedAlertDialog((ScreenScope) this.first, (String) this.second, (String) this.third, (String) this.fourth, (String) this.fifth, (Function0) this.sixth,
                        (Function0) this.seventh, (Function0) this.eighth, this.changed, this.defaults, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return HomeWidgetsKt.renderRectangleDeviceTile((ScreenScope) this.first, (UserDeviceItem) this.fourth, (DeviceManager) this.fifth, (HomeViewModel) this.second, (ComposeState) this.third, (HomeContentSize.HomeRectCardContentSizes) this.sixth,
                        (ScreenState) this.seventh, (Function0) this.eighth, this.changed, this.defaults, (Composer) obj, ((Integer) obj2).intValue());
        }
    }

    /**
     * The parameter order first, fourth, fifth, second, third matches the argument order in case 0
     * and the default case. Callers therefore pass values in the target's parameter order while
     * the slot names stay positional.
     */
    public DialogContentLambda(Object first, Object fourth, Object fifth, Object second, Object third, Object sixth, Object seventh,
                               ActionCallback eighth, int changed, int defaults, int variant) {
        this.variant = variant;
        this.first = first;
        this.fourth = fourth;
        this.fifth = fifth;
        this.second = second;
        this.third = third;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
        this.changed = changed;
        this.defaults = defaults;
    }
}
