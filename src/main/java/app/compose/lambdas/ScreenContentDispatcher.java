/*
 * Routes a three-argument call to one of thirty functions, selected by the id fixed at
 * construction. Beyond id, the instance holds no state. invoke casts the three arguments to the
 * types the chosen function takes and returns that function's result.
 */
package app.compose.lambdas;

import com.ixleto.iot.presentation.auth.sign_in.ComposableSingletons$InputAuthKt;
import com.ixleto.iot.presentation.configurator.ComposableSingletons$ConfiguratorScreenKt;
import com.ixleto.iot.presentation.configurator.ComposableSingletons$WidgetsKt;
import com.ixleto.iot.presentation.debug.menu.ComposableSingletons$DebugMenuScreenKt;
import com.ixleto.iot.presentation.profile.management.ComposableSingletons$HomeManagmentScreenKt;
import com.ixleto.iot.presentation.profile.support.findme.ComposableSingletons$FindMeScreenKt;
import com.ixleto.iot.presentation.voice.dialog.ComposableSingletons$DialogHistoryKt;
import com.ixleto.iot.presentation.voice.dialog.ComposableSingletons$VoiceWidgetsKt;
import com.gardaria.core.ext.ComposeExtKt;
import com.gardaria.core.presentation.controls.PickerSliderWidgetKt;
import com.gardaria.core.presentation.core.scaffold.ComposableSingletons$AppSnackbarHostKt;
import com.gardaria.core.presentation.map.ComposableSingletons$MapScreenKt;

import d0.c0_2;

import i1.I_2;
import i1.L;

import app.compose.theme.T3_2;

/** Three-argument lambda whose {@code id} picks the function it calls. */
public final class ScreenContentDispatcher implements td.g_2 {
    /**
     * Ids 0 to 28 each select one function, and every other value, such as 29 or -1, selects
     * cancelFormButton.
     */
    public final int id;

    public ScreenContentDispatcher(int id) { this.id = id; }

    /**
     * Most branches read p2 as z0.n_2 and p3 as Integer, and only ids 1 and 14 take other types. A
     * caller must pass arguments matching the branch its id selects, or a ClassCastException
     * follows.
     */
    @Override public Object invoke(Object p1, Object p2, Object p3) {
        switch (id) {
            case 0: return ComposableSingletons$HomeManagmentScreenKt.headerDropTarget(
                    (g0.m) p1, (z0.n_2) p2, (Integer) p3);
            // Unlike the other branches, this one takes L, I_2 and I1.a arguments and passes them
            // straight to rotateVerticallyMeasure.
            case 1: return ComposeExtKt.rotateVerticallyMeasure(
                    (L) p1, (I_2) p2, (I1.a) p3);
            case 2: return ComposableSingletons$InputAuthKt.inputAuthLabel(
                    (c0_2) p1, (z0.n_2) p2, (Integer) p3);
            case 3: return ComposableSingletons$ConfiguratorScreenKt.okButton(
                    (c0_2) p1, (z0.n_2) p2, (Integer) p3);
            // Id 4 is the only branch that reads p1 as d0.s_2.
            case 4: return ComposableSingletons$ConfiguratorScreenKt.screenContent(
                    (d0.s_2) p1, (z0.n_2) p2, (Integer) p3);
            case 5: return ComposableSingletons$ConfiguratorScreenKt.spacerItem(
                    (f0.c_2) p1, (z0.n_2) p2, (Integer) p3);
            case 6: return ComposableSingletons$WidgetsKt.bottomNavSpacer(
                    (f0.c_2) p1, (z0.n_2) p2, (Integer) p3);
            // Ids 7 to 12 share identical argument types, c0_2 then z0.n_2 then Integer, and
            // differ only in the function called. Swapping two of these ids changes which function
            // a caller reaches without raising any cast error.
            case 7: return ComposableSingletons$FindMeScreenKt.renderClearKeyText(
                    (c0_2) p1, (z0.n_2) p2, (Integer) p3);
            case 8: return ComposableSingletons$FindMeScreenKt.renderZeroKeyText(
                    (c0_2) p1, (z0.n_2) p2, (Integer) p3);
            case 9: return ComposableSingletons$FindMeScreenKt.renderBackspaceIcon(
                    (c0_2) p1, (z0.n_2) p2, (Integer) p3);
            case 10: return ComposableSingletons$FindMeScreenKt.renderClearKeyLabel(
                    (c0_2) p1, (z0.n_2) p2, (Integer) p3);
            case 11: return ComposableSingletons$FindMeScreenKt.renderZeroKeyLabel(
                    (c0_2) p1, (z0.n_2) p2, (Integer) p3);
            case 12: return ComposableSingletons$FindMeScreenKt.renderBackspaceKeyIcon(
                    (c0_2) p1, (z0.n_2) p2, (Integer) p3);
            // Id 13 is the only branch whose first argument is cast to d0.x.
            case 13: return ComposableSingletons$FindMeScreenKt.renderSendingCard(
                    (d0.x) p1, (z0.n_2) p2, (Integer) p3);
            // All three arguments are cast to Integer here, so passing anything else, including a
            // z0.n_2 as the second, throws.
            case 14: return PickerSliderWidgetKt.formatHourLabel(
                    (Integer) p1, (Integer) p2, (Integer) p3);
            case 15: return ComposableSingletons$AppSnackbarHostKt.snackBarContent(
                    (T3_2) p1, (z0.n_2) p2, (Integer) p3);
            // Ids 5, 6, 16, 17 and 18 all take an f0.c_2 first, so their argument types give no
            // check against a wrong id.
            case 16: return ComposableSingletons$DebugMenuScreenKt.renderLogItem(
                    (f0.c_2) p1, (z0.n_2) p2, (Integer) p3);
            case 17: return ComposableSingletons$DebugMenuScreenKt.renderDivider(
                    (f0.c_2) p1, (z0.n_2) p2, (Integer) p3);
            case 18: return ComposableSingletons$DialogHistoryKt.dialogIdDividerItem(
                    (f0.c_2) p1, (z0.n_2) p2, (Integer) p3);
            case 19: return ComposableSingletons$VoiceWidgetsKt.notificationPermissionButton(
                    (c0_2) p1, (z0.n_2) p2, (Integer) p3);
            case 20: return ComposableSingletons$VoiceWidgetsKt.loginButton(
                    (c0_2) p1, (z0.n_2) p2, (Integer) p3);
            // Ids 21 through 28 and the default all dispatch into ComposableSingletons$MapScreenKt
            // with the same argument types.
            case 21: return ComposableSingletons$MapScreenKt.saveTextButton(
                    (c0_2) p1, (z0.n_2) p2, (Integer) p3);
            case 22: return ComposableSingletons$MapScreenKt.deleteTextButton(
                    (c0_2) p1, (z0.n_2) p2, (Integer) p3);
            case 23: return ComposableSingletons$MapScreenKt.cancelConfirmButton(
                    (c0_2) p1, (z0.n_2) p2, (Integer) p3);
            case 24: return ComposableSingletons$MapScreenKt.saveDialogButton(
                    (c0_2) p1, (z0.n_2) p2, (Integer) p3);
            case 25: return ComposableSingletons$MapScreenKt.deleteMenuButton(
                    (c0_2) p1, (z0.n_2) p2, (Integer) p3);
            case 26: return ComposableSingletons$MapScreenKt.contourIcon(
                    (c0_2) p1, (z0.n_2) p2, (Integer) p3);
            case 27: return ComposableSingletons$MapScreenKt.yesButton(
                    (c0_2) p1, (z0.n_2) p2, (Integer) p3);
            case 28: return ComposableSingletons$MapScreenKt.noTextButton(
                    (c0_2) p1, (z0.n_2) p2, (Integer) p3);
            default: return ComposableSingletons$MapScreenKt.cancelFormButton(
                    (c0_2) p1, (z0.n_2) p2, (Integer) p3);
        }
    }
}
