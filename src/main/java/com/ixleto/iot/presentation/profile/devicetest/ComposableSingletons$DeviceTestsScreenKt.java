/*
 * Shares six composables, each drawing one drawable as an icon: ic_close twice, plus ic_file,
 * ic_play, ic_done and ic_share. The static block wraps one helper object per field in a
 * ComposableLambda: first a ComposableSingletonsSwitch, then five ComposableInvoker objects
 * numbered 0 to 4. Each getter returns its field unchanged, while the public invoke methods call
 * the matching private body directly with the caller's composer and flags. The file, play and
 * small close bodies tint with the theme's iconColor; the other three pass 0L as the color.
 */
package com.ixleto.iot.presentation.profile.devicetest;

import util.collections.ComposableLambda;

import com.ixleto.iot.R;

import core.Unit;

import resources.PainterResources;

import app.navigation.routes.ComposableSingletonsSwitch;

import functions.Function2;

import app.compose.theme.ConfigValue;
import theme.IconKt;
import app.compose.theme.LocalConfigKey;

import app.ui.compose.ComposableInvoker;

import runtime.Composer;
import runtime.ComposerImpl;

public final class ComposableSingletons$DeviceTestsScreenKt {
    public static final ComposableSingletons$DeviceTestsScreenKt INSTANCE = new ComposableSingletons$DeviceTestsScreenKt();
    private static Function2 closeIconLambda;
    private static Function2 doneIconLambda;
    private static Function2 fileIconLambda;
    private static Function2 playIconLambda;
    private static Function2 shareIconLambda;
    private static Function2 smallCloseIconLambda;

    static {
        // smallCloseIconLambda is the only field built on a ComposableSingletonsSwitch. Its
        // drawing body reads iconColor, so it differs from closeIconLambda only in color, although
        // both draw ic_close.
        ComposableSingletonsSwitch composableSingletonsSwitch = new ComposableSingletonsSwitch(29);
        smallCloseIconLambda = new ComposableLambda(composableSingletonsSwitch, false, -1793120172);
        // ComposableInvoker numbers 0 to 4 follow the order file, play, close, done, share. Each
        // ComposableLambda receives the integer that its matching getter's name spells out.
        ComposableInvoker composableInvoker = new ComposableInvoker(0);
        fileIconLambda = new ComposableLambda(composableInvoker, false, -379612131);
        ComposableInvoker composableInvoker2 = new ComposableInvoker(1);
        playIconLambda = new ComposableLambda(composableInvoker2, false, 1608750584);
        ComposableInvoker composableInvoker3 = new ComposableInvoker(2);
        closeIconLambda = new ComposableLambda(composableInvoker3, false, 1599760337);
        ComposableInvoker composableInvoker4 = new ComposableInvoker(3);
        doneIconLambda = new ComposableLambda(composableInvoker4, false, -1461143390);
        ComposableInvoker composableInvoker5 = new ComposableInvoker(4);
        shareIconLambda = new ComposableLambda(composableInvoker5, false, 1888633207);
    }

    /**
     * The invoke methods run the private bodies themselves, not the ComposableLambda stored in the
     * field, so they draw without going through that wrapper.
     */
    public static Unit invokeFileIcon(Composer composer, int i) {
        return fileIconLambda$lambda$0(composer, i);
    }

    public static Unit invokePlayIcon(Composer composer, int i) {
        return playIconLambda$lambda$0(composer, i);
    }

    public static Unit invokeCloseIcon(Composer composer, int i) {
        return closeIconLambda$lambda$0(composer, i);
    }

    public static Unit invokeSmallCloseIcon(Composer composer, int i) {
        return smallCloseIconLambda$lambda$0(composer, i);
    }

    public static Unit invokeShareIcon(Composer composer, int i) {
        return shareIconLambda$lambda$0(composer, i);
    }

    public static Unit invokeDoneIcon(Composer composer, int i) {
        return doneIconLambda$lambda$0(composer, i);
    }

    /**
     * In getter names a leading minus becomes an underscore, so _1793120172 returns the field
     * built with -1793120172.
     */
    public final Function2 getLambda$_1793120172$app_gmsStoreRelease() {
        return smallCloseIconLambda;
    }

    public final Function2 getLambda$_379612131$app_gmsStoreRelease() {
        return fileIconLambda;
    }

    public final Function2 getLambda$1608750584$app_gmsStoreRelease() {
        return playIconLambda;
    }

    public final Function2 getLambda$1599760337$app_gmsStoreRelease() {
        return closeIconLambda;
    }

    public final Function2 getLambda$_1461143390$app_gmsStoreRelease() {
        return doneIconLambda;
    }

    public final Function2 getLambda$1888633207$app_gmsStoreRelease() {
        return shareIconLambda;
    }

    private static final Unit smallCloseIconLambda$lambda$0(Composer composer, int i) {
        // i & 3 keeps the two lowest bits. For i = 6 it is 2, so hasChanges is false and skipFlag
        // is 0; for i = 7 it is 3, so hasChanges is true and skipFlag is 1.
        boolean hasChanges = (i & 3) != 2;
        int skipFlag = i & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // Draw only when the group must run; otherwise skip it
        if (composerImpl.shouldExecute(skipFlag, hasChanges)) {
            // The color comes from the ConfigValue that composerImpl.consume returns for
            // LocalConfigKey.localValue, so it follows whatever value is provided at this point of
            // composition.
            long iconColor = ((ConfigValue) composerImpl.consume(LocalConfigKey.localValue)).iconColor;
            // Differs from closeIconLambda's call only in the color and in the final argument, 4
            // instead of 12.
            IconKt.Icon(PainterResources.painterResource(R.drawable.ic_close, composerImpl), null, null, iconColor, composerImpl, 48, 4);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit playIconLambda$lambda$0(Composer composer, int i) {
        boolean hasChanges = (i & 3) != 2;
        int skipFlag = i & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // Draw only when the group must run; otherwise skip it
        if (composerImpl.shouldExecute(skipFlag, hasChanges)) {
            // Same theme lookup as the small close icon, applied here to ic_play.
            long iconColor = ((ConfigValue) composerImpl.consume(LocalConfigKey.localValue)).iconColor;
            IconKt.Icon(PainterResources.painterResource(R.drawable.ic_play, composerImpl), null, null, iconColor, composerImpl, 48, 4);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit closeIconLambda$lambda$0(Composer composer, int i) {
        boolean hasChanges = (i & 3) != 2;
        int skipFlag = i & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // Draw only when the group must run; otherwise skip it
        if (composerImpl.shouldExecute(skipFlag, hasChanges)) {
            // Passes 0L as the color instead of a theme value, with 12 as the final argument.
            IconKt.Icon(PainterResources.painterResource(R.drawable.ic_close, composerImpl), null, null, 0L, composerImpl, 48, 12);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit doneIconLambda$lambda$0(Composer composer, int i) {
        boolean hasChanges = (i & 3) != 2;
        int skipFlag = i & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // Draw only when the group must run; otherwise skip it
        if (composerImpl.shouldExecute(skipFlag, hasChanges)) {
            // Done and share follow the same pattern as closeIconLambda, changing only the
            // drawable.
            IconKt.Icon(PainterResources.painterResource(R.drawable.ic_done, composerImpl), null, null, 0L, composerImpl, 48, 12);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit shareIconLambda$lambda$0(Composer composer, int i) {
        boolean hasChanges = (i & 3) != 2;
        int skipFlag = i & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // Draw only when the group must run; otherwise skip it
        if (composerImpl.shouldExecute(skipFlag, hasChanges)) {
            IconKt.Icon(PainterResources.painterResource(R.drawable.ic_share, composerImpl), null, null, 0L, composerImpl, 48, 12);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit fileIconLambda$lambda$0(Composer composer, int i) {
        boolean hasChanges = (i & 3) != 2;
        int skipFlag = i & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // Draw only when the group must run; otherwise skip it
        if (composerImpl.shouldExecute(skipFlag, hasChanges)) {
            // The file icon repeats the iconColor lookup, so changing LocalConfigKey or
            // ConfigValue affects this body, the play body and the small close body together.
            long iconColor = ((ConfigValue) composerImpl.consume(LocalConfigKey.localValue)).iconColor;
            IconKt.Icon(PainterResources.painterResource(R.drawable.ic_file, composerImpl), null, null, iconColor, composerImpl, 48, 4);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
