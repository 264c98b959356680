/*
 * Binds a list of items, a device view model and flags into a Function2. invoke() hands them, with
 * the composer and change mask, to the update body for variant 0 or the rebuild body otherwise.
 */
package app.presentation.editor;

import androidx.compose.runtime.Composer;

import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.presentation.step.editor.ProgramButtonWidgetKt;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class ProgramButtonLambda implements Function2 {
    // Selects which program button body invoke() runs
    public final int variant;

    /**
     * Raw List: its element type is not checked here and it is handed on unchanged to both bodies.
     */
    public final List items;

    public final DeviceViewModel viewModel;

    public final int flags;

    /**
     * Parameter order differs from field order: the list comes first and variant last.
     */
    public ProgramButtonLambda(List list,
                               DeviceViewModel deviceViewModel, int flags, int variant) {
        this.variant = variant;
        this.items = list;
        this.viewModel = deviceViewModel;
        this.flags = flags;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        int changed;
        int variant = this.variant;
        Composer composer = (Composer) obj;
        changed = ((Integer) obj2).intValue();
        switch (variant) {
            case 0:
                return ProgramButtonWidgetKt.updateProgramButtonWidget(this.items,
                        this.viewModel,
                        this.flags,
                        composer,
                        changed);
            // Every variant except 0 rebuilds, so 1, 2 and -1 all behave the same.
            default:
                return ProgramButtonWidgetKt.rebuildProgramButtonWidget(this.items,
                        this.viewModel,
                        this.flags,
                        composer,
                        changed);
        }
    }
}
