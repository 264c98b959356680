/*
 * Continuation for ApiService.downloadZipFile. invokeSuspend stores the resumed value, sets bit 31
 * of resultState and re-enters downloadZipFile with a null first argument.
 */
package app.voice.service;

import com.gardaria.core.api.ApiService;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class ZipFileDownload extends ContinuationImpl {
    public Object result;
    public int resultState;
    public final ApiService service;

    public ZipFileDownload(ApiService service, Continuation c) {
        super(c);
        this.service = service;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only bit 31 changes; for example, 4 becomes 0x80000004.
        this.resultState |= Integer.MIN_VALUE;
        return this.service.downloadZipFile(null, this);
    }
}
