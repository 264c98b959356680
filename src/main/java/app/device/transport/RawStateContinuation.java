/*
 * Resume object for HttpDeviceTransport.loadRawState; invokeSuspend saves the resumed value, sets
 * the resumed flag and re-enters loadRawState with this object as its last argument.
 */
package app.device.transport;

import com.gardaria.core.domain.httptransport.HttpDeviceTransport;
import com.gardaria.transport.mqtt.base.MqttProviderConfig;

public final class RawStateContinuation extends kd.c_2 {
    public MqttProviderConfig config;
    public Object result;
    public String key;
    public int continuationFlags;
    public final HttpDeviceTransport transport;

    public RawStateContinuation(HttpDeviceTransport httpDeviceTransport, id.c_2 continuation) {
        super(continuation);
        this.transport = httpDeviceTransport;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit marks the call as resumed
        this.continuationFlags |= 0x80000000;
        return this.transport.loadRawState(null, 0, null, this);
    }
}
