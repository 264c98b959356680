/*
 * Holds four captured references in untyped fields and, on invoke, casts them back to the types
 * the target for its kind expects, then appends the four call arguments. Six kinds share the
 * class, and each constructor places its values into first, second, third and activity in a
 * different order. So the mapping from constructor argument to field matters as much as the kind.
 */
package app.device.events;

import androidx.lifecycle.j0_2;

import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.device.DeviceScreenKt;
import com.ixleto.iot.presentation.devices.DemoSlidesScreenKt;
import com.ixleto.iot.presentation.navigation.AppNavigationKt;
import com.gardaria.core.api.ApiService;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.application.auth.AuthViewModel;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.domain.auth.AuthManager;
import com.gardaria.core.ui.MainViewModel;
import com.gardaria.core.widgets.layouts.ContainerTileKt;

import d0.c0_2;

import java.util.List;

import z0.Q0_2;
import V.l_2;
import i0.u;
import o3.H_2;
import o3.k_2;
import td.h_2;
import z0.n_2;

/**
 * 4-arg slot forwarder for slot lambdas that call a static helper
 * with four captured references plus the slot's arguments.
 */
public final class MultiArgScreenAdapter implements h_2 {
    public final int kind;
    /**
     * Field names do not describe contents: for kind 2, first, activity and second all hold Q0_2
     * values, and for kind 3, activity holds a Device.
     */
    public final Object activity;
    public final Object third;
    public final Object first;
    public final Object second;

    /**
     * obj goes to first, obj2 to activity, obj3 to second and the view model to third. This order
     * fits kind 0 (device view model in first, main view model in third) and kind 2 (user view
     * model in third).
     */
    public MultiArgScreenAdapter(Object obj, Object obj2, Object obj3, j0_2 viewModel, int i) {
        this.kind = i;
        this.first = obj;
        this.activity = obj2;
        this.second = obj3;
        this.third = viewModel;
    }

    /**
     * activity first, then obj2 to second, obj3 to first and obj4 to third. This fits kind 1 (host
     * in second, device view model in first, user view model in third) and kind 4 (device manager
     * in second, API service in first, host in third).
     */
    public MultiArgScreenAdapter(MainActivity mainActivity, Object obj2, Object obj3, Object obj4, int i) {
        this.kind = i;
        this.activity = mainActivity;
        this.second = obj2;
        this.first = obj3;
        this.third = obj4;
    }

    /**
     * Fixes kind 3: the page list goes to first, the device to activity, the main view model to
     * third and the user device manager to second, matching the casts in the kind 3 branch.
     */
    public MultiArgScreenAdapter(List list, Device device, MainViewModel mainViewModel, UserDeviceManager UserDeviceManager) {
        this.kind = 3;
        this.first = list;
        this.activity = device;
        this.third = mainViewModel;
        this.second = UserDeviceManager;
    }

    /**
     * Fixes kind 5, which the default branch handles, so any kind above 4 behaves like instances
     * built here.
     */
    public MultiArgScreenAdapter(MainActivity mainActivity, MainViewModel mainViewModel, AuthViewModel authViewModel, AuthManager authManager) {
        this.kind = 5;
        this.activity = mainActivity;
        this.third = mainViewModel;
        this.first = authViewModel;
        this.second = authManager;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        // Kind 3 casts its first argument to u and unboxes the second as an int, and kind 2 casts
        // them to c0_2 and DeviceLayoutItem; the other kinds use l_2 and k_2. Every branch unboxes
        // the fourth, so a null there throws NullPointerException.
        return switch (kind) {
            case 0 -> DeviceScreenKt.deviceManagerRouteContent((DeviceViewModel) this.first, (MainActivity) this.activity, (DeviceManager) this.second, (MainViewModel) this.third, (l_2) obj, (k_2) obj2, (n_2) obj3, ((Integer) obj4).intValue());
            case 1 -> DeviceScreenKt.userRouteContent((MainActivity) this.activity, (H_2) this.second, (DeviceViewModel) this.first, (UserViewModel) this.third, (l_2) obj, (k_2) obj2, (n_2) obj3, ((Integer) obj4).intValue());
            case 2 -> ContainerTileKt.invokeLayoutResolver((Q0_2) this.first, (Q0_2) this.activity, (Q0_2) this.second, (UserViewModel) this.third, (c0_2) obj, (DeviceLayoutItem) obj2, (n_2) obj3, ((Integer) obj4).intValue());
            case 3 -> DemoSlidesScreenKt.renderPagerPage((List) this.first, (Device) this.activity, (MainViewModel) this.third, (UserDeviceManager) this.second, (u) obj, ((Integer) obj2).intValue(), (n_2) obj3, ((Integer) obj4).intValue());
            case 4 -> AppNavigationKt.apiRouteContent((MainActivity) this.activity, (DeviceManager) this.second, (ApiService) this.first, (H_2) this.third, (l_2) obj, (k_2) obj2, (n_2) obj3, ((Integer) obj4).intValue());
            default -> AppNavigationKt.authViewRouteContent((MainActivity) this.activity, (MainViewModel) this.third, (AuthViewModel) this.first, (AuthManager) this.second, (l_2) obj, (k_2) obj2, (n_2) obj3, ((Integer) obj4).intValue());
        };
    }
}
