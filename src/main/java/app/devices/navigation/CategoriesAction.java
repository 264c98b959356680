/*
 * Holds a categories view model and, when invoked with no arguments, runs one of two
 * selected-category calls on it, chosen by the index given at construction.
 */
package app.devices.navigation;

import com.ixleto.iot.presentation.devices.DeviceCategoriesScreenKt;
import com.gardaria.core.application.devices.DeviceCategoriesViewModel;

import kotlin.jvm.functions.Function0;

public final class CategoriesAction implements Function0 {
    public final int index;
    public final DeviceCategoriesViewModel viewModel;

    public CategoriesAction(DeviceCategoriesViewModel viewModel, int index) {
        this.index = index;
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke() {
        // Only index 0 clears, and every other value resets.
        return switch (this.index) {
            case 0 -> DeviceCategoriesScreenKt.clearSelectedCategory(viewModel);
            default -> DeviceCategoriesScreenKt.resetSelectedCategory(viewModel);
        };
    }
}
