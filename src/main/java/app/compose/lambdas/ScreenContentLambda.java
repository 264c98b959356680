/*
 * Stores up to five captured values as plain Objects plus an int changedBits. On invoke it casts
 * them to the types that one of fourteen target functions expects, adding changedBits and the two
 * invoke arguments. caseIndex, fixed at construction, picks the target. The generic constructor
 * accepts any index, while three typed constructors pin indices 0, 7 and 10 and check argument
 * types at compile time. Because the fields are untyped, a mismatch between caseIndex and what was
 * stored shows up only as a ClassCastException when invoke runs.
 */
package app.compose.lambdas;

import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.configurator.ConfiguratorScreenKt;
import com.ixleto.iot.presentation.device.manual.ShortcutsPanelWidgetKt;
import com.ixleto.iot.presentation.device.recipes.RecipesWidgetKt;
import com.ixleto.iot.presentation.device.scales.WeighingScreenKt;
import com.ixleto.iot.presentation.device.settings.DeviceSettingsScreenKt;
import com.ixleto.iot.presentation.device.settings.ResetNfcDialogKt;
import com.ixleto.iot.presentation.profile.management.HomeManagmentScreenKt;
import com.ixleto.iot.presentation.profile.management.adapters.HomeManagementAdapter;
import com.ixleto.iot.presentation.profile.support.feedback.ChatScreenKt;
import com.ixleto.iot.presentation.voice.dialog.VoiceDialogWidgetKt;
import com.mivalia.mapservices.utils.ForbiddenZoneType;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.nfc.NfcViewModel;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.application.voice.dialog.VoiceDialogViewModel;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.data.model.MapConfig;
import com.gardaria.core.data.model.RecipeType;
import com.gardaria.core.data.model.UserDeviceItem;
import com.gardaria.core.data.model.WeighingMode;
import com.gardaria.core.domain.auth.AuthManager;
import com.gardaria.core.presentation.map.MapScreenKt;
import com.gardaria.core.presentation.widgets.DragAndDropKt;
import com.gardaria.core.ui.AppIntentHandler;
import com.gardaria.transport.core.models.MacAddress;
import com.gardaria.transport.firmware.core.FirmwareViewModel;
import com.gardaria.transport.firmware.ui.FirmwareScreenKt;
import com.gardaria.transport.firmware.ui.res.ConfiguratorResourcesData;

import ed.H_2;

import java.util.ArrayList;
import java.util.Map;

import td.d_2;

import app.compose.theme.G3_2;

import z0.Q0_2;
import z0.c0_2;

/** Two-argument composable lambda shared by several screens; {@code caseIndex} selects the forwarded call. */
public final class ScreenContentLambda implements td.f_2 {
    /**
     * Set at construction and never changed; invoke maps 0 to 12 to explicit branches and every
     * other value to the firmware screen.
     */
    public final int caseIndex;
    public final Object captured1;
    public final Object captured2;
    public final Object captured3;
    public final Object captured4;
    public final Object captured5;
    /**
     * Passed to the target on every invoke. The index-10 branch wraps it in z0.c_2.F, and the
     * index-7 branch places it before captured2 rather than after all captures.
     */
    public final int changedBits;

    /**
     * Takes arguments in the order captured1, captured4, captured5, captured2, captured3, which is
     * not the field order. Each case reads the fields in that same order, so for index 1 a caller
     * passes the Device, the Map, two Strings and the td.a action in the sequence
     * configuratorDialogSlot takes them.
     */
    public ScreenContentLambda(Object captured1, Object captured4, Object captured5, Object captured2, Object captured3, int changedBits, int caseIndex) {
        this.caseIndex = caseIndex;
        this.captured1 = captured1;
        this.captured4 = captured4;
        this.captured5 = captured5;
        this.captured2 = captured2;
        this.captured3 = captured3;
        this.changedBits = changedBits;
    }

    /**
     * Pins index 0 and stores its arguments in field order, matching the casts in the dropItemSlot
     * branch.
     */
    public ScreenContentLambda(M0.s_2 screenScope, UserDeviceItem userDeviceItem, HomeManagementAdapter.ItemClickListener itemClickListener, M0.s_2 screenScope2, M0.s_2 screenScope3, int changedBits) {
        this.caseIndex = 0;
        this.captured1 = screenScope;
        this.captured2 = userDeviceItem;
        this.captured3 = itemClickListener;
        this.captured4 = screenScope2;
        this.captured5 = screenScope3;
        this.changedBits = changedBits;
    }

    /**
     * Pins index 7. Here changedBits is the fourth parameter, and the two extra c0_2 values go to
     * captured2 and captured3 to match the shortcutWidgetAlpha branch.
     */
    public ScreenContentLambda(c0_2 accessControlState, T0.l_2 blendColorFilter, T0.B_2 shortcutStyle, int changedBits, c0_2 accessControlState2, c0_2 accessControlState3) {
        this.caseIndex = 7;
        this.captured1 = accessControlState;
        this.captured4 = blendColorFilter;
        this.captured5 = shortcutStyle;
        this.changedBits = changedBits;
        this.captured2 = accessControlState2;
        this.captured3 = accessControlState3;
    }

    // The "changed" argument is not kept; only changedBits is stored.
    public ScreenContentLambda(g4.m deviceEditorParams, M0.s_2 screenScope, d_2 function1, M0.f_2 homeState, i1.j_2 manualControls, int changed, int changedBits) {
        // Pins index 10 and fills the fields to match the casts in that branch, with
        // deviceEditorParams in captured4 and screenScope in captured1.
        this.caseIndex = 10;
        this.captured4 = deviceEditorParams;
        this.captured1 = screenScope;
        this.captured5 = function1;
        this.captured2 = homeState;
        this.captured3 = manualControls;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Every branch casts p1 to z0.n_2 and unboxes p2. A null p2 throws NullPointerException at
        // the unboxing, and a non-Integer throws ClassCastException.
        switch (this.caseIndex) {
            case 0:
                z0.n_2     p0 = (z0.n_2) p1;
                int changed  = (Integer) p2;
                return HomeManagmentScreenKt.dropItemSlot((M0.s_2) captured1,
                    (UserDeviceItem) captured2,
                    (HomeManagementAdapter.ItemClickListener) captured3,
                    (M0.s_2) captured4, (M0.s_2) captured5, this.changedBits, p0, changed);
            case 1:
                z0.n_2     p02 = (z0.n_2) p1;
                int changed2  = (Integer) p2;
                return ConfiguratorScreenKt.configuratorDialogSlot((Device) captured1,
                    (Map) captured4, (String) captured5, (String) captured2, (td.a) captured3, this.changedBits, p02, changed2);
            case 2:
                z0.n_2     p03 = (z0.n_2) p1;
                int changed3  = (Integer) p2;
                // Shares its first three captures with case 1, but here captured2 is a td.a rather
                // than a String.
                return ConfiguratorScreenKt.configuratorActionSlot((Device) captured1,
                    (Map) captured4, (String) captured5, (td.a) captured2, (td.a) captured3, this.changedBits, p03, changed3);
            case 3:
                z0.n_2     p04 = (z0.n_2) p1;
                int changed4  = (Integer) p2;
                return ChatScreenKt.chatMessageSlot((String) captured1, (String) captured4,
                    (String) captured5, (td.a) captured2, (td.a) captured3, this.changedBits, p04, changed4);
            case 4:
                z0.n_2     p05 = (z0.n_2) p1;
                int changed5  = (Integer) p2;
                return VoiceDialogWidgetKt.renderVoiceDialog((G3_2) captured1,
                    (td.a) captured4, (VoiceDialogViewModel) captured5, (AuthManager) captured2, (MacAddress) captured3,
                    this.changedBits, p05, changed5);
            case 5:
                z0.n_2     p06 = (z0.n_2) p1;
                int changed6  = (Integer) p2;
                return MapScreenKt.forbiddenAreaEditorDialog((ForbiddenZoneType) captured1,
                    (d_2) captured4, (td.a) captured5, (td.a) captured2,
                    (MapConfig) captured3, this.changedBits, p06, changed6);
            case 6:
                z0.n_2     p07 = (z0.n_2) p1;
                int changed7  = (Integer) p2;
                // captured4 is passed as a plain Object with no cast, so any value, including
                // null, reaches dragTargetThunk unchecked.
                return DragAndDropKt.dragTargetThunk((M0.s_2) captured1,
                    captured4, (td.f_2) captured5, (td.f_2) captured2,
                    (td.f_2) captured3, this.changedBits, p07, changed7);
            case 7:
                z0.n_2     p08 = (z0.n_2) p1;
                int changed8  = (Integer) p2;
                // changedBits goes between the T0.B_2 and the two c0_2 values, unlike the other
                // branches, where it follows all captures.
                return ShortcutsPanelWidgetKt.shortcutWidgetAlpha((c0_2) captured1,
                    (T0.l_2) captured4, (T0.B_2) captured5,
                    this.changedBits, (c0_2) captured2, (c0_2) captured3, p08, changed8);
            case 8:
                z0.n_2     p09 = (z0.n_2) p1;
                int changed9  = (Integer) p2;
                // captured1 must be an ArrayList specifically; any other List implementation fails
                // the cast.
                return RecipesWidgetKt.recomposeCategories((ArrayList) captured1,
                    (Fd.D_2) captured4, (RecipeType) captured5,
                    (td.f_2) captured2, (td.f_2) captured3, this.changedBits, p09, changed9);
            case 9:
                z0.n_2     pr = (z0.n_2) p1;
                int changed10  = (Integer) p2;
                return WeighingScreenKt
                    .WeighingScreenComposable((UserViewModel) captured1, (MainActivity) captured4, (td.a) captured5,
                        (td.a) captured2, (WeighingMode) captured3,
                        this.changedBits, pr, changed10);
            case 10:
                z0.n_2     p010 = (z0.n_2) p1;
                ((Integer) p2).intValue();
                // The result of this call is discarded and H_2.a is returned in its place. The
                // constant 1572913 and changedBits are each passed through z0.c_2.F as separate
                // arguments after p010.
                g4.l_2.a((g4.m) captured4, (M0.s_2) captured1,
                        (d_2) captured5, (M0.f_2) captured2, (i1.j_2) captured3, p010,
                        z0.c_2.F(1572913),
                        z0.c_2.F(this.changedBits));
                return H_2.a;
            case 11:
                z0.n_2     p011 = (z0.n_2) p1;
                int changed11 = (Integer) p2;
                // captured5 and captured2 are both Q0_2 values, so swapping them at construction
                // compiles and is not caught by the casts.
                return DeviceSettingsScreenKt.sliderTileRetry((DeviceLayoutItem) captured1,
                    (DeviceViewModel) captured4,
                    (Q0_2) captured5, (Q0_2) captured2, (Device) captured3,
                    this.changedBits, p011, changed11);
            case 12:
                z0.n_2     p012 = (z0.n_2) p1;
                int changed12 = (Integer) p2;
                return ResetNfcDialogKt.resetNfcDialogSlot((AppIntentHandler) captured1,
                    (NfcViewModel) captured4, (td.a) captured5, (td.a) captured2,
                    (td.a) captured3, this.changedBits, p012, changed12);
            // Reached for 13 and for any index outside 0 to 12. An unintended index therefore
            // casts captured1 to ConfiguratorResourcesData and fails there unless that value is
            // one or is null.
            default:
                z0.n_2     p013 = (z0.n_2) p1;
                int changed13 = (Integer) p2;
                Object o = FirmwareScreenKt.invokeFirmwareScreen((ConfiguratorResourcesData) captured1,
                    (FirmwareViewModel) captured4, (td.a) captured5, (td.a) captured2,
                    (td.a) captured3, this.changedBits, p013, changed13);
                return o;
        }
    }

}
