/*
 * Stores five captured objects and a selector, and when invoked with two arguments it forwards
 * them to one of thirteen screen-building functions for device, profile, support, map and
 * navigation screens. Each branch casts the same five fields to the types its target needs, so the
 * selector and the constructor arguments must be chosen together. In twelve branches the call
 * arguments are a Composer and a boxed Integer, while the discovered-device branch takes a
 * DeviceType and a MacAddress instead. A mismatched field or argument type shows up only at invoke
 * time, as a ClassCastException.
 */
package app.compose.lambdas;

import android.content.Context;

import androidx.lifecycle.K;
import androidx.lifecycle.p0_2;

import com.ixleto.iot.application.profile.chat.ChatViewModel;
import com.ixleto.iot.application.profile.communitytest.CommunityTestViewModel;
import com.ixleto.iot.application.profile.edit.EditProfileViewModel;
import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.device.DeviceScreenKt;
import com.ixleto.iot.presentation.device.diagnostics.DeviceNetworkStateScreenKt;
import com.ixleto.iot.presentation.devices.AddDeviceScreenKt;
import com.ixleto.iot.presentation.navigation.AppDestinations;
import com.ixleto.iot.presentation.navigation.AppNavigationKt;
import com.ixleto.iot.presentation.profile.edit.EditProfileScreenKt;
import com.ixleto.iot.presentation.profile.management.HomeManagmentScreenKt;
import com.ixleto.iot.presentation.profile.management.adapters.HomeManagementAdapter;
import com.ixleto.iot.presentation.profile.news.NewsScreenKt;
import com.ixleto.iot.presentation.profile.support.HelpCenterScreenKt;
import com.ixleto.iot.presentation.profile.support.feedback.ChatScreenKt;
import com.gardaria.core.api.ApiService;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.data.model.MapConfig;
import com.gardaria.core.data.model.NetworkImageSource;
import com.gardaria.core.data.model.UserDeviceItem;
import com.gardaria.core.presentation.core.scaffold.ScaffoldManager;
import com.gardaria.core.presentation.map.MapScreenKt;
import com.gardaria.core.ui.MainViewModel;
import com.gardaria.transport.core.models.DeviceType;
import com.gardaria.transport.core.models.MacAddress;

import java.text.SimpleDateFormat;
import java.util.Map;

import config.ConfigGroup;
import screen.ScreenScope;
import state.ScreenState;

import functions.Function0;
import functions.Function1;
import functions.Function2;

import app.compose.theme.PanelConfig;

import runtime.AccessControlState;
import runtime.ComposeState;
import runtime.Composer;

public final class ScreenContentLambda2 implements Function2 {
    /**
     * The general constructor fills this from its fourth argument, and the variant-0 constructor
     * fills it from its second. Branch 0 passes it second to its target, and every other branch
     * passes it fourth.
     */
    public final Object device;
    // Selects which screen body this instance forwards to.
    public final int variant;
    public final Object state;
    public final Object secondState;
    public final Object thirdState;
    /**
     * Holds the last captured object, which each branch casts differently: a ChatViewModel in
     * branch 1, a Context in 2, a String in 5 and a Function2 in 9. Branch 0 passes it third to
     * its target.
     */
    public final Object clickListener;

    /**
     * Dispatch depends only on variant. Each value from 0 to 11 picks one target, and default
     * covers 12 and any other value. Targets receive state, secondState, thirdState, device and
     * clickListener in that order, followed by the call arguments. Branch 0 is the exception: its
     * order follows the variant-0 constructor.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                return HomeManagmentScreenKt.dropDeviceItemContent((ScreenScope) this.state, (UserDeviceItem) this.device, (HomeManagementAdapter.ItemClickListener) this.clickListener, (ScreenScope) this.secondState, (ScreenScope) this.thirdState, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                return NewsScreenKt.invokeNewsListBody((ConfigGroup) this.state, (ComposeState) this.secondState, (SimpleDateFormat) this.thirdState, (SimpleDateFormat) this.device, (ChatViewModel) this.clickListener, (Composer) obj, ((Integer) obj2).intValue());
            case 2:
                return HelpCenterScreenKt.helpCenterContent((ComposeState) this.state, (Function0) this.secondState, (Function0) this.thirdState, (Function1) this.device, (Context) this.clickListener, (Composer) obj, ((Integer) obj2).intValue());
            case 3:
                return ChatScreenKt.chatScreenContent((String) this.state, (String) this.secondState, (Function0) this.thirdState, (String) this.device, (Function0) this.clickListener, (Composer) obj, ((Integer) obj2).intValue());
            case 4:
                return MapScreenKt.forbiddenAreaMenuDialog((MapConfig) this.state, (AccessControlState) this.secondState, (Function0) this.thirdState, (Function0) this.device, (Function1) this.clickListener, (Composer) obj, ((Integer) obj2).intValue());
            case 5:
                return DeviceScreenKt.deviceScreenContent((MainActivity) this.state, (ScreenState) this.secondState, (DeviceViewModel) this.thirdState, (UserViewModel) this.device, (String) this.clickListener, (Composer) obj, ((Integer) obj2).intValue());
            case 6:
                return DeviceScreenKt.communityTestContent((K) this.state, (MainActivity) this.secondState, (DeviceManager) this.thirdState, (CommunityTestViewModel) this.device, (MainViewModel) this.clickListener, (Composer) obj, ((Integer) obj2).intValue());
            case 7:
                return DeviceScreenKt.deviceLayoutContent((DeviceViewModel) this.state, (p0_2) this.secondState, (ScreenState) this.thirdState, (UserDeviceManager) this.device, (HandleDeviceLayoutItemAction) this.clickListener, (Composer) obj, ((Integer) obj2).intValue());
            case 8:
                return DeviceNetworkStateScreenKt.invokeReconfigureDialogContent((NetworkImageSource) this.state, (String) this.secondState, (Function0) this.thirdState, (Context) this.device, (Function0) this.clickListener, (Composer) obj, ((Integer) obj2).intValue());
            case 9:
                // In this branch the call arguments are not a Composer and an Integer. obj is cast
                // to DeviceType and obj2 to MacAddress, so callers invoke this variant with a
                // device type and an address.
                return AddDeviceScreenKt.onDiscoveredDeviceClick((AccessControlState) this.state, (MainActivity) this.secondState, (Map.Entry) this.thirdState, (AccessControlState) this.device, (Function2) this.clickListener, (DeviceType) obj, (MacAddress) obj2);
            case 10:
                return AppNavigationKt.firmwareDestinationContent((MainActivity) this.state, (DeviceManager) this.secondState, (ApiService) this.thirdState, (AppDestinations.Firmware) this.device, (ScreenState) this.clickListener, (Composer) obj, ((Integer) obj2).intValue());
            case 11:
                return MainActivity.composeAppNavGraph((MainActivity) this.state, (p0_2) this.secondState, (ScaffoldManager) this.thirdState, (AccessControlState) this.device, (PanelConfig) this.clickListener, (Composer) obj, ((Integer) obj2).intValue());
            // Any selector outside 0 to 11 lands here, not only 12, and builds the edit-profile
            // sex-and-measurements section.
            default:
                return EditProfileScreenKt.sexAndMeasurementsSection((EditProfileViewModel) this.state, (ComposeState) this.secondState, (AccessControlState) this.thirdState, (AccessControlState) this.device, (AccessControlState) this.clickListener, (Composer) obj, ((Integer) obj2).intValue());
        }
    }

    /**
     * Arguments map by position: obj to state, obj2 to secondState, obj3 to thirdState, obj4 to
     * device and obj5 to clickListener, and i becomes the selector. For example, with i = 5,
     * branch 5 needs obj4 to be a UserViewModel and obj5 to be a String.
     */
    public ScreenContentLambda2(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int i) {
        this.variant = i;
        this.state = obj;
        this.secondState = obj2;
        this.thirdState = obj3;
        this.device = obj4;
        this.clickListener = obj5;
    }

    /**
     * Fixes the selector at 0 and stores the arguments so that branch 0 passes them back in this
     * same order. As a trace, userDeviceItem lands in device, and branch 0 hands device second to
     * dropDeviceItemContent, right after screenScope.
     */
    public ScreenContentLambda2(ScreenScope screenScope, UserDeviceItem userDeviceItem, HomeManagementAdapter.ItemClickListener itemClickListener, ScreenScope screenScope2, ScreenScope screenScope3) {
        this.variant = 0;
        this.state = screenScope;
        this.device = userDeviceItem;
        this.clickListener = itemClickListener;
        this.secondState = screenScope2;
        this.thirdState = screenScope3;
    }
}
