/*
 * Bundles three captured references and two int values into one object whose invoke passes them to
 * a top-level function picked by an int tag, so many call sites can share one class. Each
 * constructor except the six-argument one fixes the tag and stores its typed parameters into
 * first, second and third in the slots that the matching case in invoke casts back. The
 * six-argument constructor takes the tag from the caller, who must store values whose runtime
 * types match that tag's casts, or invoke fails with a ClassCastException. All fields are final,
 * so each call replays the same arguments.
 */
package app.lambdas;

import android.net.Uri;

import com.ixleto.iot.domain.appwidget.AppWidgetParams;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.data.model.UserDeviceItem;
import com.gardaria.core.domain.auth.AuthManager;

import java.util.List;

/**
 * Composable lambda holding three captured values and two int arguments. On
 * {@code invoke} they are forwarded, together with the composer and the changed
 * mask, to the function chosen by {@code kind}.
 */
public final class CapturedArgsLambda implements td.f_2 {
    /**
     * Selects the target in invoke. Values 0 through 13 have explicit cases. Any other value,
     * including the 14 set by the UserDeviceItem constructor, falls to the default branch.
     */
    public final int kind;
    /**
     * Passed to every target unchanged. In case 5 it comes first in the argument list instead of
     * after the three captured values.
     */
    public final int changed;
    /**
     * The three slots are typed as Object so one class can serve every target, and each case casts
     * them back. Kinds 3, 8, 10 and 14 store their parameters in an order that differs from the
     * constructor's parameter list, so the slot name decides which cast applies, not the parameter
     * position.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final int flags;

    /**
     * Fixes kind to 5 and stores the DeviceViewModel, o3.H_2 and AuthManager values in first,
     * second and third, as case 5 expects.
     */
    public CapturedArgsLambda(int changed, DeviceViewModel first, o3.H_2 second, AuthManager third, int flags) {
        this.kind = 5;
        this.changed = changed;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flags = flags;
    }

    /**
     * Kinds 0, 1, 2, 4, 6, 7, 9, 11, 12 and 13 are reachable only through this constructor. Its
     * order is first, second, third, changed, flags, kind, unlike the others, which put changed
     * and flags last and set kind themselves.
     */
    public CapturedArgsLambda(Object first, Object second, Object third, int changed, int flags, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.changed = changed;
        this.flags = flags;
    }

    /**
     * Fixes kind 8 and stores the String in third and the td.a in second. Case 8 then passes them
     * as first, third, second, which reproduces this parameter order.
     */
    public CapturedArgsLambda(X0.c_2 first, String third, td.a second, int changed, int flags) {
        this.kind = 8;
        this.first = first;
        this.third = third;
        this.second = second;
        this.changed = changed;
        this.flags = flags;
    }

    /**
     * Fixes kind 3. Case 3 passes third, second, first, which again yields this parameter order:
     * Uri, td.a, M0.s_2.
     */
    public CapturedArgsLambda(Uri third, td.a second, M0.s_2 first, int changed, int flags) {
        this.kind = 3;
        this.third = third;
        this.second = second;
        this.first = first;
        this.changed = changed;
        this.flags = flags;
    }

    /**
     * Sets kind 14, which has no case of its own. The default branch handles it by casting second
     * to UserDeviceItem and third to AppWidgetParams, as they are stored here.
     */
    public CapturedArgsLambda(UserDeviceItem second, AppWidgetParams third, M0.s_2 first, int changed, int flags) {
        this.kind = 14;
        this.second = second;
        this.third = third;
        this.first = first;
        this.changed = changed;
        this.flags = flags;
    }

    /**
     * Fixes kind 10. Case 10 reads second, first, third, which matches this parameter order:
     * String, M0.s_2, M0.f_2.
     */
    public CapturedArgsLambda(String second, M0.s_2 first, M0.f_2 third, int changed, int flags) {
        this.kind = 10;
        this.second = second;
        this.first = first;
        this.third = third;
        this.changed = changed;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Both invoke arguments are cast without checks. A p2 that is not an Integer throws a
        // ClassCastException, and a null p2 throws a NullPointerException on unboxing.
        z0.n_2 composer = (z0.n_2) p1;
        int mask = ((Integer) p2).intValue();
        switch (kind) {
            case 13: {
                return com.ixleto.iot.presentation.appwidget.config.AWSettingsKt
                        .awSettingsUpdate(
                                (com.ixleto.iot.application.appwidget.AppWidgetSetupViewModel) first,
                                (td.a) second,
                                (td.a) third,
                                changed, flags, composer, mask);
            }
            case 12: {
                return com.ixleto.iot.presentation.appwidget.config.AWSelectDeviceKt
                        .recomposeDevicesList(
                                (List) first,
                                (td.d_2) second,
                                (d0.U_2) third,
                                changed, flags, composer, mask);
            }
            case 11: {
                return com.gardaria.transport.firmware.ui.widgets.LifecycleHandlerKt
                        .recomposeLifecycleHandler(
                                (androidx.lifecycle.B_2) first,
                                (td.a) second,
                                (td.a) third,
                                changed, flags, composer, mask);
            }
            case 10: {
                return com.ixleto.iot.presentation.home.HomeWidgetsKt
                        .renderCroppedImage((String) second, (M0.s_2) first,
                                (M0.f_2) third, changed, flags, composer, mask);
            }
            case 9: {
                return com.ixleto.iot.presentation.devices.CodeScannerScreenKt
                        .renderCodeScannerScreen(
                                (com.gardaria.core.application.devices.AddDeviceViewModel) first,
                                (td.a) second,
                                (td.d_2) third,
                                changed, flags, composer, mask);
            }
            case 8: {
                return com.ixleto.iot.presentation.devices.AddDeviceScreenKt
                        .permissionTileWrapper(
                                (X0.c_2) first,
                                (String) third,
                                (td.a) second,
                                changed, flags, composer, mask);
            }
            case 7: {
                return com.gardaria.core.widgets.GraphWidgetKt
                        .updateEvtaLor(
                                (M0.s_2) first,
                                (List) second,
                                (com.gardaria.core.domain.device.DataType) third,
                                changed, flags, composer, mask);
            }
            case 6: {
                return com.gardaria.core.presentation.widgets.DragAndDropKt
                        .dropTargetThunk(
                                (M0.s_2) first,
                                (String) second,
                                (td.i_2) third,
                                changed, flags, composer, mask);
            }
            // Here changed precedes the captured values, mirroring the first parameter of the
            // kind-5 constructor.
            case 5: {
                return com.ixleto.iot.presentation.device.DeviceScreenKt
                        .deviceScreenContent(changed, (DeviceViewModel) first,
                                (o3.H_2) second,
                                (com.gardaria.core.domain.auth.AuthManager) third,
                                flags, composer, mask);
            }
            case 4: {
                return com.ixleto.iot.presentation.voice.dialog.VoiceDialogWidgetKt
                        .renderMessageInput(
                                (M0.s_2) first,
                                (com.gardaria.core.application.voice.dialog.VoiceDialogViewModel) second,
                                (com.gardaria.core.application.voice.dialog.VoiceDialogViewModel.UIState) third,
                                changed, flags, composer, mask);
            }
            case 3: {
                return com.ixleto.iot.presentation.voice.dialog.VoiceDialogWidgetKt
                        .renderImagePreview(
                                (Uri) third,
                                (td.a) second,
                                (M0.s_2) first,
                                changed, flags, composer, mask);
            }
            // The second slot is cast to Long, so it must hold a boxed Long or null.
            case 2: {
                return com.ixleto.iot.presentation.voice.dialog.DialogHistoryKt
                        .showMessageResponseCard((String) first,
                                (Long) second,
                                (td.f_2) third,
                                changed, flags, composer, mask);
            }
            case 1: {
                return com.ixleto.iot.presentation.debug.tortaro.TortaRoScreenKt
                        .tortaRoScreenUpdate(
                                (com.gardaria.core.api.DeviceManager) first,
                                (String) second,
                                (com.ixleto.iot.application.debug.tortaro.TortaRoViewModel) third,
                                changed, flags, composer, mask);
            }
            case 0: {
                return com.gardaria.core.presentation.controls.MiddleControlsKt
                        .savePresetItemContent(
                                (M0.s_2) first,
                                (td.a) second,
                                (td.f_2) third,
                                changed, flags, composer, mask);
            }
            // Reached for kind 14 and for any tag without a case. A mismatched value stored
            // through the general constructor shows up here as a ClassCastException, not as an
            // explicit error.
            default: {
                return com.ixleto.iot.presentation.appwidget.config.AWSettingsPreviewKt
                        .invokeAWPreview((com.gardaria.core.data.model.UserDeviceItem) second,
                                (com.ixleto.iot.domain.appwidget.AppWidgetParams) third,
                                (M0.s_2) first, changed, flags, composer, mask);
            }
        }
    }
}
