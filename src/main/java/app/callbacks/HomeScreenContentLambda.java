/*
 * Builds one lazy item of the home screen's story area from captured view models, a navigation
 * handle and a state holder. The public constructor called fixes kind: the first sets 0 and
 * renders the portrait story item, and the second sets 1 and renders the landscape one. Both take
 * the same four values, only in a different order, so overload resolution on parameter order, not
 * the set of types, decides the layout.
 */
package app.callbacks;

import com.ixleto.iot.application.home.StoryViewModel;
import com.ixleto.iot.presentation.home.HomeScreenKt;
import com.gardaria.core.ui.MainViewModel;

import f0.LazyItemScope;

import td.Function3;

import z0.Composer;
import z0.c0_2;

/**
 * Lazy item content for the home screen stories; the constructor used decides the layout.
 */
public final class HomeScreenContentLambda implements Function3 {
    public final MainViewModel mainViewModel;
    public final StoryViewModel storyViewModel;
    public final o3.H_2 navController;
    public final c0_2 state;
    public final int kind;

    /**
     * Parameter order MainViewModel, StoryViewModel, navController, state resolves here and gives
     * kind 0.
     */
    public HomeScreenContentLambda(MainViewModel mainViewModel, StoryViewModel storyViewModel, o3.H_2 navController, c0_2 state) {
        this.kind = 0;
        this.mainViewModel = mainViewModel;
        this.storyViewModel = storyViewModel;
        this.navController = navController;
        this.state = state;
    }

    /**
     * Starting with the c0_2 state resolves here and gives kind 1. Reordering arguments at a call
     * site switches the layout without any compile error.
     */
    public HomeScreenContentLambda(c0_2 state, MainViewModel mainViewModel, o3.H_2 navController, StoryViewModel storyViewModel) {
        this.kind = 1;
        this.state = state;
        this.mainViewModel = mainViewModel;
        this.navController = navController;
        this.storyViewModel = storyViewModel;
    }

    /**
     * Both branches cast and unbox in the same way. Only the target builder differs, and both
     * receive the captured values in the same order.
     */
    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        switch (kind) {
            case 0:
                {
                    LazyItemScope scope = (LazyItemScope) p1;
                    Composer composer = (Composer) p2;
                    int intValue = ((Integer) p3).intValue();
                    return HomeScreenKt.buildPortraitStoryItem(mainViewModel, storyViewModel, navController, state, scope, composer, intValue);
                }
            default:
                {
                    LazyItemScope scope = (LazyItemScope) p1;
                    Composer composer = (Composer) p2;
                    int intValue = ((Integer) p3).intValue();
                    return HomeScreenKt.buildLandscapeStoryItem(mainViewModel, storyViewModel, navController, state, scope, composer, intValue);
                }
        }
    }
}
