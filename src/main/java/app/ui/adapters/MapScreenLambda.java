/*
 * Bundles captured arguments for one of two composable calls into a two-argument function taking a
 * runtime.Composer and an int. The constructor that builds the object decides the variant. The
 * variant in turn decides how the untyped first, second and third fields are read back: invoke
 * casts them to the types that constructor accepted.
 */
package app.ui.adapters;

import com.ixleto.iot.presentation.configurator.ConfiguratorScreenKt;
import com.gardaria.core.application.map.MapViewModel;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.presentation.map.MapScreenKt;
import com.gardaria.core.presentation.map.MapUiState;
import com.gardaria.core.presentation.map.drawing.ImageBitmapElement;

import java.util.Map;

public final class MapScreenLambda implements functions.Function2 {

    public final int variant;

    public final Object first;

    public final Object second;

    public final boolean firstFlag;

    public final boolean secondFlag;

    public final Object third;

    public final int changed;

    /**
     * Sets variant 1, so invoke takes its default branch and calls SaveFabContent with the view
     * model, UI state, both flags and the bitmap element.
     */
    public MapScreenLambda(MapViewModel first, MapUiState second, boolean firstFlag, boolean secondFlag, ImageBitmapElement third, int changed) {
        this.variant = 1;
        this.first = first;
        this.second = second;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.third = third;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0: {
                runtime.Composer composer = (runtime.Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                Device account = (Device) this.first;
                Map usersList = (Map) this.second;
                // In this variant third holds the Function1 given to the other constructor, so it
                // is cast back to Function1 before being passed.
                functions.Function1 onMenuItemClick = (functions.Function1) this.third;
                return ConfiguratorScreenKt.AttributeListContent(account, usersList, onMenuItemClick, this.firstFlag, this.secondFlag, this.changed, composer, intValue);
            }
            default: {
                runtime.Composer composer2 = (runtime.Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                MapViewModel viewModel = (MapViewModel) this.first;
                MapUiState state = (MapUiState) this.second;
                ImageBitmapElement bitmapLayout = (ImageBitmapElement) this.third;
                return MapScreenKt.SaveFabContent(viewModel, state, this.firstFlag, this.secondFlag, bitmapLayout, this.changed, composer2, intValue2);
            }
        }
    }

    /**
     * Sets variant 0 for AttributeListContent; unlike the other constructor it takes third before
     * the two flags, though each field keeps the same role.
     */
    public MapScreenLambda(Device first, Map second, functions.Function1 third, boolean firstFlag, boolean secondFlag, int changed) {
        this.variant = 0;
        this.first = first;
        this.second = second;
        this.third = third;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.changed = changed;
    }
}
