/*
 * Stores every argument of a categories composable so that it can be called again later with a
 * Composer and an int flag value. The variant set at construction chooses the target: 0 calls
 * categoriesScreenRestart and any other value calls categoriesContentRestart. Both calls get the
 * same stored fields in the same order.
 */
package app.recipes.ui;

import com.ixleto.iot.application.device.recipes.categories.CategoriesViewModel;
import com.ixleto.iot.presentation.device.recipes.categories.CategoriesScreenKt;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.data.model.RecipeType;

import screens.ScreenState;

import functions.Function2;

import compose.Composer;

public final class CategoriesContentLambda implements Function2 {
    public final int variant;
    public final ScreenState screenState;
    public final RecipeType recipeType;
    public final DeviceViewModel deviceViewModel;
    public final CategoriesViewModel categoriesViewModel;
    public final Function2 primaryAction;
    public final Function2 secondaryAction;
    /**
     * Passed through unchanged to whichever restart function runs; it is kept apart from the flags
     * that arrive with each call.
     */
    public final int changed;

    public CategoriesContentLambda(ScreenState screenState, RecipeType recipeType, DeviceViewModel deviceViewModel, CategoriesViewModel categoriesViewModel, Function2 primaryAction, Function2 secondaryAction, int changed, int variant) {
        this.variant = variant;
        this.screenState = screenState;
        this.recipeType = recipeType;
        this.deviceViewModel = deviceViewModel;
        this.categoriesViewModel = categoriesViewModel;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        // With variant 0 the screen restart runs; with 1, or any other value such as -1, the
        // default branch runs the content restart.
        switch (variant) {
            case 0: {
                Composer compose = (Composer) o;
                // The second argument must be a boxed Integer; null makes the unboxing throw
                // NullPointerException, and any other type throws ClassCastException.
                int flags = ((Integer)o2).intValue();
                return CategoriesScreenKt.categoriesScreenRestart(this.screenState, this.recipeType, this.deviceViewModel, this.categoriesViewModel, this.primaryAction, this.secondaryAction, this.changed, compose, flags);
            }
            default: {
                Composer compose2 = (Composer) o;
                int flags2 = ((Integer)o2).intValue();
                // The fields are passed in the same order as in the screen branch, so a new field
                // must be added to both calls.
                return CategoriesScreenKt.categoriesContentRestart(this.screenState, this.recipeType, this.deviceViewModel, this.categoriesViewModel, this.primaryAction, this.secondaryAction, this.changed, compose2, flags2);
            }
        }
    }
}
