/*
 * Caches two composable icon lambdas, one drawing the IconVectors categories vector and one
 * drawing the ic_search drawable. They are built by two different helper classes,
 * CommandParserLambda(0) and ComposableSingletonDispatcher(29). Each static field holds one
 * ComposableLambdaImpl created once, getters return those instances, and the public entry methods
 * reach the private bodies that draw or skip from the flags.
 */
package com.ixleto.iot.presentation.device.recipes.categories;

import app.recipes.ui.CommandParserLambda;

import app.compose.theme.IconComposables;

import app.ui.screens.ComposableSingletonDispatcher;

import com.ixleto.iot.AppResources;

import kotlin.Unit;

import icons.IconVectors;

import resources.PainterResources;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

public final class ComposableSingletons$CategoriesScreenKt {
    public static final ComposableSingletons$CategoriesScreenKt INSTANCE = new ComposableSingletons$CategoriesScreenKt();

    /**
     * Keyed 1464595867; categoriesIcon reaches its body, which draws the categories vector.
     */
    private static Function2 lambda$1464595867 = new ComposableLambdaImpl(new CommandParserLambda(0), false, 1464595867);

    /**
     * Keyed 1800913920; searchIcon reaches its body, which draws ic_search.
     */
    private static Function2 lambda$1800913920 = new ComposableLambdaImpl(new ComposableSingletonDispatcher(29), false, 1800913920);

    public final Function2 getLambda$1464595867$app_gmsStoreRelease() {
        return lambda$1464595867;
    }

    public final Function2 getLambda$1800913920$app_gmsStoreRelease() {
        return lambda$1800913920;
    }

    /**
     * The lambda$1 suffix belongs to the first field, so the numeric suffixes do not follow field
     * order; match bodies by the key in the name.
     */
    private static final Unit lambda_1464595867$lambda$1(Composer composer, int i) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // The second argument is true unless i & 3 is 2, for example i = 2 or i = 6.
        if (composerImpl.shouldExecute(i & 1, (i & 3) != 2)) {
            // The vector is drawn with two nulls and 0L passed through, the same arguments the
            // painter icon below uses.
            IconComposables.vectorIcon(IconVectors.categories(), null, null, 0L, composerImpl, 48, 12);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_1800913920$lambda$0(Composer composer, int i) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (composerImpl.shouldExecute(i & 1, (i & 3) != 2)) {
            // ic_search is loaded as a painter through this composer, then drawn.
            IconComposables.painterIcon(PainterResources.painterResource(AppResources.drawable.ic_search, composerImpl), null, null, 0L, composerImpl, 48, 12);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    // Entry points invoked by the lambda dispatcher classes.
    public static Unit categoriesIcon(Composer composer, int i) {
        return lambda_1464595867$lambda$1(composer, i);
    }

    public static Unit searchIcon(Composer composer, int i) {
        // searchIcon maps to the body suffixed lambda$0 even though it is declared second.
        return lambda_1800913920$lambda$0(composer, i);
    }
}
