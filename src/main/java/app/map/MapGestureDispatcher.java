/*
 * Turns a callback that receives a ComposeOffset into one of three MapViewModel actions, chosen by
 * the integer given at construction: 0 starts a drag, 1 reports a long tap, and any other value
 * reports a tap. Each call unwraps the offset's packed long, passes it to the chosen view-model
 * method and returns Unit.
 */
package app.map;

import com.gardaria.core.application.map.MapViewModel;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import geometry.ComposeOffset;

public final class MapGestureDispatcher implements Function1 {
    public final int action;
    public final MapViewModel viewModel;

    public MapGestureDispatcher(MapViewModel mapViewModel, int i) {
        this.action = i;
        this.viewModel = mapViewModel;
    }

    @Override 
    public final Object invoke(Object obj) {
        switch (this.action) {
            case 0:
                ComposeOffset composeOffset = (ComposeOffset) obj;
                long packedValuea = composeOffset.packedValue;
                this.viewModel.actionDragStart_k_4lQ0M(packedValuea);
                break;
            case 1:
                ComposeOffset composeOffset2 = (ComposeOffset) obj;
                long packedValuea2 = composeOffset2.packedValue;
                this.viewModel.actionLongTap_k_4lQ0M(packedValuea2);
                break;
            // Every action other than 0 or 1 lands here, so both 2 and -1 dispatch a tap.
            default:
                ComposeOffset composeOffset3 = (ComposeOffset) obj;
                long packedValuea3 = composeOffset3.packedValue;
                this.viewModel.actionTap_k_4lQ0M(packedValuea3);
                break;
        }
        return Unit.INSTANCE;
    }
}
