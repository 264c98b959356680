/*
 * One Function3 class that serves as three different composable content lambdas, picking its
 * target by the kind each constructor sets: 0 forwards to HistoryWidgetKt.renderHistoryContent, 1
 * to UserProgramScreenKt.renderUserProgramContent, and any other value to
 * DeviceTestsScreenKt.invokeTestItemDetails. Each constructor stores its captured values in six
 * untyped slots plus flag, and invoke casts them back to the types that constructor took, then
 * appends the three call arguments: a scope, the Composer and an int. The casts in invoke must
 * line up with the constructors, so changing one side alone fails with ClassCastException when the
 * content is rendered.
 */
package app.history.ui;

import kotlinx.coroutines.CoroutineScope;

import ui.ItemScope;

import android.content.Context;

import com.ixleto.iot.application.device.history.HistoryViewModel;
import com.ixleto.iot.application.profile.devicetest.DeviceTestItemState;
import com.ixleto.iot.presentation.device.history.HistoryWidgetKt;
import com.ixleto.iot.presentation.device.manual.UserProgramScreenKt;
import com.ixleto.iot.presentation.profile.devicetest.DeviceTestsScreenKt;
import com.gardaria.core.application.device.UserProgramViewModel;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.domain.uitest.UiTestActionRecorder;

import layout.ColumnScope;

import screen.ScreenState;

import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class ScreenContentLambda implements Function3 {
    // Selects which screen's content this lambda renders
    public final int kind;
    /**
     * Untyped captured values whose real type depends on kind, as the casts in invoke show.
     */
    public final Object first;
    /**
     * Captured by every variant; it goes fifth to the history renderer, first to the user program
     * renderer and second to the test item details.
     */
    public final boolean flag;
    public final Object second;
    public final Object fourth;
    public final Object third;
    public final Object fifth;
    public final Object sixth;

    /**
     * Device test item variant, kind 2: the three functions and two strings reach
     * invokeTestItemDetails in this constructor's order, with flag placed second.
     */
    public ScreenContentLambda(DeviceTestItemState deviceTestItemState, boolean z8, Function0 function0, String str, Function0 function02, String str2, Function0 function03) {
        this.kind = 2;
        this.first = deviceTestItemState;
        this.flag = z8;
        this.second = function0;
        this.third = str;
        this.fourth = function02;
        this.fifth = str2;
        this.sixth = function03;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Object result;
        // Kind 2 has no case of its own and falls to default, so any kind other than 0 or 1 is
        // rendered as a device test item.
        switch (this.kind) {
            case 0:
                HistoryViewModel historyViewModel = (HistoryViewModel) this.first;
                State composeState = (State) this.second;
                UserViewModel userViewModel = (UserViewModel) this.fourth;
                // In this variant third holds the second State and fourth holds the UserViewModel,
                // matching how the history constructor fills them, so slot names do not follow
                // argument order.
                State composeState2 = (State) this.third;
                Context context = (Context) this.fifth;
                UiTestActionRecorder uiTestActionRecorder = (UiTestActionRecorder) this.sixth;
                ColumnScope columnScope = (ColumnScope) obj;
                Composer composer = (Composer) obj2;
                // The third call argument is unboxed from Integer, so a null there throws
                // NullPointerException; the same holds in the other two branches.
                int intValue = ((Integer) obj3).intValue();
                result = HistoryWidgetKt.renderHistoryContent(historyViewModel, composeState, userViewModel, composeState2, this.flag, context, uiTestActionRecorder, columnScope, composer, intValue);
                break;
            case 1:
                // The three MutableStates are read in fourth, fifth, sixth order, the same order
                // the user program constructor stored them.
                result = UserProgramScreenKt.renderUserProgramContent(this.flag, (UserProgramViewModel) this.first, (CoroutineScope) this.second, (ScreenState) this.third, (MutableState) this.fourth, (MutableState) this.fifth, (MutableState) this.sixth, (ColumnScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
                break;
            default:
                DeviceTestItemState deviceTestItemState = (DeviceTestItemState) this.first;
                Function0 function0 = (Function0) this.second;
                String str = (String) this.third;
                Function0 function02 = (Function0) this.fourth;
                String str2 = (String) this.fifth;
                Function0 function03 = (Function0) this.sixth;
                // Test items receive an ItemScope rather than a ColumnScope as their first call
                // argument.
                result = DeviceTestsScreenKt.invokeTestItemDetails(deviceTestItemState, this.flag, function0, str, function02, str2, function03, (ItemScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
                break;
        }
        return result;
    }

    /**
     * History variant, kind 0: it takes MutableState values, which invoke reads back through the
     * wider State type.
     */
    public ScreenContentLambda(HistoryViewModel historyViewModel, MutableState composeState, UserViewModel userViewModel, MutableState composeState2, boolean z8, Context context, UiTestActionRecorder uiTestActionRecorder) {
        this.kind = 0;
        this.first = historyViewModel;
        this.second = composeState;
        this.fourth = userViewModel;
        this.third = composeState2;
        this.flag = z8;
        this.fifth = context;
        this.sixth = uiTestActionRecorder;
    }

    /**
     * User program variant, kind 1; the slots are filled in parameter order.
     */
    public ScreenContentLambda(boolean z8, UserProgramViewModel userProgramViewModel, CoroutineScope coroutineScope, ScreenState screenState, MutableState mutableState, MutableState mutableState2, MutableState mutableState3) {
        this.kind = 1;
        this.flag = z8;
        this.first = userProgramViewModel;
        this.second = coroutineScope;
        this.third = screenState;
        this.fourth = mutableState;
        this.fifth = mutableState2;
        this.sixth = mutableState3;
    }
}
