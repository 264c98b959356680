/*
 * Captures every argument of a device screen call, including three integer flag words, so the
 * screen can be invoked again later with only two new values. invoke casts its first argument to
 * n_2 and unboxes the second, then calls one of three static functions with the captured values in
 * constructor order followed by those two. All captured fields are final and set once, so each
 * later call repeats the same inputs and only the two invoke arguments vary.
 */
package app.device.events;

import com.ixleto.iot.application.device.history.HistoryViewModel;
import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.core.DeviceDestinations;
import com.ixleto.iot.presentation.device.DeviceScreenKt;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.domain.auth.AuthManager;
import com.gardaria.core.ui.AppIntentHandler;
import com.gardaria.core.ui.MainViewModel;

import o3.H_2;
import td.f_2;
import z0.n_2;

/**
 * Two-argument lambda (composer, flags) that re-invokes the device screen
 * with all captured arguments; kind selects the target.
 */
public final class DeviceScreenAdapter implements f_2 {
    public final int kind;
    public final H_2 host;
    public final DeviceViewModel deviceViewModel;
    public final UserDeviceManager userDeviceManager;
    public final UserViewModel userViewModel;
    public final HistoryViewModel historyViewModel;
    public final MainActivity mainActivity;
    public final MainViewModel mainViewModel;
    public final DeviceManager deviceManager;
    public final AppIntentHandler appIntentHandler;
    public final AuthManager authManager;
    public final DeviceDestinations deviceDestinations;
    /**
     * changed, changed1 and defaults are forwarded untouched after the eleven object arguments and
     * before the two invoke arguments; swapping them here would pass the wrong bits without any
     * error.
     */
    public final int changed;
    public final int changed1;
    public final int defaults;

    /**
     * kind is the last parameter yet assigned first; order does not matter because no field is
     * read inside the constructor.
     */
    public DeviceScreenAdapter(H_2 host, DeviceViewModel deviceViewModel, UserDeviceManager userDeviceManager, UserViewModel userViewModel, HistoryViewModel historyViewModel, MainActivity mainActivity, MainViewModel mainViewModel, DeviceManager deviceManager, AppIntentHandler appIntentHandler, AuthManager authManager, DeviceDestinations deviceDestinations, int changed, int changed1, int defaults, int kind) {
        this.kind = kind;
        this.host = host;
        this.deviceViewModel = deviceViewModel;
        this.userDeviceManager = userDeviceManager;
        this.userViewModel = userViewModel;
        this.historyViewModel = historyViewModel;
        this.mainActivity = mainActivity;
        this.mainViewModel = mainViewModel;
        this.deviceManager = deviceManager;
        this.appIntentHandler = appIntentHandler;
        this.authManager = authManager;
        this.deviceDestinations = deviceDestinations;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        // The second argument is unboxed with intValue, so a null throws NullPointerException
        // before any target runs; kinds 0 and 1 pick named targets and any other value the
        // fallback.
        return switch (this.kind) {
            case 0 -> DeviceScreenKt.recomposeDeviceScreen(this.host, this.deviceViewModel, this.userDeviceManager, this.userViewModel, this.historyViewModel, this.mainActivity, this.mainViewModel, this.deviceManager, this.appIntentHandler, this.authManager, this.deviceDestinations, this.changed, this.changed1, this.defaults, (n_2) o, ((Integer) o2).intValue());
            case 1 -> DeviceScreenKt.recomposeDeviceScreenSecondary(this.host, this.deviceViewModel, this.userDeviceManager, this.userViewModel, this.historyViewModel, this.mainActivity, this.mainViewModel, this.deviceManager, this.appIntentHandler, this.authManager, this.deviceDestinations, this.changed, this.changed1, this.defaults, (n_2) o, ((Integer) o2).intValue());
            default -> DeviceScreenKt.recomposeDeviceScreenFallback(this.host, this.deviceViewModel, this.userDeviceManager, this.userViewModel, this.historyViewModel, this.mainActivity, this.mainViewModel, this.deviceManager, this.appIntentHandler, this.authManager, this.deviceDestinations, this.changed, this.changed1, this.defaults, (n_2) o, ((Integer) o2).intValue());
        };
    }
}
