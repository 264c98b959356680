/*
 * Re-invokes the user program screen in one of three variants. It captures the screen state, the
 * user program view model, the auth manager, a byte array and two ints, and invoke forwards all of
 * them with the Composer and the unboxed int. kind, the last constructor argument, selects the
 * plain recompose for 0, the Once variant for 1 and the Later variant otherwise.
 */
package app.devicecontrol.callbacks;

import androidx.compose.runtime.Composer;

import com.ixleto.iot.presentation.device.manual.UserProgramScreenKt;
import com.gardaria.core.application.device.UserProgramViewModel;
import com.gardaria.core.domain.auth.AuthManager;

import kotlin.jvm.functions.Function2;

import screens.ScreenState;

public final class UserProgramScreenLambda implements Function2 {
    // selects which composable body is restarted
    public final int kind;
    public final ScreenState $state;
    public final UserProgramViewModel $model;
    public final AuthManager $authManager;
    /**
     * The constructor keeps the array reference without copying it, so later writes to the array
     * are visible at the next invocation.
     */
    public final byte[] $command;
    public final int $value;
    public final int $type;

    /**
     * i5 becomes $value, i10 becomes $type and i11 becomes kind; all three variants receive $value
     * before $type.
     */
    public UserProgramScreenLambda(ScreenState screenState, UserProgramViewModel userProgramViewModel, AuthManager authManager, byte[] bArr, int i5, int i10, int i11) {
        this.kind = i11;
        this.$state = screenState;
        this.$model = userProgramViewModel;
        this.$authManager = authManager;
        this.$command = bArr;
        this.$value = i5;
        this.$type = i10;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                return UserProgramScreenKt.recomposeUserProgramScreen(this.$state, this.$model, this.$authManager, this.$command, this.$value, this.$type, composer, intValue);
            case 1:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                return UserProgramScreenKt.recomposeUserProgramScreenOnce(this.$state, this.$model, this.$authManager, this.$command, this.$value, this.$type, composer2, intValue2);
            default:
                Composer composer3 = (Composer) obj;
                int intValue3 = ((Integer) obj2).intValue();
                return UserProgramScreenKt.recomposeUserProgramScreenLater(this.$state, this.$model, this.$authManager, this.$command, this.$value, this.$type, composer3, intValue3);
        }
    }
}
