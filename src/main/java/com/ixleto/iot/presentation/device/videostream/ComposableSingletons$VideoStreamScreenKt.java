/*
 * Shares one composable that draws the ic_arrow_back drawable as an icon tinted with
 * ColorBlend.tint. The field is set at its declaration from a ScreenLambdaAdapter built with 10,
 * wrapped in a ComposableLambda, and the getter returns it unchanged. invokeBackIcon runs the
 * private drawing body directly with the caller's composer and flags.
 */
package com.ixleto.iot.presentation.device.videostream;

import util.collections.ComposableLambda;

import com.ixleto.iot.R;

import core.Unit;

import dispatch.ScreenLambdaAdapter;

import resources.PainterResources;

import functions.Function2;

import graphics.ColorBlend;

import theme.IconKt;

import runtime.Composer;
import runtime.ComposerImpl;

public final class ComposableSingletons$VideoStreamScreenKt {
    public static final ComposableSingletons$VideoStreamScreenKt INSTANCE = new ComposableSingletons$VideoStreamScreenKt();

    /**
     * The key is negative, so the getter's name writes it as _415133923, with an underscore in
     * place of the minus.
     */
    private static Function2 backIcon = new ComposableLambda(new ScreenLambdaAdapter(10), false, -415133923);

    public static Unit invokeBackIcon(Composer it, int i) {
        return backIcon$lambda$0(it, i);
    }

    public final Function2 getLambda$_415133923$app_gmsStoreRelease() {
        return backIcon;
    }

    private static final Unit backIcon$lambda$0(Composer it, int i) {
        boolean hasChanges = (i & 3) != 2;
        int skipFlag = i & 1;
        ComposerImpl composerImpl = (ComposerImpl) it;
        // Draw only when the group must run; otherwise skip it
        if (composerImpl.shouldExecute(skipFlag, hasChanges)) {
            // Uses the fixed ColorBlend.tint rather than 0L or a theme lookup, with the trailing
            // flags 3120 and 4.
            IconKt.Icon(PainterResources.painterResource(R.drawable.ic_arrow_back, composerImpl), null, null, ColorBlend.tint, composerImpl, 3120, 4);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
