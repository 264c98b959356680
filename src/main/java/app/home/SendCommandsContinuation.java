/*
 * Keeps the suspended progress of a HomeViewModel.sendCommands call so it can resume. Its fields
 * hold values that must survive a suspension point, and invokeSuspend re-enters sendCommands with
 * this object as the continuation.
 */
package app.home;

import com.ixleto.iot.application.home.HomeViewModel;
import com.gardaria.core.data.db.entity.UserDevice;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.UserDeviceItem;
import com.gardaria.transport.core.connection.DeviceConnection;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for HomeViewModel.sendCommands.
 */
public final class SendCommandsContinuation extends ContinuationImpl {
    public Object result;
    public List shortcuts;
    public UserDeviceItem item;

    public int stateBits;
    public boolean isChecked;
    public boolean isConnected;

    public UserDevice userDevice;
    public Device device;
    public DeviceConnection connection;

    public final HomeViewModel viewModel;

    public SendCommandsContinuation(HomeViewModel viewModel, Continuation completion) {
        super(completion);
        this.viewModel = viewModel;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of stateBits flags the call as a resumption. sendCommands then
        // continues from the progress saved here rather than starting afresh with the null and
        // false arguments.
        stateBits |= Integer.MIN_VALUE;
        return viewModel.sendCommands(null, null, false, this);
    }
}
