/*
 * Continuation for ApiService.downloadLaserMap, with slots for a device and a timeout in
 * milliseconds. invokeSuspend saves the resumed value and marks resultState. It then re-enters
 * downloadLaserMap with null, null, 0L, false and itself.
 */
package app.voice.service;

import com.gardaria.core.api.ApiService;
import com.gardaria.core.data.model.Device;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class LaserMapDownload extends ContinuationImpl {
    public Device device;
    public long downloadTimeoutMs;
    public Object result;
    public int resultState;
    public final ApiService service;

    public LaserMapDownload(ApiService service, Continuation c) {
        super(c);
        this.service = service;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Same effect as |=. Only bit 31 is set, so 3 becomes 0x80000003.
        this.resultState = resultState | Integer.MIN_VALUE;
        return this.service.downloadLaserMap(null, null, 0L, false, this);
    }
}
