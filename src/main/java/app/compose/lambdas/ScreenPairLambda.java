/*
 * Keeps four captured values as plain Objects plus changedBits. When invoked with two arguments,
 * it casts the captures to the types that one of eighteen target functions expects and forwards
 * them with changedBits and both arguments. caseIndex, fixed at construction, selects the target:
 * 0 to 16 have explicit branches and anything else reaches the profile screen. The generic
 * constructor takes the index and captures in field order, while two typed constructors pin
 * indices 9 and 2 and store their arguments in the slots those branches read. A mismatch between
 * index and captures appears only as ClassCastException inside invoke.
 */
package app.compose.lambdas;

import android.graphics.Bitmap;

import com.ixleto.iot.application.auth.AddAuthViewModel;
import com.ixleto.iot.application.device.diagnostics.LayoutType;
import com.ixleto.iot.application.profile.communitytest.CommunityTestViewModel;
import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.auth.add.AddAuthScreenKt;
import com.ixleto.iot.presentation.configurator.WifiInstructionScreenKt;
import com.ixleto.iot.presentation.device.diagnostics.NetworkStateWidgetsKt;
import com.ixleto.iot.presentation.device.recipes.RecipesWidgetKt;
import com.ixleto.iot.presentation.devices.AddDeviceScreenKt;
import com.ixleto.iot.presentation.devices.DemoSlidesScreenKt;
import com.ixleto.iot.presentation.home.StoryScreenKt;
import com.ixleto.iot.presentation.launcher.LauncherScreenKt;
import com.ixleto.iot.presentation.profile.ProfileScreenKt;
import com.ixleto.iot.presentation.profile.management.HomeManagmentScreenKt;
import com.ixleto.iot.presentation.profile.management.adapters.HomeManagementAdapter;
import com.ixleto.iot.presentation.profile.support.feedback.ChatScreenKt;
import com.ixleto.iot.presentation.voice.dialog.VoiceDialogWidgetKt;
import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.application.auth.AuthViewModel;
import com.gardaria.core.application.configurator.ConfiguratorState;
import com.gardaria.core.application.configurator.ConfiguratorViewModel;
import com.gardaria.core.application.devices.AddDeviceViewModel;
import com.gardaria.core.data.db.entity.UserDevice;
import com.gardaria.core.data.model.DemoSlide;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.DevicePlace;
import com.gardaria.core.data.model.UserDeviceItem;
import com.gardaria.core.domain.auth.AuthManager;
import com.gardaria.core.domain.content.ContentSection;
import com.gardaria.core.ui.MainViewModel;
import com.gardaria.transport.core.connectivity.ConnectivityInfo;
import com.gardaria.transport.core.models.DeviceNetworkInfo;

import ed.H_2;

import java.util.List;
import java.util.Map;

import td.d_2;

import app.compose.theme.G3_2;

import z0.Q0_2;

/** Two-argument composable lambda with four captured values; {@code caseIndex} selects the forwarded call. */
public final class ScreenPairLambda implements td.f_2 {
    /**
     * Never reassigned, so each instance serves exactly one target for its lifetime.
     */
    public final int caseIndex;
    public final Object captured1;
    public final Object captured2;
    /**
     * Forwarded unchanged to every target except index 10, which sets its lowest bit first.
     */
    public final int changedBits;
    public final Object captured3;
    public final Object captured4;

    /**
     * Unlike ScreenContentLambda, this constructor takes changedBits and caseIndex first and the
     * captures in field order. So captured1 here is the first value each branch casts, except in
     * cases 2 and 9.
     */
    public ScreenPairLambda(int changedBits, int caseIndex, Object captured1, Object captured2, Object captured3, Object captured4) {
        this.caseIndex = caseIndex;
        this.captured1 = captured1;
        this.captured2 = captured2;
        this.captured3 = captured3;
        this.captured4 = captured4;
        this.changedBits = changedBits;
    }

    /**
     * Pins index 9. The two Strings go to captured2 and captured3 and connectivityInfo goes to
     * captured1, because recomposeCardCategory takes the Strings first and the M0.s_2 third.
     */
    public ScreenPairLambda(String deviceRouterName, String deviceRouterSN, M0.s_2 connectivityInfo, td.a connectionType, int changedBits) {
        this.caseIndex = 9;
        this.captured2 = deviceRouterName;
        this.captured3 = deviceRouterSN;
        this.captured1 = connectivityInfo;
        this.captured4 = connectionType;
        this.changedBits = changedBits;
    }

    /**
     * Pins index 2. listState lands in captured3 because selectAuthMethodUpdate takes the List
     * first, followed by the Q0_2 from captured1.
     */
    public ScreenPairLambda(List listState, Q0_2 phoneNumberInputRegistered, AddAuthViewModel addAuthViewModel, MainViewModel mainViewModel, int changedBits) {
        this.caseIndex = 2;
        this.captured3 = listState;
        this.captured1 = phoneNumberInputRegistered;
        this.captured2 = addAuthViewModel;
        this.captured4 = mainViewModel;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Every branch casts p1 to z0.n_2 and unboxes p2, so a null second argument throws
        // NullPointerException before any target runs.
        switch (this.caseIndex) {
            case 0:
                z0.n_2     p0 = (z0.n_2) p1;
                int changed  = (Integer) p2;
                // The List in captured3 is not checked for element type, because generic casts are
                // erased at runtime; only captured1, captured2 and captured4 get full type checks.
                Object o = HomeManagmentScreenKt.rowHeaderItemSlot((M0.s_2) captured1,
                    (DevicePlace) captured2,
                    (List) captured3,
                    (HomeManagementAdapter.ItemClickListener) captured4,
                    this.changedBits, p0, changed);
                return o;
            case 1:
                z0.n_2     p01 = (z0.n_2) p1;
                int changed1 = (Integer) p2;
                // captured3 and captured4 are both M0.s_2, so their order at construction is not
                // checked by the casts.
                return HomeManagmentScreenKt.draggableContentItemSlot((M0.s_2) captured1,
                    (UserDeviceItem) captured2,
                    (M0.s_2) captured3, (M0.s_2) captured4,
                    this.changedBits, p01, changed1);
            case 2:
                z0.n_2     p02 = (z0.n_2) p1;
                int changed2 = (Integer) p2;
                // Reads captured3 first; the matching typed constructor is what places the List
                // there.
                return AddAuthScreenKt.selectAuthMethodUpdate((List) captured3,
                    (Q0_2) captured1, (AddAuthViewModel) captured2, (MainViewModel) captured4,
                    this.changedBits, p02, changed2);
            case 3:
                z0.n_2     p03 = (z0.n_2) p1;
                int changed3 = (Integer) p2;
                Object o3 = WifiInstructionScreenKt.redrawWifiInstructionScreen((Device) captured1,
                    (Map) captured2, (ConfiguratorViewModel) captured3,
                    (ConfiguratorState) captured4, this.changedBits, p03, changed3);
                return o3;
            case 4:
                z0.n_2     p04 = (z0.n_2) p1;
                int changed4 = (Integer) p2;
                return ChatScreenKt.chatAttachmentContent((M0.s_2) captured1,
                    (Bitmap) captured2, (String) captured3, (td.a) captured4,
                    this.changedBits, p04, changed4);
            case 5:
                z0.n_2     p05 = (z0.n_2) p1;
                int changed5 = (Integer) p2;
                return VoiceDialogWidgetKt.renderImagePickerSheet((G3_2) captured1,
                    (td.a) captured2, (td.a) captured3, (td.a) captured4,
                    this.changedBits, p05, changed5);
            case 6:
                z0.n_2     p06 = (z0.n_2) p1;
                int changed6 = (Integer) p2;
                // Indexes 6 and 8 both expect a LayoutType in captured1 and a ConnectivityInfo in
                // captured3, and differ in captured2 and captured4.
                return NetworkStateWidgetsKt.invokeNetworkState((LayoutType) captured1,
                    (Map) captured2, (ConnectivityInfo) captured3, (d_2) captured4,
                    this.changedBits, p06, changed6);
            case 7:
                z0.n_2     p07 = (z0.n_2) p1;
                int changed7 = (Integer) p2;
                // captured1 is a Map here, not a LayoutType as in the neighbouring network
                // branches.
                return NetworkStateWidgetsKt.invokePhoneDevicesGroup((Map) captured1,
                    (Device) captured2, (UserDevice) captured3, (d_2) captured4,
                    this.changedBits, p07, changed7);
            case 8:
                z0.n_2     p08 = (z0.n_2) p1;
                int changed8 = (Integer) p2;
                return NetworkStateWidgetsKt.invokeDeviceRouterGroup((LayoutType) captured1,
                    (Device) captured2, (ConnectivityInfo) captured3,
                    (DeviceNetworkInfo) captured4, this.changedBits, p08, changed8);
            case 9:
                z0.n_2     p09 = (z0.n_2) p1;
                int changed9 = (Integer) p2;
                return RecipesWidgetKt.recomposeCardCategory((String) captured2,
                    (String) captured3, (M0.s_2) captured1,
                    (td.a) captured4, this.changedBits, p09, changed9);
            case 10:
                z0.n_2     p010 = (z0.n_2) p1;
                ((Integer) p2).intValue();
                // changedBits | 1 sets the lowest bit, so 4 becomes 5 while an odd value such as 7
                // passes through unchanged. The result of the call is dropped and H_2.a is
                // returned instead.
                g4.l_2.b((M0.s_2) captured1, (g4.j_2) captured2,
                    (M0.f_2) captured3, (i1.j_2) captured4,
                    p010, z0.c_2.F(this.changedBits | 1));
                return H_2.a;
            case 11:
                z0.n_2     p011 = (z0.n_2) p1;
                int changed11 = (Integer) p2;
                // captured4 is itself a two-argument lambda of the td.f_2 kind this class
                // implements.
                return AddDeviceScreenKt.addDeviceScreenUpdate((MainActivity) captured1,
                    (AddDeviceViewModel) captured2,
                    (td.a) captured3, (td.f_2) captured4,
                    this.changedBits, p011, changed11);
            case 12:
                z0.n_2     p012 = (z0.n_2) p1;
                int changed12 = (Integer) p2;
                // Indexes 12 and 13 take the same kinds of values in different slots. Here
                // captured1 is the DemoSlide and captured4 the UserDeviceManager, while index 13
                // expects the UserDeviceManager in captured1.
                return DemoSlidesScreenKt.renderPageContent((DemoSlide) captured1, (Device) captured2, (MainViewModel) captured3,
                    (UserDeviceManager) captured4,
                    this.changedBits, p012, changed12);
            case 13:
                z0.n_2 p013 = (z0.n_2) p1;
                int changed13 = (Integer) p2;
                return DemoSlidesScreenKt.invokeDemoSlidesScreen((UserDeviceManager) captured1,
                    (MainViewModel) captured2, (List) captured3,
                    (Device) captured4, this.changedBits, p013, changed13);
            case 14:
                z0.n_2     p014 = (z0.n_2) p1;
                int changed14 = (Integer) p2;
                return StoryScreenKt.invokeContentLayout((String) captured1,
                    (td.a) captured2, (List) captured3,
                    (d_2) captured4, this.changedBits, p014, changed14);
            case 15:
                z0.n_2     p015 = (z0.n_2) p1;
                int changed15 = (Integer) p2;
                // captured1 must be the nested ContentSection.ContentSectionItem type, unlike
                // index 14, where it is a String.
                return StoryScreenKt.invokeStoryContent(
                    (ContentSection.ContentSectionItem) captured1,
                    (d_2) captured2, (td.a) captured3,
                    (td.a) captured4, this.changedBits, p015, changed15);
            case 16:
                z0.n_2     p016 = (z0.n_2) p1;
                int changed16 = (Integer) p2;
                return LauncherScreenKt.launcherScreenRestart((MainActivity) captured1,
                    (MainViewModel) captured2, (AuthViewModel) captured3,
                    (AuthManager) captured4, this.changedBits, p016, changed16);
            // Covers 17 and every index outside 0 to 16, including negatives. An unintended index
            // therefore lands on updateProfileScreen and fails at the first cast unless captured1
            // is a MainViewModel or null.
            default:
                z0.n_2     p017 = (z0.n_2) p1;
                int changed17 = (Integer) p2;
                Object v = ProfileScreenKt.updateProfileScreen((MainViewModel) captured1,
                    (CommunityTestViewModel) captured2, (AuthManager) captured3,
                    (MainActivity) captured4, this.changedBits, p017, changed17);
                return v;
        }
    }
}
