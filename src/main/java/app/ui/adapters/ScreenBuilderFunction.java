/*
 * Bundles the captured arguments of one of two content functions into a two-argument td.f_2, and
 * the constructor used decides which. The first constructor stores a configurator call's context,
 * device, flags, N_2 value, two c0_2 values and number, and sets index 0. The second stores a map
 * call's view model, Integer, UI state, config, flags, bitmap element and number, and sets index
 * 1. Invoke casts the shared untyped fields back to the types that constructor stored and appends
 * the two call arguments, a z0.n_2 and an Integer that is unboxed to int.
 */
package app.ui.adapters;

import A1.N_2;

import android.content.Context;

import com.ixleto.iot.presentation.configurator.ConfiguratorScreenKt;
import com.gardaria.core.application.map.MapViewModel;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.MapConfig;
import com.gardaria.core.presentation.map.MapScreenKt;
import com.gardaria.core.presentation.map.MapUiState;
import com.gardaria.core.presentation.map.drawing.ImageBitmapElement;

import java.io.Serializable;

import z0.c0_2;

public final class ScreenBuilderFunction implements td.f_2 {
    public final int index;
    public final Object first;
    /**
     * Declared Serializable because it holds a Device when the index is 0 and an Integer when it
     * is 1, so both assigned values must be Serializable.
     */
    public final Serializable second;
    public final boolean firstFlag;
    public final Object third;
    public final boolean secondFlag;
    public final Object fourth;
    /**
     * Passed through unchanged to both targets. With index 0 it comes between fourth and fifth in
     * the argument list; with index 1 it comes just before the composer.
     */
    public final int number;
    public final Object fifth;

    public ScreenBuilderFunction(Context context, Device device, boolean firstFlag, N_2 third, boolean secondFlag,
            c0_2 fourth, int number, c0_2 fifth) {
        index = 0;
        this.first = context;
        this.second = device;
        this.firstFlag = firstFlag;
        this.third = third;
        this.secondFlag = secondFlag;
        this.fourth = fourth;
        this.number = number;
        this.fifth = fifth;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (index) {
            case 0:
                {
                    Context context = (Context) this.first;
                    Device device = (Device) this.second;
                    N_2 third = (N_2) this.third;
                    c0_2 fourth = (c0_2) this.fourth;
                    c0_2 fifth = (c0_2) this.fifth;
                    z0.n_2 composer = (z0.n_2) arg1;
                    int intValue = (Integer) arg2;
                    return ConfiguratorScreenKt.configuratorDeviceContent(context, device, firstFlag, third,
                            secondFlag, fourth, number, fifth, composer, intValue);
                }
            // The default branch serves index 1, the only other value any constructor sets, so
            // these casts match the map constructor's arguments. The boolean flags go to
            // showRotateFab ahead of the bitmap element, whatever order the fields are stored in.
            default:
                {
                    MapViewModel viewModel = (MapViewModel) this.first;
                    Integer second = (Integer) this.second;
                    MapUiState uiState = (MapUiState) this.third;
                    MapConfig mapConfig = (MapConfig) this.fourth;
                    ImageBitmapElement bitmapElement = (ImageBitmapElement) this.fifth;
                    z0.n_2 composer = (z0.n_2) arg1;
                    int intValue = (Integer) arg2;
                    return MapScreenKt.showRotateFab(viewModel, second, uiState, mapConfig, firstFlag, secondFlag,
                            bitmapElement, number, composer, intValue);
                }
        }
    }

    public ScreenBuilderFunction(MapViewModel viewModel, Integer second, MapUiState uiState, MapConfig mapConfig,
            boolean firstFlag, boolean secondFlag, ImageBitmapElement bitmapElement, int number) {
        index = 1;
        this.first = viewModel;
        this.second = second;
        this.third = uiState;
        this.fourth = mapConfig;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.fifth = bitmapElement;
        this.number = number;
    }
}
