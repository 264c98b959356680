/*
 * Resume object for HttpDeviceTransport.loadDeviceState: when resumed it records the incoming
 * value, flags itself as resumed and calls loadDeviceState again with itself as the continuation.
 */
package app.device.transport;

import com.gardaria.core.data.db.entity.UserDevice;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.domain.httptransport.HttpDeviceTransport;

import java.util.List;

public final class DeviceStateContinuation extends kd.c_2 {
    public Device device;
    public Object result;
    public int continuationFlags;
    public List deviceList;
    public final HttpDeviceTransport transport;
    public UserDevice userDevice;

    public DeviceStateContinuation(HttpDeviceTransport httpDeviceTransport, id.c_2 continuation) {
        super(continuation);
        this.transport = httpDeviceTransport;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit marks the call as resumed
        this.continuationFlags |= 0x80000000;
        // Both data arguments are null, so the re-entered call gets its state through this object
        // rather than through its arguments.
        return this.transport.loadDeviceState(null, null, this);
    }
}
