/*
 * Draws the story carousel in one of three forms from a captured key string, story view model,
 * one-argument callback and changed value. invoke adds the composer and the unboxed Integer
 * argument, then calls renderStoryCarousel for kind 0, showStoryCarousel for kind 1 and
 * renderStoryCarouselPanel for any other kind.
 */
package app.callbacks;

import com.ixleto.iot.application.home.StoryViewModel;
import com.ixleto.iot.presentation.home.HomeWidgetsKt;

import td.Function1;
import td.Function2;

import z0.Composer;

/**
 * Composable lambda that forwards to one of the story carousel composables, chosen by {@code kind}.
 */
public final class WidgetSectionLambda implements Function2 {
    public final int kind;
    public final String key;
    public final StoryViewModel storyViewModel;
    public final Function1 callback;
    public final int changed;

    public WidgetSectionLambda(String str, StoryViewModel storyViewModel, Function1 callback, int changed, int kind) {
        this.kind = kind;
        this.key = str;
        this.storyViewModel = storyViewModel;
        this.callback = callback;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        // Unboxing runs before the switch, so a null Integer fails with NullPointerException for
        // every kind. The composer cast happens inside each call expression.
        int intValue = ((Integer) p2).intValue();
        Function1 callback = this.callback;
        String str = this.key;
        StoryViewModel storyViewModel = this.storyViewModel;
        int changed = this.changed;
        switch (kind) {
            case 0:
                return HomeWidgetsKt.renderStoryCarousel(str, storyViewModel, callback, changed, (Composer) p1, intValue);
            case 1:
                return HomeWidgetsKt.showStoryCarousel(str, storyViewModel, callback, changed, (Composer) p1, intValue);
            default:
                return HomeWidgetsKt.renderStoryCarouselPanel(str, storyViewModel, callback, changed, (Composer) p1, intValue);
        }
    }
}
