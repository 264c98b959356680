/*
 * When invoked, copies the chosen access point's SSID into the SSID form state, then builds a
 * SuspendTask around the view model, the same access point and the password state and hands it to
 * Fd.H_2.A with the stored scope and the Md.e_2.c value, returning Unit without waiting for that
 * task.
 */
package app.ui.adapters;

import com.ixleto.iot.presentation.configurator.WifiInstructionScreenKt;
import com.gardaria.core.application.configurator.ConfiguratorViewModel;
import com.gardaria.transport.core.models.AccessPoint;

import app.appwidget.SuspendTask;

import ed.Unit;

import Fd.CoroutineScope;

import z0.c0_2;

import td.Function0;

public final class AccessPointSelectAction implements Function0 {
    public final AccessPoint accessPoint;
    public final CoroutineScope scope;
    public final c0_2 ssidState;
    public final ConfiguratorViewModel viewModel;
    public final c0_2 passwordState;

    public AccessPointSelectAction(AccessPoint accessPoint, CoroutineScope scope, c0_2 ssidState,
                                   ConfiguratorViewModel viewModel, c0_2 passwordState) {
        this.accessPoint = accessPoint;
        this.scope = scope;
        this.ssidState = ssidState;
        this.viewModel = viewModel;
        this.passwordState = passwordState;
    }

    @Override
    public final Object invoke() {
        AccessPoint accessPoint = this.accessPoint;
        String ssid = accessPoint.getSsid();
        // The SSID state is written synchronously, before the task is handed off, so it holds the
        // new SSID whatever the task later does.
        WifiInstructionScreenKt.WifiInstructionScreen$lambda$10(this.ssidState, ssid);

        Md.f_2 dispatchContext = Fd.T_2.a;
        Md.e_2 ioDispatcher = Md.e_2.c;
        c0_2 passwordState = this.passwordState;
        ConfiguratorViewModel viewModel = this.viewModel;
        // The task gets a null continuation and a trailing 2.
        SuspendTask suspendTask = new SuspendTask(viewModel, accessPoint, passwordState, null, 2);
        Fd.H_2.A(this.scope, ioDispatcher, null, suspendTask, 2);

        // Function0 must return a value; callers only get Unit, never a result from the task.
        return Unit.INSTANCE;
    }
}
