/*
 * Bundles a receiver object and an int index behind a two-argument invoke, then routes each call
 * by kind to one of thirteen screen functions. Each case casts the receiver to the type its target
 * expects, casts the first argument to n_2 and the second to Integer. It then passes the receiver,
 * the stored index, the composer and that Integer, in that order. Casts happen only when invoke
 * runs, so a receiver whose type does not match kind fails then, not at construction.
 */
package app.ui.lambdas;

import com.ixleto.iot.application.appwidget.AppWidgetSetupViewModel;
import com.ixleto.iot.application.device.expendables.ExpendablesViewModel;
import com.ixleto.iot.application.device.settings.voice.DeviceLangViewModel;
import com.ixleto.iot.application.device.videostream.VideoScreenViewModel;
import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.appwidget.config.AWSelectDeviceKt;
import com.ixleto.iot.presentation.configurator.customattrs.DeviceAttributesScreenKt;
import com.ixleto.iot.presentation.device.acl.SharingScreenKt;
import com.ixleto.iot.presentation.device.expendables.ExpendablesScreenKt;
import com.ixleto.iot.presentation.device.lang.DeviceLangScreenKt;
import com.ixleto.iot.presentation.device.page.TextPageWidgetKt;
import com.ixleto.iot.presentation.device.scales.WeightHistoryScreenKt;
import com.ixleto.iot.presentation.device.videostream.VideoScreenKt;
import com.ixleto.iot.presentation.devices.DeviceCategoriesScreenKt;
import com.ixleto.iot.presentation.profile.account.AccountSecurityScreenKt;
import com.ixleto.iot.presentation.voice.settings.AppVoiceHistoryScreenKt;
import com.gardaria.core.application.configurator.custom_attrs.HeaderItem;
import com.gardaria.core.application.devices.DeviceCategoriesViewModel;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.data.model.UserDeviceItem;
import com.gardaria.core.presentation.core.scaffold.AppSnackbarHostKt;

import java.util.Locale;

import td.f_2;

import app.compose.theme.a4_2;

import z0.n_2;

public final class ScreenContentLambda implements f_2 {
    /**
     * Selects the branch in invoke: values 0 to 11 each pick a fixed target, and every other value
     * goes to the AWSelectDeviceKt branch.
     */
    public final int kind;
    /**
     * Held as Object because its real type depends on kind, for example a HeaderItem when kind is
     * 0 or a Locale when kind is 11.
     */
    public final Object receiver;
    /**
     * Passed unchanged as the second argument to every target, read through the local i in each
     * case.
     */
    public final int index;


    /**
     * Stores the values as given with no check that kind and receiver agree, so a mismatch
     * surfaces only when invoke runs.
     */
    public ScreenContentLambda(Object receiver, int index, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.index = index;
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Shared by all branches to carry index, and reassigned in each case before its call.
        int i;
        switch (this.kind) {
            case 0:
                HeaderItem headerItem = (HeaderItem) this.receiver;
                // The first invoke argument is taken as the n_2 composer here and in every later
                // case.
                n_2 composer = (n_2) obj;
                i = this.index;
                // A null second argument passes the Integer cast, while any non-Integer value
                // throws ClassCastException.
                return DeviceAttributesScreenKt.b(headerItem, i, composer, (Integer) obj2);
            case 1:
                a4_2 hostState = (a4_2) this.receiver;
                n_2 composer2 = (n_2) obj;
                i = this.index;
                return AppSnackbarHostKt.a(hostState, i, composer2, (Integer) obj2);
            case 2:
                MainActivity mainActivity = (MainActivity) this.receiver;
                n_2 composer3 = (n_2) obj;
                i = this.index;
                return AppVoiceHistoryScreenKt.a(mainActivity, i, composer3, (Integer) obj2);
            case 3:
                UserDeviceItem userDeviceItem = (UserDeviceItem) this.receiver;
                n_2 composer4 = (n_2) obj;
                i = this.index;
                return SharingScreenKt.e(userDeviceItem, i, composer4, (Integer) obj2);
            case 4:
                ExpendablesViewModel expendablesViewModel = (ExpendablesViewModel) this.receiver;
                n_2 composer5 = (n_2) obj;
                i = this.index;
                return ExpendablesScreenKt.j(expendablesViewModel, i, composer5, (Integer) obj2);
            case 5:
                DeviceLangViewModel deviceLangViewModel = (DeviceLangViewModel) this.receiver;
                n_2 composer6 = (n_2) obj;
                i = this.index;
                return DeviceLangScreenKt.d(deviceLangViewModel, i, composer6, (Integer) obj2);
            case 6:
                DeviceLayoutItem deviceLayoutItem = (DeviceLayoutItem) this.receiver;
                n_2 composer7 = (n_2) obj;
                i = this.index;
                return TextPageWidgetKt.b(deviceLayoutItem, i, composer7, (Integer) obj2);
            case 7:
                UserViewModel userViewModel = (UserViewModel) this.receiver;
                n_2 composer8 = (n_2) obj;
                i = this.index;
                return WeightHistoryScreenKt.b(userViewModel, i, composer8, (Integer) obj2);
            case 8:
                VideoScreenViewModel videoScreenViewModel = (VideoScreenViewModel) this.receiver;
                n_2 composer9 = (n_2) obj;
                i = this.index;
                return VideoScreenKt.b(videoScreenViewModel, i, composer9, (Integer) obj2);
            case 9:
                Device device = (Device) this.receiver;
                n_2 composer10 = (n_2) obj;
                i = this.index;
                // Kinds 9 and 10 both target DeviceCategoriesScreenKt: k with a Device receiver
                // here, l with a DeviceCategoriesViewModel receiver below.
                return DeviceCategoriesScreenKt.k(device, i, composer10, (Integer) obj2);
            case 10:
                DeviceCategoriesViewModel deviceCategoriesViewModel = (DeviceCategoriesViewModel) this.receiver;
                n_2 composer11 = (n_2) obj;
                i = this.index;
                return DeviceCategoriesScreenKt.l(deviceCategoriesViewModel, i, composer11, (Integer) obj2);
            case 11:
                Locale locale = (Locale) this.receiver;
                n_2 composer12 = (n_2) obj;
                i = this.index;
                return AccountSecurityScreenKt.s(locale, i, composer12, (Integer) obj2);
            // Reached for any kind outside 0 to 11, so an out-of-range kind still runs this branch
            // and throws ClassCastException unless the receiver is an AppWidgetSetupViewModel.
            default:
                AppWidgetSetupViewModel appWidgetSetupViewModel = (AppWidgetSetupViewModel) this.receiver;
                n_2 composer13 = (n_2) obj;
                i = this.index;
                return AWSelectDeviceKt.d(appWidgetSetupViewModel, i, composer13, (Integer) obj2);
        }
    }
}
