/*
 * Bundles twenty-one values captured from the recipe progress widget so they can be passed on as a
 * four-argument Kotlin function taking an i0.u value, an int, a Composer and another int. invoke
 * casts those four arguments and calls RecipeProgressWidgetKt.progressPagerContent with every
 * captured value first, in field order, followed by the four arguments. The class holds no logic
 * of its own. Any change to the parameter list of progressPagerContent must be matched here, both
 * in the fields and in the order of the call, or values end up in the wrong slots.
 */
package recipes.progress.ui;

import android.content.Context;

import androidx.compose.runtime.Composer;

import com.ixleto.iot.application.device.recipes.progress.RecipeProgressViewModel;
import com.ixleto.iot.presentation.device.recipes.progress.RecipeProgressWidgetKt;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.Limit;

import f0.C_2;

import i0.B_2;
import i0.d_2;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

import z0.Q0_2;
import z0.c0_2;

public final class ProgressWidgetFullAction implements Function4 {
    public final ArrayList carouselGroups;
    public final B_2 pagerState;
    public final Q0_2 command;
    public final ArrayList pagerGroups;
    public final long progressMs;
    public final int totalEffectsCount;
    public final DeviceViewModel parentViewModel;
    public final Context context;
    public final Limit stateLimits;
    public final float pagerWeight;
    public final RecipeProgressViewModel recipeViewModel;
    public final int initialPage;
    public final Function0 onPrev;
    public final Function0 onNext;
    public final C_2 deviceDoc;
    public final Function0 onPause;
    public final Function0 onResume;
    public final Function0 onStop;
    /**
     * A boxed Integer that may be null; it is forwarded exactly as given.
     */
    public final Integer activeEffectsCount;
    public final int totalStepsCount;
    public final Device mainDevice;

    /**
     * The d_2 and c0_2 parameters are stored in B_2 and Q0_2 fields, so those types must be
     * assignable. Both ArrayLists are stored by reference, so later changes to them are seen by
     * invoke.
     */
    public ProgressWidgetFullAction(
            ArrayList carouselGroups, d_2 pagerState, c0_2 command, ArrayList pagerGroups,
            long progressMs, int totalEffectsCount, DeviceViewModel parentViewModel, Context context,
            Limit stateLimits, float pagerWeight, RecipeProgressViewModel recipeViewModel,
            int initialPage, Function0 onPrev, Function0 onNext, C_2 deviceDoc,
            Function0 onPause, Function0 onResume, Function0 onStop, Integer activeEffectsCount,
            int totalStepsCount, Device mainDevice) {
        this.carouselGroups = carouselGroups;
        this.pagerState = pagerState;
        this.command = command;
        this.pagerGroups = pagerGroups;
        this.progressMs = progressMs;
        this.totalEffectsCount = totalEffectsCount;
        this.parentViewModel = parentViewModel;
        this.context = context;
        this.stateLimits = stateLimits;
        this.pagerWeight = pagerWeight;
        this.recipeViewModel = recipeViewModel;
        this.initialPage = initialPage;
        this.onPrev = onPrev;
        this.onNext = onNext;
        this.deviceDoc = deviceDoc;
        this.onPause = onPause;
        this.onResume = onResume;
        this.onStop = onStop;
        this.activeEffectsCount = activeEffectsCount;
        this.totalStepsCount = totalStepsCount;
        this.mainDevice = mainDevice;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        i0.u uVar = (i0.u) obj;
        // The second and fourth arguments must be boxed Integers; they are unboxed here, so null
        // would throw NullPointerException before the call.
        int intValue = ((Integer) obj2).intValue();
        Composer composer = (Composer) obj3;
        int intValue2 = ((Integer) obj4).intValue();
        return RecipeProgressWidgetKt.progressPagerContent(carouselGroups, pagerState, command, pagerGroups, progressMs,
                totalEffectsCount, parentViewModel, context, stateLimits, pagerWeight, recipeViewModel, initialPage,
                onPrev, onNext, deviceDoc, onPause, onResume, onStop, activeEffectsCount, totalStepsCount, mainDevice,
                uVar, intValue, composer, intValue2);
    }
}
