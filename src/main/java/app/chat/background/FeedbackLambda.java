/*
 * Holds an activity, a feedback value, a launcher and a chat view model together with two int
 * flags. When called with a Composer and an int, it re-invokes one of two feedback composables.
 * Both composables receive identical arguments, in the same order.
 */
package app.chat.background;

import com.ixleto.iot.application.profile.chat.ChatViewModel;
import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.profile.support.feedback.ChatScreenKt;
import com.gardaria.core.data.model.Feedback;

import functions.ComposeLauncher;
import functions.Function2;

import runtime.Composer;

// Merged lambda: the variant field selects which feedback composable is re-invoked.
public final class FeedbackLambda implements Function2 {
    public final int variant;
    public final MainActivity activity;
    public final Feedback feedback;
    public final ComposeLauncher launcher;
    public final ChatViewModel viewModel;
    public final int changed;
    public final int defaults;

    /**
     * The variant is the last parameter, after changed and defaults. Swapping i, i2 and i3 at a
     * call site silently routes to the other branch or passes the wrong flags.
     */
    public FeedbackLambda(MainActivity mainActivity, Feedback feedback, ComposeLauncher composeLauncher, ChatViewModel chatViewModel, int i, int i2, int i3) {
        this.variant = i3;
        this.activity = mainActivity;
        this.feedback = feedback;
        this.launcher = composeLauncher;
        this.viewModel = chatViewModel;
        this.changed = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // 0 selects feedbackScreenRestart and every other value selects feedbackContentRestart.
        // obj2 is unboxed with intValue, so it must be a non-null Integer.
        switch (this.variant) {
            case 0:
                return ChatScreenKt.feedbackScreenRestart(this.activity, this.feedback, this.launcher, this.viewModel, this.changed, this.defaults, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return ChatScreenKt.feedbackContentRestart(this.activity, this.feedback, this.launcher, this.viewModel, this.changed, this.defaults, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
