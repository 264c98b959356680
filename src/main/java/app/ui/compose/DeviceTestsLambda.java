/*
 * Two-argument composable callback for the device test editors: it captures an index, an item
 * list, a change callback, a dismiss callback and a count, then passes them with the incoming
 * Composer and Integer to one of six DeviceTestsScreenKt functions chosen by kind. Kinds come in
 * pairs per editor, with even kinds 0, 2 and 4 calling the dialog function and odd kinds 1 and 3
 * calling the restart function for action, condition and timeout in that order; any other kind
 * calls the timeout restart function.
 */
package app.ui.compose;

import com.ixleto.iot.presentation.profile.devicetest.DeviceTestsScreenKt;

import java.util.List;

import functions.Function0;
import functions.Function2;

import runtime.Composer;

public final class DeviceTestsLambda implements Function2 {
    public final int kind;
    /**
     * Captured values are forwarded as they are; this class never reads or changes them itself.
     */
    public final int index;
    public final List items;
    public final Function2 onChange;
    public final Function0 onDismiss;
    public final int count;

    @Override
    public final Object invoke(Object first, Object second) {
        switch (kind) {
            case 0:
                {
                    Composer composer = (Composer) first;
                    // Unboxing a null second argument here throws NullPointerException before the
                    // editor function is reached.
                    int intValue = (Integer) second;
                    return DeviceTestsScreenKt.invokeActionEditorDialog(index, items, onChange, onDismiss, count, composer, intValue);
                }
            case 1:
                {
                    Composer composer = (Composer) first;
                    int intValue = (Integer) second;
                    return DeviceTestsScreenKt.invokeActionEditorRestart(index, items, onChange, onDismiss, count, composer, intValue);
                }
            case 2:
                {
                    Composer composer = (Composer) first;
                    int intValue = (Integer) second;
                    return DeviceTestsScreenKt.invokeConditionEditorDialog(index, items, onChange, onDismiss, count, composer, intValue);
                }
            case 3:
                {
                    Composer composer = (Composer) first;
                    int intValue = (Integer) second;
                    return DeviceTestsScreenKt.invokeConditionEditorRestart(index, items, onChange, onDismiss, count, composer, intValue);
                }
            case 4:
                {
                    Composer composer = (Composer) first;
                    int intValue = (Integer) second;
                    return DeviceTestsScreenKt.invokeTimeoutEditorDialog(index, items, onChange, onDismiss, count, composer, intValue);
                }
            default:
                {
                    Composer composer = (Composer) first;
                    int intValue = (Integer) second;
                    return DeviceTestsScreenKt.invokeTimeoutEditorRestart(index, items, onChange, onDismiss, count, composer, intValue);
                }
        }
    }

    /**
     * Parameter order differs from field order: kind is passed last.
     */
    public DeviceTestsLambda(int index, List items, Function2 onChange, Function0 onDismiss, int count, int kind) {
        this.kind = kind;
        this.index = index;
        this.items = items;
        this.onChange = onChange;
        this.onDismiss = onDismiss;
        this.count = count;
    }
}
