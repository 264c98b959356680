/*
 * Packs a call with up to seven object arguments and two int arguments into a td.f_2 object, so
 * the call can run later with two more arguments supplied. Each typed constructor fixes the
 * variant and stores its arguments in generically named slots. invoke() casts the slots back to
 * the types its chosen target expects and appends the two invoke() arguments. The same slot can
 * hold a different type in each variant, so the slot a constructor writes and the slot invoke()
 * reads must match for that variant.
 */
package app.chat.background;

import Id.n0_2;

import com.ixleto.iot.application.device.history.HistoryViewModel;
import com.ixleto.iot.application.device.schedule.list.SchedulesViewModel;
import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.device.manual.DeviceModesScreenKt;
import com.ixleto.iot.presentation.device.schedule.list.SchedulesScreenKt;
import com.ixleto.iot.presentation.device.settings.DeviceAboutScreenKt;
import com.ixleto.iot.presentation.profile.support.feedback.ChatScreenKt;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.FirmwareType;
import com.gardaria.core.data.model.ScheduleItem;
import com.gardaria.core.widgets.DropDownMenuWidgetKt;
import com.gardaria.transport.core.models.DeviceFirmware;

import java.util.List;

import o3.H_2;

import app.compose.theme.v4_2;

/**
 * Every constructor sets variant to a value from 0 to 6, one constructor per value. Overload
 * resolution on argument types therefore decides which call an instance makes.
 */
public final class ScreenContentLambda implements td.f_2 {
    // Selects which captured call invoke() performs.
    public final int variant;
    /**
     * The slot names mark storage positions only, not the order of arguments in the target call.
     * For example, variant 5 stores its leading ScheduleItem in fifth.
     */
    public final Object first;
    public final Object second;
    public final Object fourth;
    public final Object fifth;
    public final Object third;
    public final Object sixth;
    /**
     * Declared as ed.f_2, so whatever a constructor assigns to seventh (td.d_2, td.a, td.f_2 or
     * H0.i_2) must be of that type for the code to compile.
     */
    public final ed.f_2 seventh;
    /**
     * Both ints come after the object arguments in most targets. Variant 2 instead places firstInt
     * sixth among its arguments.
     */
    public final int firstInt;
    public final int secondInt;

    /**
     * Variant 3 constructor. fourth is stored as a plain Object and passed on without a cast.
     */
    public ScreenContentLambda(M0.s_2 first, List second, Object fourth, td.d_2 fifth, String third, v4_2 sixth,
            td.d_2 seventh, int firstInt, int secondInt) {
        this.variant = 3;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.fifth = fifth;
        this.third = third;
        this.sixth = sixth;
        this.seventh = seventh;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        switch (this.variant) {
            case 0: {
                // Reads third and fourth as Strings, fifth as td.f_2 and sixth as td.g_2, matching
                // the variant 0 constructor.
                return ChatScreenKt.restartChatContent((M0.s_2) this.first, (List) this.second, (String) this.third, (String) this.fourth, (td.f_2) this.fifth, (td.g_2) this.sixth, (td.a) this.seventh, this.firstInt, this.secondInt, (z0.n_2) o, (Integer) o2);
            }
            case 1: {
                // Here second holds a String passed fourth, after third and fourth, following the
                // order the variant 1 constructor took them in.
                return ChatScreenKt.restartChatMessage((X0.c_2) this.first, (String) this.third, (String) this.fourth, (String) this.second, (n0_2) this.fifth, (td.d_2) this.sixth, (td.d_2) this.seventh, this.firstInt, this.secondInt, (z0.n_2) o, (Integer) o2);
            }
            case 2: {
                // firstInt goes between fifth and sixth, and only secondInt comes just before the
                // two invoke() arguments.
                return DeviceModesScreenKt.restartDeviceModes((MainActivity) this.first, (H_2) this.second, (DeviceViewModel) this.third, (UserViewModel) this.fourth, (HistoryViewModel) this.fifth, this.firstInt, (HandleDeviceLayoutItemAction) this.sixth, (td.d_2) this.seventh, this.secondInt, (z0.n_2) o, (Integer) o2);
            }
            case 3: {
                return DropDownMenuWidgetKt.restartDropDownMenu((M0.s_2) this.first, (List) this.second, this.fourth, (td.d_2) this.fifth, (String) this.third, (v4_2) this.sixth, (td.d_2) this.seventh, this.firstInt, this.secondInt, (z0.n_2) o, (Integer) o2);
            }
            case 4: {
                // firstInt is ORed with 1 before passing through z0.c_2.F, so its lowest bit is
                // always set. For example, 4 becomes 5 and 5 stays 5. secondInt goes through F
                // unchanged.
                g4.l_2.d((g4.m) this.second, (M0.s_2) this.first, (td.d_2) this.third, (td.d_2) this.fourth, (M0.f_2) this.fifth, (i1.j_2) this.sixth, (H0.i_2) this.seventh, (z0.n_2) o, z0.c_2.F(this.firstInt | 1), z0.c_2.F(this.secondInt));
                // The call's own result is dropped, so this variant always returns the fixed value
                // ed.H_2.a.
                return ed.H_2.a;
            }
            case 5: {
                return SchedulesScreenKt.restartScheduleItem((ScheduleItem) this.fifth, (SchedulesViewModel) this.sixth, (List) this.second, (M0.s_2) this.first, (String) this.third, (String) this.fourth, (td.a) this.seventh, this.firstInt, this.secondInt, (z0.n_2) o, (Integer) o2);
            }
            // Since variant is final and set only by the constructors, this branch runs only for
            // variant 6. third is cast to Integer here.
            default: {
                return DeviceAboutScreenKt.restartDeviceAbout((Device) this.first, (FirmwareType) this.second, (Integer) this.third, (DeviceFirmware) this.fourth, (DeviceFirmware) this.sixth, (td.f_2) this.fifth, (td.f_2) this.seventh, this.firstInt, this.secondInt, (z0.n_2) o, (Integer) o2);
            }
        }
    }

    /**
     * Variant 0 constructor. It takes the same slot layout invoke() reads for restartChatContent.
     */
    public ScreenContentLambda(M0.s_2 first, List second, String third, String fourth, td.f_2 fifth, td.g_2 sixth,
            td.a seventh, int firstInt, int secondInt) {
        this.variant = 0;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    /**
     * Variant 1 constructor. Its parameter order matches the order of the call's arguments,
     * although the fourth parameter lands in the second slot.
     */
    public ScreenContentLambda(X0.c_2 first, String third, String fourth, String second, n0_2 fifth, td.d_2 sixth,
            td.d_2 seventh, int firstInt, int secondInt) {
        this.variant = 1;
        this.first = first;
        this.third = third;
        this.fourth = fourth;
        this.second = second;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    /**
     * Variant 2 constructor. firstInt is taken between the fifth and sixth objects, mirroring its
     * position in the call.
     */
    public ScreenContentLambda(MainActivity first, H_2 second, DeviceViewModel third, UserViewModel fourth,
            HistoryViewModel fifth, int firstInt, HandleDeviceLayoutItemAction sixth, td.d_2 seventh, int secondInt) {
        this.variant = 2;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.firstInt = firstInt;
        this.sixth = sixth;
        this.seventh = seventh;
        this.secondInt = secondInt;
    }

    /**
     * Variant 6 constructor. sixth is taken before fifth, and both slots hold values later passed
     * in the opposite order.
     */
    public ScreenContentLambda(Device first, FirmwareType second, Integer third, DeviceFirmware fourth,
            DeviceFirmware sixth, td.f_2 fifth, td.f_2 seventh, int firstInt, int secondInt) {
        this.variant = 6;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.sixth = sixth;
        this.fifth = fifth;
        this.seventh = seventh;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    /**
     * Variant 5 constructor. Its first two parameters fill slots fifth and sixth, and the List and
     * M0.s_2 that follow go into second and first.
     */
    public ScreenContentLambda(ScheduleItem fifth, SchedulesViewModel sixth, List second, M0.s_2 first, String third,
            String fourth, td.a seventh, int firstInt, int secondInt) {
        this.variant = 5;
        this.fifth = fifth;
        this.sixth = sixth;
        this.second = second;
        this.first = first;
        this.third = third;
        this.fourth = fourth;
        this.seventh = seventh;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    /**
     * Variant 4 constructor. It stores the two ints raw; the bit adjustment happens only when
     * invoke() runs.
     */
    public ScreenContentLambda(g4.m second, M0.s_2 first, td.d_2 third, td.d_2 fourth, M0.f_2 fifth, i1.j_2 sixth,
            H0.i_2 seventh, int firstInt, int secondInt) {
        this.variant = 4;
        this.second = second;
        this.first = first;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }
}
