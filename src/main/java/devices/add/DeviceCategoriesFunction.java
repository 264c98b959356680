/*
 * Wraps a DeviceCategoriesViewModel as a one-argument function with two behaviours. Variant 0
 * hands a Map to the categories-map handler, and every other variant hands an ArrayList to the
 * list handler; invoke returns whatever that handler returns.
 */
package devices.add;

import com.gardaria.core.application.devices.DeviceCategoriesViewModel;

import java.util.ArrayList;
import java.util.Map;

import td.Function1;

public final class DeviceCategoriesFunction implements Function1 {
    public final DeviceCategoriesViewModel viewModel;
    // selects which call invoke performs
    public final int variant;

    public DeviceCategoriesFunction(DeviceCategoriesViewModel deviceCategoriesViewModel, int i) {
        this.variant = i;
        this.viewModel = deviceCategoriesViewModel;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (this.variant) {
            case 0:
                return DeviceCategoriesViewModel.onCategoriesMap(this.viewModel, (Map) p0);
            default:
                // Any non-zero variant lands here. A List that is not an ArrayList fails this cast
                // with ClassCastException.
                return DeviceCategoriesViewModel.onCategoriesList(this.viewModel, (ArrayList) p0);
        }
    }
}
