/*
 * Installs pointer-input handling for the map. When tap or drag is enabled, it runs a tap-gesture
 * detector. The detector's first callback is a MapGestureDispatcher in drag-start mode, and three
 * more view-model callbacks follow it. When both are disabled, it instead loops over gestures with
 * a block built from a view-model callback. Either suspending call may return the
 * coroutine-suspended marker, which is passed straight back so the coroutine machinery resumes
 * later; otherwise Unit is returned.
 */
package app.map;

import app.ui.lambdas2.MapDragLambda0;

import app.sqlite.ViewModelCallback;

import app.widget.coroutine.WidgetCallbackDispatcher;

import gestures.GestureBlock;
import gestures.GestureDetectors;
import gestures.GestureLoops;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import com.gardaria.core.application.map.MapViewModel;

import pointer.PointerScope;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;

public final class MapPointerInputHandler implements PointerInputEventHandler {
    public final MapViewModel viewModel;
    public final boolean tapEnabled;
    public final boolean dragEnabled;
    public MapPointerInputHandler(boolean tapEnabled, boolean dragEnabled, MapViewModel mapViewModel) {
        this.tapEnabled = tapEnabled;
        this.dragEnabled = dragEnabled;
        this.viewModel = mapViewModel;
    }

    @Override 
    public final Object invoke(PointerScope scope, Continuation continuation) {
        // One flag being true is enough for the detector branch; only both flags false reach the
        // gesture loop.
        if (this.tapEnabled || this.dragEnabled) {
            Object objD = GestureDetectors.detectTapGestures(scope, new MapGestureDispatcher(this.viewModel, 0), new MapDragLambda0(this.viewModel, 2), new MapDragLambda0(this.viewModel, 3), new WidgetCallbackDispatcher(this.viewModel, 28), continuation);
            if (objD == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return objD;
            }
        } else {
            Object objE = GestureLoops.forEachGesture(scope, new GestureBlock(new ViewModelCallback(this.viewModel, 4), null), continuation);
            if (objE == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return objE;
            }
        }
        return Unit.INSTANCE;
    }
}
