/*
 * Serves two unrelated four-argument callbacks, a device layout route and a story pager page, from
 * one class. It stores five untyped values and casts them only when invoke runs. The selector
 * decides which set of types the five values must hold.
 */
package app.device.events;

import androidx.lifecycle.p0_2;

import com.ixleto.iot.presentation.device.DeviceScreenKt;
import com.ixleto.iot.presentation.home.StoryScreenKt;
import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction;

import java.util.List;

import V.l_2;
import Fd.D_2;
import i0.B_2;
import i0.u;
import o3.H_2;
import o3.k_2;
import td.a;
import td.d_2;
import td.h_2;
import z0.n_2;

/** @noinspection unused*/
public final class StoryDeviceScreenAdapter implements h_2 {
    public final Object viewModel;
    public final Object navController;
    public final int selector;
    public final Object handler;
    public final Object userDeviceManager;
    public final Object layoutItemAction;

    /**
     * Nothing is checked here. For selector 0 the values must be a DeviceViewModel, p0_2, H_2,
     * UserDeviceManager and HandleDeviceLayoutItemAction, in that order. For any other selector
     * they must be a List, d_2, B_2, a and D_2. Otherwise invoke throws ClassCastException.
     */
    public StoryDeviceScreenAdapter(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int selector) {
        this.selector = selector;
        this.viewModel = obj;
        this.navController = obj2;
        this.handler = obj3;
        this.userDeviceManager = obj4;
        this.layoutItemAction = obj5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        switch (this.selector) {
            case 0:
                l_2 registry = (l_2) obj;
                Object key = (k_2) obj2;
                Object composer = (n_2) obj3;
                int changed = ((Integer) obj4).intValue();
                return DeviceScreenKt.deviceLayoutRouteContent((DeviceViewModel) this.viewModel, (p0_2) this.navController, (H_2) this.handler, (UserDeviceManager) this.userDeviceManager, (HandleDeviceLayoutItemAction) this.layoutItemAction, registry, (k_2) key, (n_2) composer, changed);
            default:
                // The page index stays boxed as an Integer, so a null page reaches
                // invokePagerPage. The fourth argument, by contrast, is unboxed and must not be
                // null.
                u provider = (u) obj;
                Integer page = (Integer) obj2;
                n_2 composer2 = (n_2) obj3;
                int changed2 = ((Integer) obj4).intValue();
                return StoryScreenKt.invokePagerPage((List) this.viewModel, (d_2) this.navController, (B_2) this.handler, (a) this.userDeviceManager, (D_2) this.layoutItemAction, provider, page, composer2, changed2);
        }
    }
}
