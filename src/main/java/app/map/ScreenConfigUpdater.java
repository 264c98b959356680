/*
 * A suspend lambda that pushes screen measurements into the MapViewModel. It captures width,
 * height, scale, a mode value, a color scheme and an inset source at construction. When it runs,
 * it takes the top and bottom insets off the height and then calls updateScreenConfig. create
 * copies every captured value into a new instance with the given continuation, and invoke runs
 * that copy at once. Nothing here suspends, so the result is Unit unless throwOnFailure rethrows.
 */
package app.map;

import util.ResultUtils;

import kotlinx.coroutines.CoroutineScope;

import com.gardaria.core.application.map.MapViewModel;
import com.gardaria.core.presentation.map.drawing.MapColorSchemeImpl;

import layout.AppWidgetState2;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.functions.Function2;

public final class ScreenConfigUpdater extends SuspendLambda implements Function2 {
    public final int mode;
    public final MapViewModel viewModel;
    public final float screenWidth;
    public final float screenHeight;
    public final MapColorSchemeImpl colorScheme;
    public final float scale;
    public final AppWidgetState2 windowInsets;

    /**
     * Parameter order differs from field order: height comes first, then the inset source, then
     * width, so swapping the two floats at a call site swaps the dimensions.
     */
    public ScreenConfigUpdater(float screenHeight, AppWidgetState2 appWidgetState2, float screenWidth, MapViewModel mapViewModel, float scale, int i, MapColorSchemeImpl mapColorSchemeImpl, Continuation continuation) {
        super(2, continuation);
        this.screenHeight = screenHeight;
        this.windowInsets = appWidgetState2;
        this.screenWidth = screenWidth;
        this.viewModel = mapViewModel;
        this.scale = scale;
        this.mode = i;
        this.colorScheme = mapColorSchemeImpl;
    }

    @Override 
    public final Continuation create(Object obj, Continuation continuation) {
        return new ScreenConfigUpdater(this.screenHeight, this.windowInsets, this.screenWidth, this.viewModel, this.scale, this.mode, this.colorScheme, continuation);
    }

    @Override 
    public final Object invoke(Object obj, Object obj2) {
        return ((ScreenConfigUpdater) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        AppWidgetState2 windowInsets = this.windowInsets;
        float topInset = windowInsets.topInset();
        // Height left after removing both insets
        float availableHeight = (this.screenHeight - topInset) - windowInsets.bottomInset();
        // For height 800 with insets 24 and 48 the view model gets 728; width and scale pass
        // through unchanged.
        this.viewModel.updateScreenConfig(this.scale, this.screenWidth, availableHeight, this.mode, this.colorScheme);
        return Unit.INSTANCE;
    }
}
