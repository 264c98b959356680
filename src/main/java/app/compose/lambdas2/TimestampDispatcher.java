/*
 * Binds a long value into a two-argument callback that passes it on, together with the cast first
 * argument and the unboxed second argument. The target is one of three label or top-bar content
 * functions, chosen by kind.
 */
package app.compose.lambdas2;

import com.ixleto.iot.presentation.auth.sign_in.InputAuthKt;
import com.ixleto.iot.presentation.device.localuserstable.LocalUsersTableKt;
import com.ixleto.iot.presentation.device.manual.DeviceManualTopBarKt;

import kotlin.jvm.functions.Function2;

public final class TimestampDispatcher implements Function2 {

    public final /* synthetic */ int kind;
    public final /* synthetic */ long timeMillis;

    public /* synthetic */ TimestampDispatcher(long timeMillis, int kind) {
        this.kind = kind;
        this.timeMillis = timeMillis;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int kind = this.kind;
        // Both conversions run before the switch, so a wrong first argument or a null second
        // argument fails for every kind, not only in one branch.
        z0.n_2 currentComposer = (z0.n_2) composer;
        int changedFlags = ((Integer) changed).intValue();
        // Kind 0 renders the resend label and kind 1 the table label; any other value goes to the
        // top-bar content.
        switch (kind) {
            case 0:
                return InputAuthKt.renderResendLabel(this.timeMillis, currentComposer, changedFlags);
            case 1:
                return LocalUsersTableKt.tableLabelContent(this.timeMillis, currentComposer, changedFlags);
            default:
                return DeviceManualTopBarKt.topBarContent(this.timeMillis, currentComposer, changedFlags);
        }
    }
}
