/*
 * Keeps three captured references in untyped fields and, on invoke, casts them to whatever the
 * route function for its kind expects, then appends the four call arguments. Kinds 0 to 5 go to
 * the device screen and 6 to 11 to app navigation, with 11 also taking any other value. Five
 * constructors fill the fields in different orders, so each constructor must be paired with kinds
 * whose casts match its order.
 */
package app.device.events;

import com.ixleto.iot.application.home.StoryViewModel;
import com.ixleto.iot.application.profile.management.HomeManagementViewModel;
import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.device.DeviceScreenKt;
import com.ixleto.iot.presentation.navigation.AppNavigationKt;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.domain.auth.AuthManager;
import com.gardaria.core.ui.MainViewModel;

import V.l_2;
import o3.H_2;
import o3.k_2;
import td.h_2;
import z0.n_2;

/**
 * 4-arg slot forwarder that calls a route content function with three
 * captured references plus the slot's arguments; kind selects the target.
 */
public final class ScreenRouteAdapter implements h_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Stores obj, obj2 and obj3 directly in first, second and third.
     */
    public ScreenRouteAdapter(int kind, Object obj, Object obj2, Object obj3, boolean flag) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final Object invoke(Object o, Object o2, Object o3, Object o4) {
        // Every branch unboxes the fourth argument with intValue, so a null there throws
        // NullPointerException. A captured value of the wrong type throws ClassCastException only
        // here, not when the adapter is built.
        switch (kind) {
            case 0:
                return DeviceScreenKt.userDeviceRouteContent((UserDeviceManager) third, (DeviceViewModel) first, (H_2) second, (l_2) o, (k_2) o2, (n_2) o3, ((Integer) o4).intValue());
            case 1:
                return DeviceScreenKt.nestedNavRouteContent((H_2) second, (H_2) third, (DeviceViewModel) first, (l_2) o, (k_2) o2, (n_2) o3, ((Integer) o4).intValue());
            case 2:
                return DeviceScreenKt.authRouteContent((UserViewModel) third, (AuthManager) first, (H_2) second, (l_2) o, (k_2) o2, (n_2) o3, ((Integer) o4).intValue());
            case 3:
                return DeviceScreenKt.deviceAuthRouteContent((DeviceViewModel) first, (H_2) second, (AuthManager) third, (l_2) o, (k_2) o2, (n_2) o3, ((Integer) o4).intValue());
            case 4:
                return DeviceScreenKt.deviceUserRouteContent((H_2) second, (DeviceViewModel) first, (UserViewModel) third, (l_2) o, (k_2) o2, (n_2) o3, ((Integer) o4).intValue());
            case 5:
                return DeviceScreenKt.deviceActivityRouteContent((H_2) second, (DeviceViewModel) first, (MainActivity) third, (l_2) o, (k_2) o2, (n_2) o3, ((Integer) o4).intValue());
            case 6:
                return AppNavigationKt.deviceManagerNavContent((DeviceManager) first, (MainViewModel) second, (UserDeviceManager) third, (l_2) o, (k_2) o2, (n_2) o3, ((Integer) o4).intValue());
            case 7:
                return AppNavigationKt.storyRouteContent((MainViewModel) third, (StoryViewModel) first, (H_2) second, (l_2) o, (k_2) o2, (n_2) o3, ((Integer) o4).intValue());
            case 8:
                return AppNavigationKt.mainAuthRouteContent((MainViewModel) third, (MainActivity) first, (AuthManager) second, (l_2) o, (k_2) o2, (n_2) o3, ((Integer) o4).intValue());
            case 9:
                return AppNavigationKt.mainDeviceRouteContent((DeviceManager) third, (MainViewModel) first, (MainActivity) second, (l_2) o, (k_2) o2, (n_2) o3, ((Integer) o4).intValue());
            case 10:
                return AppNavigationKt.homeManagementRouteContent((HomeManagementViewModel) first, (UserDeviceManager) third, (DeviceManager) second, (l_2) o, (k_2) o2, (n_2) o3, ((Integer) o4).intValue());
            default:
                return AppNavigationKt.activityAuthRouteContent((H_2) second, (MainActivity) third, (AuthManager) first, (l_2) o, (k_2) o2, (n_2) o3, ((Integer) o4).intValue());
        }
    }

    /**
     * Fixes kind 10 and puts the device manager in second and the user device manager in third,
     * the reverse of their parameter order, matching the kind 10 casts.
     */
    public ScreenRouteAdapter(HomeManagementViewModel homeManagementViewModel, UserDeviceManager userDeviceManager, DeviceManager deviceManager) {
        this.kind = 10;
        this.first = homeManagementViewModel;
        this.third = userDeviceManager;
        this.second = deviceManager;
    }

    /**
     * Rotates the arguments: obj goes to third, obj2 to first and obj3 to second. For kind 7 that
     * means the main view model, the story view model and the host.
     */
    public ScreenRouteAdapter(Object obj, Object obj2, Object obj3, int kind) {
        this.kind = kind;
        this.third = obj;
        this.first = obj2;
        this.second = obj3;
    }

    /**
     * Puts the host in second and the device view model in first, the layout that kinds 0, 1, 3, 4
     * and 5 read; obj lands in third.
     */
    public ScreenRouteAdapter(H_2 host, DeviceViewModel deviceViewModel, Object obj, int kind) {
        this.kind = kind;
        this.second = host;
        this.first = deviceViewModel;
        this.third = obj;
    }

    /**
     * When the second argument's static type is DeviceViewModel, Java picks the constructor above
     * instead. Here obj goes to third and obj2 to first; for kind 11 that is the activity in third
     * and the auth manager in first.
     */
    public ScreenRouteAdapter(H_2 host, Object obj, Object obj2, int kind) {
        this.kind = kind;
        this.second = host;
        this.third = obj;
        this.first = obj2;
    }
}
