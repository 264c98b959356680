/*
 * A zero-argument action holding one boolean and one object whose real type depends on kind.
 * invoke casts the object to match: a user program view model for kind 0, a connection pool for 1,
 * a back-press callback for 2, and a device view model otherwise. Each is passed with the boolean
 * to a matching helper. The two-argument constructor always sets kind 3; the three-argument one
 * takes kind from its caller.
 */
package app.devicecontrol.callbacks;

import androidx.room.coroutines.ConnectionPoolImpl;

import com.ixleto.iot.presentation.device.manual.UserProgramScreenKt;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.device.HandleDeviceLayoutClickContinuation;
import com.gardaria.core.application.device.UserProgramViewModel;
import com.gardaria.core.widgets.BackButtonHandlerKt;
import com.gardaria.core.widgets.BackButtonHandlerKt$BackButtonHandler$backCallback$1$1;

import kotlin.jvm.functions.Function0;

public final class UserProgramLambda implements Function0 {
    // selects which captured action runs
    public final int kind;
    public final boolean $closeAfterStart;
    /**
     * Typed Object because it carries four unrelated types. A kind that does not match the stored
     * type fails with a ClassCastException in invoke.
     */
    public final Object $model;

    public UserProgramLambda(DeviceViewModel deviceViewModel, boolean z9) {
        this.kind = 3;
        this.$closeAfterStart = z9;
        this.$model = deviceViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return UserProgramScreenKt.onActionDefault((UserProgramViewModel) this.$model, this.$closeAfterStart);
            case 1:
                return ConnectionPoolImpl.acquireTimeoutMessage((ConnectionPoolImpl) this.$model, this.$closeAfterStart);
            case 2:
                return BackButtonHandlerKt.setCallbackEnabled((BackButtonHandlerKt$BackButtonHandler$backCallback$1$1) this.$model, this.$closeAfterStart);
            default:
                DeviceViewModel deviceViewModel = (DeviceViewModel) this.$model;
                // Unlike the other branches, the boolean is passed first here.
                return HandleDeviceLayoutClickContinuation.launchCleanIfRequested(this.$closeAfterStart, deviceViewModel);
        }
    }

    /**
     * Callers must pair kind with the matching object type; for example, kind 2 needs the
     * back-press callback.
     */
    public UserProgramLambda(Object obj, boolean z9, int i5) {
        this.kind = i5;
        this.$model = obj;
        this.$closeAfterStart = z9;
    }
}
