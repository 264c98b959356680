/*
 * Captures eleven values at construction and, when invoked with one argument, forwards them plus
 * that argument to a list-building screen function. Each of the four constructors hard-codes its
 * own kind, 0 to 3, so the kind always matches the set of types stored. Field names do not follow
 * parameter order: each constructor writes its parameters into fields in its own arrangement.
 * invoke reads them back in that constructor's parameter order, so the callee receives its
 * arguments in exactly the order the constructor took them.
 */
package app.compose.lambdas;

import android.content.Context;

import com.ixleto.iot.application.profile.communitytest.CommunityTestViewModel;
import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.device.page.PageLayoutScreenKt;
import com.ixleto.iot.presentation.devices.AddDeviceScreenKt;
import com.ixleto.iot.presentation.profile.communitytest.CommunityTestWidgetKt;
import com.ixleto.iot.presentation.profile.management.HomeManagmentScreenKt;
import com.ixleto.iot.presentation.profile.management.HomeManagmentScreenKt$HomeManagementScreen$itemClickListener$1;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction;
import com.gardaria.core.data.db.entity.UserDevice;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.ui.MainViewModel;
import com.gardaria.core.widgets.searchView.SearchState;

import td.d_2;

import z0.Q0_2;
import z0.c0_2;

/**
 * Single-argument lambda holding eleven captured values; {@code kind} is set by the constructor used
 * and picks the function they are passed to.
 */
public final class ScreenCallLambda implements d_2 {
    /**
     * Only the values 0 to 3 are ever assigned, one per constructor, and 3 falls to the default
     * branch of invoke.
     */
    public final int kind;
    /**
     * The only field typed as Q0_2, so invoke passes it without a cast. Its position among the
     * callee's arguments differs per kind: first for kind 0, and third, sixth and third for kinds
     * 1, 2 and 3.
     */
    public final Q0_2 a0;
    public final Object a1;
    public final Object a2;
    public final Object a3;
    public final Object a4;
    public final Object a5;
    public final Object a6;
    public final Object a7;
    public final Object a8;
    public final Object a9;
    public final Object a10;

    /**
     * The third parameter goes to a8 and the last to a7. invoke restores this order when calling
     * populateLocationGrid.
     */
    public ScreenCallLambda(Q0_2 a0, M0.s_2 a1, HomeManagmentScreenKt$HomeManagementScreen$itemClickListener$1 a8,
            M0.s_2 a2, M0.s_2 a3, M0.s_2 a4, M0.s_2 a5, M0.s_2 a6, Fd.D_2 a9, UserDeviceManager a10, M0.s_2 a7) {
        kind = 0;
        this.a0 = a0;
        this.a1 = a1;
        this.a8 = a8;
        this.a2 = a2;
        this.a3 = a3;
        this.a4 = a4;
        this.a5 = a5;
        this.a6 = a6;
        this.a9 = a9;
        this.a10 = a10;
        this.a7 = a7;
    }

    public ScreenCallLambda(c0_2 a1, MainActivity a2, Q0_2 a0, Q0_2 a3, Q0_2 a4, Device a5, UserDevice a6,
            DeviceViewModel a7, Q0_2 a8, Q0_2 a9, HandleDeviceLayoutItemAction a10) {
        kind = 1;
        this.a1 = a1;
        this.a2 = a2;
        this.a0 = a0;
        this.a3 = a3;
        this.a4 = a4;
        this.a5 = a5;
        this.a6 = a6;
        this.a7 = a7;
        this.a8 = a8;
        this.a9 = a9;
        this.a10 = a10;
    }

    /**
     * a0 is the sixth parameter here, so addDeviceListItems receives it right after a5.
     */
    public ScreenCallLambda(c0_2 a1, c0_2 a2, c0_2 a3, SearchState a4, MainActivity a5, Q0_2 a0, c0_2 a6,
            Q0_2 a7, d0.s_2 a8, td.f_2 a9, Q0_2 a10) {
        kind = 2;
        this.a1 = a1;
        this.a2 = a2;
        this.a3 = a3;
        this.a4 = a4;
        this.a5 = a5;
        this.a0 = a0;
        this.a6 = a6;
        this.a7 = a7;
        this.a8 = a8;
        this.a9 = a9;
        this.a10 = a10;
    }

    /**
     * a9 is the first parameter here and a10 the last, while a0 sits third as in kind 1.
     */
    public ScreenCallLambda(Fd.D_2 a9, DeviceManager a1, Q0_2 a0, c0_2 a2, c0_2 a3, c0_2 a4, c0_2 a5,
            Context a6, c0_2 a7, CommunityTestViewModel a8, MainViewModel a10) {
        kind = 3;
        this.a9 = a9;
        this.a1 = a1;
        this.a0 = a0;
        this.a2 = a2;
        this.a3 = a3;
        this.a4 = a4;
        this.a5 = a5;
        this.a6 = a6;
        this.a7 = a7;
        this.a8 = a8;
        this.a10 = a10;
    }

    /**
     * Each branch casts the captured fields back to the types its constructor accepted and adds p1
     * as the final argument; a mismatched cast throws ClassCastException. If a constructor's field
     * mapping changes, the matching branch here must change with it.
     */
    @Override public Object invoke(Object p1) {
        switch (kind) {
            case 0: return HomeManagmentScreenKt.populateLocationGrid(
                    a0, (M0.s_2) a1, (HomeManagmentScreenKt$HomeManagementScreen$itemClickListener$1) a8,
                    (M0.s_2) a2, (M0.s_2) a3, (M0.s_2) a4,
                    (M0.s_2) a5, (M0.s_2) a6, (Fd.D_2) a9,
                    (UserDeviceManager) a10, (M0.s_2) a7, (g0.w) p1);
            case 1: return PageLayoutScreenKt.populateLayoutItems(
                    (c0_2) a1, (MainActivity) a2, a0,
                    (Q0_2) a3, (Q0_2) a4, (Device) a5,
                    (UserDevice) a6, (DeviceViewModel) a7, (Q0_2) a8,
                    (Q0_2) a9, (HandleDeviceLayoutItemAction) a10, (f0.v_2) p1);
            case 2: return AddDeviceScreenKt.addDeviceListItems(
                    (c0_2) a1, (c0_2) a2, (c0_2) a3,
                    (SearchState) a4, (MainActivity) a5, a0,
                    (c0_2) a6, (Q0_2) a7, (d0.s_2) a8,
                    (td.f_2) a9, (Q0_2) a10, (f0.v_2) p1);
            default: return CommunityTestWidgetKt.buildCommunityList(
                    (Fd.D_2) a9, (DeviceManager) a1, a0,
                    (c0_2) a2, (c0_2) a3, (c0_2) a4, (c0_2) a5,
                    (Context) a6, (c0_2) a7, (CommunityTestViewModel) a8,
                    (MainViewModel) a10, (f0.v_2) p1);
        }
    }
}
