/*
 * Shares one composable that draws the ic_search drawable as a tinted, modified icon. The static
 * block builds a ComposableLambda around a UserCommandDispatcher created with 25, and the getter
 * hands out that single instance. invokeSearchRecipesWidgetIcon runs the private body directly.
 * Unlike the plain icons elsewhere, the body reads its color from the composition's ConfigValue,
 * so a different provided value changes the tint.
 */
package com.ixleto.iot.presentation.device.recipes.search;

import modifier.ModifierCompanion;

import app.dispatch3.UserCommandDispatcher;

import androidx.compose.foundation.layout.a;

import com.ixleto.iot.R;

import core.Unit;

import resources.PainterResources;

import functions.Function2;

import util.collections.ComposableLambda;

import app.compose.theme.ConfigValue;
import theme.IconKt;
import app.compose.theme.LocalConfigKey;

import runtime.Composer;
import runtime.ComposerImpl;

public final class ComposableSingletons$SearchRecipesWidgetKt {
    public static final ComposableSingletons$SearchRecipesWidgetKt INSTANCE = new ComposableSingletons$SearchRecipesWidgetKt();
    private static Function2 searchRecipesWidgetIcon;

    static {
        UserCommandDispatcher userCommandDispatcher = new UserCommandDispatcher(25);
        // 2002793184 passed here is the number in the getter's name.
        searchRecipesWidgetIcon = new ComposableLambda(userCommandDispatcher, false, 2002793184);
    }

    public static Unit invokeSearchRecipesWidgetIcon(Composer composer, int i) {
        return searchRecipesWidgetIcon$lambda$0(composer, i);
    }

    public final Function2 getLambda$2002793184$app_gmsStoreRelease() {
        return searchRecipesWidgetIcon;
    }

    private static final Unit searchRecipesWidgetIcon$lambda$0(Composer composer, int i) {
        // i = 2 yields hasChanges false and skipFlag 0; i = 1 yields hasChanges true and skipFlag
        // 1, because 1 & 3 is 1.
        boolean hasChanges = (i & 3) != 2;
        int skipFlag = i & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // Draw only when the group must run; otherwise skip it
        if (composerImpl.shouldExecute(skipFlag, hasChanges)) {
            // The color is the contentColor of the ConfigValue consumed for
            // LocalConfigKey.localValue. A modifier built from ModifierCompanion.INSTANCE and 15
            // is passed, and the trailing flags are 432 and 0 rather than the 48 and 12 used by
            // the untinted icons.
            IconKt.Icon(PainterResources.painterResource(R.drawable.ic_search, composerImpl), null, a.l(ModifierCompanion.INSTANCE, 15), ((ConfigValue) composerImpl.consume(LocalConfigKey.localValue)).contentColor, composerImpl, 432, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
