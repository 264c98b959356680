/*
 * Wraps a layout item, its feature, a device view model and a flags value into a Function2 for
 * Compose. invoke() passes all four captured values, plus the incoming composer and change mask,
 * to one of three edit widget functions. The caller picks the function through the variant
 * constructor argument. All three functions receive identical arguments, so variant alone decides
 * the outcome.
 */
package app.presentation.editor;

import androidx.compose.runtime.Composer;

import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.data.DeviceFeature;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.presentation.step.editor.EditWidgetKt;

import kotlin.jvm.functions.Function2;

public final class EditWidgetLambda implements Function2 {
    // Selects which edit widget body invoke() runs
    public final int variant;
    public final DeviceLayoutItem layoutItem;
    public final DeviceFeature feature;
    public final DeviceViewModel viewModel;
    public final int flags;

    /**
     * variant is the last parameter. 0 and 1 select the frame and update bodies, and any other
     * value selects the retain body.
     */
    public EditWidgetLambda(DeviceLayoutItem layoutItem, DeviceFeature feature, DeviceViewModel viewModel, int flags, int variant) {
        this.variant = variant;
        this.layoutItem = layoutItem;
        this.feature = feature;
        this.viewModel = viewModel;
        this.flags = flags;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        int changed;
        int variant = this.variant;
        Composer composer = (Composer) obj;
        // intValue() unboxes explicitly, so a null change mask fails here with
        // NullPointerException.
        changed = ((Integer) obj2).intValue();
        switch (variant) {
            case 0:
                return EditWidgetKt.editWidgetFrame(this.layoutItem,
                        this.feature,
                        this.viewModel,
                        this.flags,
                        composer,
                        changed);
            case 1:
                return EditWidgetKt.editWidgetUpdate(this.layoutItem,
                        this.feature,
                        this.viewModel,
                        this.flags,
                        composer,
                        changed);
            // Reached for 2 and also for any value outside 0 and 1, for example -1 or 5.
            default:
                return EditWidgetKt.editWidgetRetain(this.layoutItem,
                        this.feature,
                        this.viewModel,
                        this.flags,
                        composer,
                        changed);
        }
    }
}
