/*
 * A no-argument Kotlin function that holds a coroutine scope, a pager state and an action, and
 * hands all three to one of two static functions. The constructor used to build the instance alone
 * decides which one.
 */
package recipes.progress.ui;

import com.ixleto.iot.presentation.device.recipes.progress.RecipeProgressWidgetKt;
import com.ixleto.iot.presentation.home.StoryScreenKt;

import i0.B_2;
import i0.d_2;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class StoryScreenAction implements Function0 {
    // 0 for the recipe progress pager, 1 for the story pager
    public final int selector;
    public final Function0 action;
    public final CoroutineScope scope;
    public final B_2 pagerState;

    public StoryScreenAction(CoroutineScope coroutineScope, B_2 pagerState, Function0 function0) {
        this.selector = 1;
        this.pagerState = pagerState;
        this.action = function0;
        this.scope = coroutineScope;
    }

    @Override
    public final Object invoke() {
        // Any selector other than 0 goes to invokePageTapAction, although the constructors only
        // ever set 0 or 1.
        switch (this.selector) {
            case 0:
                return RecipeProgressWidgetKt.launchInScopeWithAction(this.scope, this.pagerState, this.action);
            default:
                return StoryScreenKt.invokePageTapAction(this.scope, this.pagerState, this.action);
        }
    }

    /**
     * Overload resolution on the static type of the pager argument decides the selector, so a d_2
     * held in a variable typed B_2 selects the other constructor and the story path.
     */
    public StoryScreenAction(CoroutineScope coroutineScope, d_2 pagerState, Function0 function0) {
        this.selector = 0;
        this.scope = coroutineScope;
        this.pagerState = pagerState;
        this.action = function0;
    }
}
