/*
 * Packs the arguments of one of three recompose calls into a single Function2, so a composable can
 * be run again later with a fresh composer and change mask. Each constructor fixes the variant and
 * stores its values into shared, loosely typed fields. invoke() casts those fields back to the
 * types that constructor accepted, which keeps variant and field types matched. index, count and
 * flags keep their meaning in every variant, while target and action change roles.
 */
package app.presentation.editor;

import M0.s_2;

import androidx.compose.runtime.Composer;

import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.presentation.step.editor.EditStepScreenKt;
import com.gardaria.core.presentation.widgets.timepicker.TimeRangePickerDialogKt;
import com.gardaria.core.widgets.layouts.VerticalGridKt;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class EditStepLambda implements Function2 {
    // 0: edit step screen, 1: time range picker dialog, 2: vertical grid
    public final int variant;
    public final int index;
    public final int flags;
    /**
     * Typed as kotlin.Function so it can hold the Function0 of variants 0 and 1 or the Function2
     * of variant 2.
     */
    public final Function action;
    public final int count;
    /**
     * Holds a DeviceViewModel for variant 0, a Function2 for variant 1 and an s_2 scope for
     * variant 2, matching the casts in invoke().
     */
    public final Object target;

    public EditStepLambda(int index, DeviceViewModel target, Function0 action, int count, int flags) {
        this.variant = 0;
        this.index = index;
        this.target = target;
        this.action = action;
        this.count = count;
        this.flags = flags;
    }

    /**
     * Takes count before target, unlike the variant 0 constructor, so callers must follow this
     * order to keep index and count from swapping.
     */
    public EditStepLambda(int index, int count, Function2 target, Function0 action, int flags) {
        this.variant = 1;
        this.index = index;
        this.count = count;
        this.target = target;
        this.action = action;
        this.flags = flags;
    }

    /**
     * Here the scope goes into target and the Function2 into action, the reverse of the roles in
     * variant 1, where target is the Function2.
     */
    public EditStepLambda(s_2 screenScope, int index, Function2 action, int count, int flags) {
        this.variant = 2;
        this.target = screenScope;
        this.index = index;
        this.action = action;
        this.count = count;
        this.flags = flags;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        int changed;
        int variant = this.variant;
        Composer composer = (Composer) obj;
        changed = (Integer) obj2;
        switch (variant) {
            case 0:
                return EditStepScreenKt.recomposeEditStepScreen(this.index,
                        (DeviceViewModel) this.target,
                        (Function0) this.action,
                        this.count,
                        this.flags,
                        composer,
                        changed);
            case 1:
                return TimeRangePickerDialogKt.recomposeTimeRangePickerDialog(this.index,
                        this.count,
                        (Function2) this.target,
                        (Function0) this.action,
                        this.flags,
                        composer,
                        changed);
            // variant is final and set only by the three constructors, so this branch runs only
            // for variant 2.
            default:
                return VerticalGridKt.recomposeVerticalGrid((s_2) this.target,
                        this.index,
                        (Function2) this.action,
                        this.count,
                        this.flags,
                        composer,
                        changed);
        }
    }
}
