/*
 * Holds six static composable lambdas for the time range picker dialog. Four draw arrow icons
 * (expand and expanded, each for the picker and for the dialog), and two draw the cancel and OK
 * labels. Each lambda is built once from a dispatcher index and an integer key, and a getter whose
 * name carries that key returns it. Every body applies the same $changed check before it draws
 * anything. The arrow bodies pass a color value read from the composer, and the label bodies
 * resolve a string resource and pass it to Text400.
 */
package com.gardaria.core.presentation.widgets.timepicker;

import H0.i_2;

import app.ui.screens.ComposableSingletonDispatcher;

import com.gardaria.core.R;
import com.gardaria.core.presentation.widgets.text.Text400Kt;

import ed.Unit;

import o3.j_2;

import p0.b_2;

import td.Function2;

import app.compose.theme.IconKt;
import app.compose.theme.g0_2;
import app.compose.theme.j0_2;

import z0.Composer;
import z0.ComposerImpl;

public final class ComposableSingletons$TimeRangePickerDialogKt {
    public static final ComposableSingletons$TimeRangePickerDialogKt INSTANCE = new ComposableSingletons$TimeRangePickerDialogKt();

    /**
     * Each lambda has its own dispatcher index (10, 7, 8, 9, 11 and 12, in field order). The key
     * repeats in the name of its getter.
     */
    private static Function2 pickerExpandArrowLambda = new i_2(new ComposableSingletonDispatcher(10), false, -1082610460);

    private static Function2 pickerExpandedArrowLambda = new i_2(new ComposableSingletonDispatcher(7), false, -1603012554);

    /**
     * The dialog arrows use the same two drawables as the picker arrows, so the picker pair and
     * the dialog pair look alike unless one body is changed.
     */
    private static Function2 dialogExpandArrowLambda = new i_2(new ComposableSingletonDispatcher(8), false, -1842577555);

    private static Function2 dialogExpandedArrowLambda = new i_2(new ComposableSingletonDispatcher(9), false, 1506088813);

    private static Function2 cancelButtonTextLambda = new i_2(new ComposableSingletonDispatcher(11), false, 2141990786);

    private static Function2 okButtonTextLambda = new i_2(new ComposableSingletonDispatcher(12), false, 822049721);

    // Entry points through which the shared dispatcher runs the lambda bodies below.
    public static Unit pickerExpandArrow(Composer $composer, int $changed) {
        return pickerExpandArrowContent($composer, $changed);
    }

    public static Unit cancelButtonText(Composer $composer, int $changed) {
        return cancelButtonTextContent($composer, $changed);
    }

    public static Unit pickerExpandedArrow(Composer $composer, int $changed) {
        return pickerExpandedArrowContent($composer, $changed);
    }

    public static Unit dialogExpandedArrow(Composer $composer, int $changed) {
        return dialogExpandedArrowContent($composer, $changed);
    }

    public static Unit okButtonText(Composer $composer, int $changed) {
        return okButtonTextContent($composer, $changed);
    }

    public static Unit dialogExpandArrow(Composer $composer, int $changed) {
        return dialogExpandArrowContent($composer, $changed);
    }

    private static final Unit pickerExpandArrowContent(Composer $composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        // For example, $changed = 2 makes the second argument false, so the icon is not drawn; 0,
        // 1 or 3 let it draw.
        if (composerImpl.S($changed & 1, ($changed & 3) != 2)) {
            // Unlike the editor icons, the fourth argument is the o field of the g0_2 value read
            // from j0_2.a rather than 0L, and the last argument is 4 rather than 12. The value is
            // read again on every run that is not skipped.
            IconKt.b(b_2.q(R.drawable.ic_arrow_expand, composerImpl), null, null, ((g0_2) composerImpl.consume(j0_2.a)).o, composerImpl, 48, 4);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit pickerExpandedArrowContent(Composer $composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        if (composerImpl.S($changed & 1, ($changed & 3) != 2)) {
            // This body passes exactly the same arguments as dialogExpandedArrowContent.
            IconKt.b(b_2.q(R.drawable.ic_arrow_expanded, composerImpl), null, null, ((g0_2) composerImpl.consume(j0_2.a)).o, composerImpl, 48, 4);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit dialogExpandArrowContent(Composer $composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        if (composerImpl.S($changed & 1, ($changed & 3) != 2)) {
            // This body passes exactly the same arguments as pickerExpandArrowContent.
            IconKt.b(b_2.q(R.drawable.ic_arrow_expand, composerImpl), null, null, ((g0_2) composerImpl.consume(j0_2.a)).o, composerImpl, 48, 4);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit dialogExpandedArrowContent(Composer $composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        if (composerImpl.S($changed & 1, ($changed & 3) != 2)) {
            IconKt.b(b_2.q(R.drawable.ic_arrow_expanded, composerImpl), null, null, ((g0_2) composerImpl.consume(j0_2.a)).o, composerImpl, 48, 4);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit cancelButtonTextContent(Composer $composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        if (composerImpl.S($changed & 1, ($changed & 3) != 2)) {
            // The label text is looked up from R.string.cancel through the composer on every run
            // that is not skipped. The remaining arguments are zeros, false, null and the final
            // 2046, all passed unchanged.
            Text400Kt.Text400_fvLwNZ8(j_2.q(composerImpl, R.string.cancel), null, 0L, 0L, 0L, 0, 0, 0, false, false, 0, composerImpl, 0, 0, 2046);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit okButtonTextContent(Composer $composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        if (composerImpl.S($changed & 1, ($changed & 3) != 2)) {
            // This body is the same as the cancel label except that it uses R.string.ok.
            Text400Kt.Text400_fvLwNZ8(j_2.q(composerImpl, R.string.ok), null, 0L, 0L, 0L, 0, 0, 0, false, false, 0, composerImpl, 0, 0, 2046);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * This getter and the next two have an underscore because their keys are negative; for
     * example, -1082610460 becomes _1082610460.
     */
    public final Function2 getLambda$_1082610460$core_gmsRelease() {
        return pickerExpandArrowLambda;
    }

    public final Function2 getLambda$_1603012554$core_gmsRelease() {
        return pickerExpandedArrowLambda;
    }

    public final Function2 getLambda$_1842577555$core_gmsRelease() {
        return dialogExpandArrowLambda;
    }

    /**
     * No underscore appears here because 1506088813 is positive, and the same holds for the last
     * two getters.
     */
    public final Function2 getLambda$1506088813$core_gmsRelease() {
        return dialogExpandedArrowLambda;
    }

    public final Function2 getLambda$2141990786$core_gmsRelease() {
        return cancelButtonTextLambda;
    }

    public final Function2 getLambda$822049721$core_gmsRelease() {
        return okButtonTextLambda;
    }
}
