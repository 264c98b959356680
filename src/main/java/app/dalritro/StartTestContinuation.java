/*
 * Continuation object for TortaRoViewModel.startTest. invokeSuspend stores the resumed value in
 * result, flags label, and calls startTest again with null arguments and this object. The public
 * typed fields give startTest a place to keep its values between those calls.
 */
package app.dalritro;

import Fd.L;
import Fd.l0_2;

import com.ixleto.iot.application.debug.tortaro.TortaRoViewModel;
import com.gardaria.core.data.model.TortaRoConfig;
import com.gardaria.transport.core.models.ObservableDevice;

import java.util.List;

public final class StartTestContinuation extends kd.c_2 {
    public TortaRoConfig L$0;
    public String L$1;
    public List L$2;
    public ObservableDevice L$3;
    public Integer L$4;
    public byte[] L$5;
    public L L$6;
    public l0_2 L$7;
    public L L$8;
    public int I$0;
    public int I$1;
    public int I$2;
    public int I$3;
    public boolean Z$0;
    public long J$0;
    public Object result;
    public int label;
    public final TortaRoViewModel this$0;

    public StartTestContinuation(TortaRoViewModel tortaRoViewModel, id.c_2 continuation) {
        super(continuation);
        this.this$0 = tortaRoViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing in Integer.MIN_VALUE sets only the sign bit and keeps the lower 31 bits. For
        // example, 2 becomes 0x80000002, so the step number stays recoverable.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.startTest(null, null, this);
    }
}
