/*
 * Resume object for HttpDeviceTransport.sendCommands that carries only the resumed value and
 * flags; invokeSuspend stores the value, marks itself resumed and calls sendCommands again.
 */
package app.device.transport;

import com.gardaria.core.domain.httptransport.HttpDeviceTransport;

public final class SendCommandsContinuation extends kd.c_2 {
    public Object result;
    public int continuationFlags;
    public final HttpDeviceTransport transport;

    public SendCommandsContinuation(HttpDeviceTransport httpDeviceTransport, id.c_2 continuation) {
        super(continuation);
        this.transport = httpDeviceTransport;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit marks the call as resumed
        this.continuationFlags |= 0x80000000;
        // All four data arguments are null; only this object is passed on to the re-entered call.
        return this.transport.sendCommands(null, null, null, null, this);
    }
}
