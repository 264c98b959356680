/*
 * Holds three fixed composable icon lambdas, one each for the ic_file, ic_play and ic_cleaner_stop
 * drawables, each drawn as a painter icon. Each lambda is built once into a static
 * ComposableLambdaImpl with its own constant key, and the getters hand out that same instance
 * every time. The public static methods forward to the private bodies, which check the change
 * flags in i to decide whether to draw or skip.
 */
package com.ixleto.iot.presentation.debug.tortaro;

import app.ui.adapters.ComposableSingletonInvoker;

import app.compose.theme.IconComposables;

import com.ixleto.iot.AppResources;

import kotlin.Unit;

import resources.PainterResources;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

public final class ComposableSingletons$TortaRoScreenKt {
    /**
     * The shared instance only gives access to the getters, because all lambda state lives in
     * static fields.
     */
    public static final ComposableSingletons$TortaRoScreenKt INSTANCE = new ComposableSingletons$TortaRoScreenKt();

    /**
     * Each field pairs one numbered ComposableSingletonInvoker with the key in its own name, so a
     * rename must keep field, getter and key in step.
     */
    private static Function2 _lambda$_326966590 = new ComposableLambdaImpl(new ComposableSingletonInvoker(24), false, -326966590);

    private static Function2 lambda$1858585259 = new ComposableLambdaImpl(new ComposableSingletonInvoker(25), false, 1858585259);

    private static Function2 lambda$1025593154 = new ComposableLambdaImpl(new ComposableSingletonInvoker(26), false, 1025593154);

    /**
     * Returns the static field itself, so repeated calls yield the identical lambda object.
     */
    public final Function2 getLambda$1025593154$app_gmsStoreRelease() {
        return lambda$1025593154;
    }

    public final Function2 getLambda$_326966590$app_gmsStoreRelease() {
        return _lambda$_326966590;
    }

    public final Function2 getLambda$1858585259$app_gmsStoreRelease() {
        return lambda$1858585259;
    }

    private static final Unit lambda__326966590$lambda$0(Composer composer, int i) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // The second argument is false only when the low two bits of i equal 2, for example i = 6
        // gives 6 & 3 = 2, while i = 0 or i = 1 gives true; shouldExecute then decides whether the
        // body runs.
        if (composerImpl.shouldExecute(i & 1, (i & 3) != 2)) {
            // The painter is resolved through the same composer, then drawn with two null
            // arguments and 0L, which are passed to painterIcon unchanged.
            IconComposables.painterIcon(PainterResources.painterResource(AppResources.drawable.ic_file, composerImpl), null, null, 0L, composerImpl, 48, 12);
        } else {
            // Skipping the rest of the group keeps whatever this group drew before, rather than
            // leaving it empty.
            composerImpl.skipToGroupEnd();
        }
        // Returning Unit matches the Function2 shape that the lambda wrappers call.
        return Unit.INSTANCE;
    }

    private static final Unit lambda_1858585259$lambda$1(Composer composer, int i) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (composerImpl.shouldExecute(i & 1, (i & 3) != 2)) {
            // Same draw-or-skip pattern as the file icon, with only the drawable changed to
            // ic_play.
            IconComposables.painterIcon(PainterResources.painterResource(AppResources.drawable.ic_play, composerImpl), null, null, 0L, composerImpl, 48, 12);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_1025593154$lambda$2(Composer composer, int i) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (composerImpl.shouldExecute(i & 1, (i & 3) != 2)) {
            // Same pattern again, drawing ic_cleaner_stop.
            IconComposables.painterIcon(PainterResources.painterResource(AppResources.drawable.ic_cleaner_stop, composerImpl), null, null, 0L, composerImpl, 48, 12);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    // Entry points invoked by ComposableSingletonInvoker.
    public static Unit fileIcon(Composer composer, int i) {
        // The composer passed here must be a ComposerImpl, or the cast in the body throws
        // ClassCastException.
        return lambda__326966590$lambda$0(composer, i);
    }

    public static Unit playIcon(Composer composer, int i) {
        return lambda_1858585259$lambda$1(composer, i);
    }

    public static Unit cleanerStopIcon(Composer composer, int i) {
        return lambda_1025593154$lambda$2(composer, i);
    }
}
