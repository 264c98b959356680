/*
 * Forwards captured story screen inputs to one of two story screen functions, together with the
 * composer and Integer received on invoke. The inputs are a label, the story view model, a detail
 * string, a no-argument action, a one-argument callback and a changed value. Kind 0 selects
 * invokeStoriesScreen and any other kind selects invokeStoriesScreenAlt, with the same argument
 * list for both.
 */
package app.callbacks;

import com.ixleto.iot.application.home.StoryViewModel;
import com.ixleto.iot.presentation.home.StoryScreenKt;

import td.Function0;
import td.Function1;
import td.Function2;

import z0.Composer;

/**
 * Composable lambda for the stories screen; {@code kind} selects the target composable.
 */
public final class StoryLambda implements Function2 {
    public final String label;
    public final StoryViewModel storyViewModel;
    public final String detail;
    public final Function0 action;
    public final Function1 callback;
    /**
     * Fixed at construction and passed next to the Integer from invoke, so the callee receives two
     * separate int values.
     */
    public final int changed;
    public final int kind;

    public StoryLambda(String str, StoryViewModel storyViewModel, String detail, Function0 action, Function1 callback, int changed, int kind) {
        this.kind = kind;
        this.label = str;
        this.storyViewModel = storyViewModel;
        this.detail = detail;
        this.action = action;
        this.callback = callback;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0:
                {
                    Composer composer = (Composer) p1;
                    int intValue = ((Integer) p2).intValue();
                    return StoryScreenKt.invokeStoriesScreen(label, storyViewModel, detail, action, callback, changed, composer, intValue);
                }
            default:
                {
                    Composer composer = (Composer) p1;
                    int intValue = ((Integer) p2).intValue();
                    return StoryScreenKt.invokeStoriesScreenAlt(label, storyViewModel, detail, action, callback, changed, composer, intValue);
                }
        }
    }
}
