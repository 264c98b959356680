/*
 * Caches two composable icon lambdas, an ic_search painter icon and an IconVectors categories
 * vector icon, both built by CommandParserLambda with arguments 1 and 2. Each lambda is created
 * once into a static field, returned as the same instance by its getter, and run through a public
 * entry method. Each body draws its icon or skips the group according to the change flags.
 */
package com.ixleto.iot.presentation.device.recipes.category;

import app.recipes.ui.CommandParserLambda;

import app.compose.theme.IconComposables;

import com.ixleto.iot.AppResources;

import kotlin.Unit;

import icons.IconVectors;

import resources.PainterResources;

import graphics.ColorBlend;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

public final class ComposableSingletons$CategoryRecipesScreenKt {
    public static final ComposableSingletons$CategoryRecipesScreenKt INSTANCE = new ComposableSingletons$CategoryRecipesScreenKt();

    /**
     * Keyed 1309623550; its body draws ic_search and is reached through searchIcon.
     */
    private static Function2 lambda$1309623550 = new ComposableLambdaImpl(new CommandParserLambda(1), false, 1309623550);

    /**
     * Keyed 370575123; its body draws the categories vector and is reached through categoriesIcon.
     */
    private static Function2 lambda$370575123 = new ComposableLambdaImpl(new CommandParserLambda(2), false, 370575123);

    public final Function2 getLambda$370575123$app_gmsStoreRelease() {
        return lambda$370575123;
    }

    public final Function2 getLambda$1309623550$app_gmsStoreRelease() {
        return lambda$1309623550;
    }

    private static final Unit lambda_1309623550$lambda$0(Composer composer, int i) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // The body runs only when shouldExecute allows it. Its second argument is false just for i
        // & 3 equal to 2.
        if (composerImpl.shouldExecute(i & 1, (i & 3) != 2)) {
            IconComposables.painterIcon(PainterResources.painterResource(AppResources.drawable.ic_search, composerImpl), null, null, 0L, composerImpl, 48, 12);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_370575123$lambda$1(Composer composer, int i) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (composerImpl.shouldExecute(i & 1, (i & 3) != 2)) {
            // Unlike the categories icon in the categories screen, this call passes
            // ColorBlend.defaultValue rather than 0L and different trailing ints (3120, 4), so the
            // two are not interchangeable.
            IconComposables.vectorIcon(IconVectors.categories(), null, null, ColorBlend.defaultValue, composerImpl, 3120, 4);
        } else {
            // Skipping keeps this group's earlier output in place.
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    // Entry points invoked by CommandParserLambda.
    public static Unit searchIcon(Composer composer, int i) {
        return lambda_1309623550$lambda$0(composer, i);
    }

    public static Unit categoriesIcon(Composer composer, int i) {
        // The composer must be a ComposerImpl, because the body casts it before drawing.
        return lambda_370575123$lambda$1(composer, i);
    }
}
