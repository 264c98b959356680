/*
 * Packs a call with up to twelve object arguments into a three-argument td.g_2 function object.
 * invoke() appends its own three arguments when the call runs. Typed constructors fix variants 0,
 * 1, 2 and 4, and a generic constructor lets the caller set any variant with untyped slots.
 * Because slots hold different types per variant, each constructor must fill the slots the chosen
 * invoke() branch reads. A mismatch is only detected by a ClassCastException at invoke() time.
 */
package app.chat.background;

import Fd.D_2;

import android.content.Context;

import com.ixleto.iot.application.debug.devicelogs.DebugDeviceLogsViewModel;
import com.ixleto.iot.application.device.history.HistoryViewModel;
import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.debug.devicelogs.DebugDeviceLogsScreenKt;
import com.ixleto.iot.presentation.debug.uitest.UiTestSettingsScreenKt;
import com.ixleto.iot.presentation.device.manual.DeviceManualScreenKt;
import com.ixleto.iot.presentation.device.page.PageLayoutScreenKt;
import com.ixleto.iot.presentation.profile.support.feedback.ChatScreenKt;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.data.db.entity.UserDevice;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.domain.uitest.UiTestActionRecorder;
import com.gardaria.core.ui.MainViewModel;

import d0.U_2;

import f0.C_2;

import java.util.ArrayList;
import java.util.List;

import o3.H_2;

import z0.Q0_2;
import z0.c0_2;

/**
 * Unlike ScreenContentLambda, variants reached only through the generic constructor have no typed
 * entry point, so the compiler cannot check their slot contents.
 */
public final class ScreenContentLambda3 implements td.g_2 {
    // Selects which captured call invoke() performs.
    public final int variant;
    /**
     * Slot names are positions only. For example, variant 0 reads tenth as the eighth argument of
     * its target.
     */
    public final Object first;
    public final Object second;
    public final Object tenth;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;
    public final Object eighth;
    public final Object ninth;
    public final Object eleventh;
    public final Object twelfth;

    /**
     * Variant 1 constructor. Its tenth parameter is a String, read back from slot tenth as the
     * third call argument.
     */
    public ScreenContentLambda3(Context first, DebugDeviceLogsViewModel second, String tenth, D_2 third,
            DeviceViewModel fourth, c0_2 fifth, c0_2 sixth, c0_2 seventh, c0_2 eighth, c0_2 ninth, c0_2 eleventh,
            Q0_2 twelfth) {
        this.variant = 1;
        this.first = first;
        this.second = second;
        this.tenth = tenth;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
        this.ninth = ninth;
        this.eleventh = eleventh;
        this.twelfth = twelfth;
    }

    @Override
    public final Object invoke(Object object, Object object2, Object object3) {
        // The first invoke() argument's type depends on the branch: U_2 for variant 0, d0.x for
        // variant 2 and d0.s_2 for the rest. The second is always z0.n_2 and the third Integer.
        switch (this.variant) {
            case 0: {
                // Variant 0 reads slots in the order first, second, sixth, eighth, ninth, third,
                // seventh, tenth, eleventh, twelfth, fourth, fifth, which matches the variant 0
                // constructor's parameter order.
                return ChatScreenKt.chatScaffoldContent((l5.p) this.first, (td.a) this.second, (List) this.sixth, (td.f_2) this.eighth, (td.g_2) this.ninth, (td.a) this.third, (List) this.seventh, (String) this.tenth, (td.d_2) this.eleventh, (td.d_2) this.twelfth, (td.a) this.fourth, (td.a) this.fifth, (U_2) object, (z0.n_2) object2, (Integer) object3);
            }
            case 1: {
                return DebugDeviceLogsScreenKt.debugDeviceLogsContent((Context) this.first, (DebugDeviceLogsViewModel) this.second, (String) this.tenth, (D_2) this.third, (DeviceViewModel) this.fourth, (c0_2) this.fifth, (c0_2) this.sixth, (c0_2) this.seventh, (c0_2) this.eighth, (c0_2) this.ninth, (c0_2) this.eleventh, (Q0_2) this.twelfth, (d0.s_2) object, (z0.n_2) object2, (Integer) object3);
            }
            case 2: {
                // Variant 2 reads seventh as H_2, eighth as c0_2 and sixth as List.
                return UiTestSettingsScreenKt.uiTestSettingsItems((Q0_2) this.first, (c0_2) this.second, (MainViewModel) this.third, (UiTestActionRecorder) this.fourth, (Context) this.fifth, (H_2) this.seventh, (c0_2) this.eighth, (List) this.sixth, (MainActivity) this.ninth, (c0_2) this.tenth, (c0_2) this.eleventh, (c0_2) this.twelfth, (d0.x) object, (z0.n_2) object2, (Integer) object3);
            }
            case 3: {
                // Variant 3 shares the target family of variant 2 but reads sixth as H_2, seventh
                // as c0_2 and eighth as ArrayList. It has no typed constructor, so a
                // generic-constructor caller must place arguments in this layout.
                return UiTestSettingsScreenKt.uiTestSettingsContent((Q0_2) this.first, (c0_2) this.second, (MainViewModel) this.third, (UiTestActionRecorder) this.fourth, (Context) this.fifth, (H_2) this.sixth, (c0_2) this.seventh, (ArrayList) this.eighth, (MainActivity) this.ninth, (c0_2) this.tenth, (c0_2) this.eleventh, (c0_2) this.twelfth, (d0.s_2) object, (z0.n_2) object2, (Integer) object3);
            }
            case 4: {
                // Reads eleventh, twelfth, ninth and tenth in that order, following the variant 4
                // constructor's parameter order rather than slot order.
                return DeviceManualScreenKt.deviceManualContent((DeviceViewModel) this.first, (UserViewModel) this.second, (HistoryViewModel) this.third, (C_2) this.fourth, (Q0_2) this.fifth, (Q0_2) this.sixth, (Q0_2) this.seventh, (HandleDeviceLayoutItemAction) this.eighth, (td.d_2) this.eleventh, (td.d_2) this.twelfth, (H_2) this.ninth, (td.d_2) this.tenth, (d0.s_2) object, (z0.n_2) object2, (Integer) object3);
            }
            default: {
                // Runs for any variant other than 0 to 4, because the generic constructor accepts
                // any int. Here tenth is cast to Q0_2 and twelfth to c0_2.
                return PageLayoutScreenKt.pageLayoutContent((C_2) this.first, (MainActivity) this.second, (Q0_2) this.third, (c0_2) this.fourth, (c0_2) this.fifth, (Device) this.sixth, (UserDevice) this.seventh, (DeviceViewModel) this.eighth, (Q0_2) this.ninth, (Q0_2) this.tenth, (HandleDeviceLayoutItemAction) this.eleventh, (c0_2) this.twelfth, (d0.s_2) object, (z0.n_2) object2, (Integer) object3);
            }
        }
    }

    /**
     * Variant 4 constructor. Its last four parameters fill eleventh, twelfth, ninth and tenth, in
     * the order pageLayout-style slots are not read.
     */
    public ScreenContentLambda3(DeviceViewModel first, UserViewModel second, HistoryViewModel third, C_2 fourth,
            Q0_2 fifth, Q0_2 sixth, Q0_2 seventh, HandleDeviceLayoutItemAction eighth, td.d_2 eleventh,
            td.d_2 twelfth, H_2 ninth, td.d_2 tenth) {
        this.variant = 4;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
        this.eleventh = eleventh;
        this.twelfth = twelfth;
        this.ninth = ninth;
        this.tenth = tenth;
    }

    /**
     * Generic constructor. It stores each parameter in the same-named slot and takes the variant
     * from the caller. tenth and twelfth are typed c0_2, and no check ties the variant to the slot
     * contents.
     */
    public ScreenContentLambda3(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth,
            Object seventh, Object eighth, Object ninth, c0_2 tenth, Object eleventh, c0_2 twelfth, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
        this.ninth = ninth;
        this.tenth = tenth;
        this.eleventh = eleventh;
        this.twelfth = twelfth;
    }

    /**
     * Variant 0 constructor. Parameters arrive in call order and are scattered across slots, for
     * example the third parameter into sixth.
     */
    public ScreenContentLambda3(l5.p first, td.a second, List sixth, td.f_2 eighth, td.g_2 ninth, td.a third,
            List seventh, String tenth, td.d_2 eleventh, td.d_2 twelfth, td.a fourth, td.a fifth) {
        this.variant = 0;
        this.first = first;
        this.second = second;
        this.sixth = sixth;
        this.eighth = eighth;
        this.ninth = ninth;
        this.third = third;
        this.seventh = seventh;
        this.tenth = tenth;
        this.eleventh = eleventh;
        this.twelfth = twelfth;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /**
     * Variant 2 constructor. It takes seventh before eighth and sixth, mirroring where invoke()
     * passes those slots in the call.
     */
    public ScreenContentLambda3(Q0_2 first, c0_2 second, MainViewModel third, UiTestActionRecorder fourth,
            Context fifth, H_2 seventh, c0_2 eighth, List sixth, MainActivity ninth, c0_2 tenth, c0_2 eleventh,
            c0_2 twelfth) {
        this.variant = 2;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.seventh = seventh;
        this.eighth = eighth;
        this.sixth = sixth;
        this.ninth = ninth;
        this.tenth = tenth;
        this.eleventh = eleventh;
        this.twelfth = twelfth;
    }
}
