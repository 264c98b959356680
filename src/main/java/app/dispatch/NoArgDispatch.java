/*
 * Produces a value on demand from a parameterless factory picked by the selector. The selector is
 * the only state, so two instances with the same selector behave identically. Selectors 0–10 call
 * localDefault helpers, 12 and 17 call initialState on two screen classes, and 13–16 and 18 onward
 * call DTO fieldFactory methods. Selector 11 throws instead of returning.
 */
package app.dispatch;

import com.ixleto.iot.presentation.auth.add.AddAuthScreenKt;
import com.ixleto.iot.presentation.auth.sign_in.SignInScreenKt;
import com.gardaria.core.ext.ComposeExtKt;
import com.gardaria.core.ext.DeviceStateExtKt;
import com.gardaria.core.infrastructure.auth.dtos.AuthClientInfo;
import com.gardaria.core.infrastructure.auth.dtos.AuthModel;
import com.gardaria.core.infrastructure.auth.dtos.AuthRespond;
import com.gardaria.core.infrastructure.devices.dto.DeviceDto;
import com.gardaria.core.infrastructure.devices.dto.ProgramDto;

public final class NoArgDispatch implements td.a {

    // Index of the lambda body this instance runs.
    public final int selector;

    /**
     * Any int is accepted and nothing is range-checked, so a selector above 27 or below 0 maps to
     * ProgramDto.fieldFactory when invoke runs.
     */
    public NoArgDispatch(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0: return ComposeExtKt.localDefault1();
            case 1: return ComposeExtKt.localDefault2();
            case 2: return ComposeExtKt.localDefault3();
            case 3: return ComposeExtKt.localDefault4();
            case 4: return ComposeExtKt.localDefault5();
            case 5: return ComposeExtKt.localDefault6();
            case 6: return ComposeExtKt.localDefault7();
            case 7: return ComposeExtKt.localDefault8();
            case 8: return ComposeExtKt.localDefault9();
            case 9: return ComposeExtKt.localDefault10();
            case 10: return DeviceStateExtKt.localDefault();
            // Selector 11 never yields a value: every invoke throws IllegalStateException with
            // this message, so a caller holding such an instance must expect the exception.
            case 11: throw new IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present");
            case 12: return AddAuthScreenKt.initialState();
            case 13: return AuthClientInfo.fieldFactory();
            case 14: return AuthModel.fieldFactory();
            // AuthRespond and DeviceDto each offer several factories, each tied to its own
            // selector; renumbering a case changes what every instance built with that number
            // returns.
            case 15: return AuthRespond.fieldFactory1();
            case 16: return AuthRespond.fieldFactory2();
            case 17: return SignInScreenKt.initialState();
            case 18: return DeviceDto.fieldFactory1();
            case 19: return DeviceDto.fieldFactory2();
            case 20: return DeviceDto.fieldFactory3();
            case 21: return DeviceDto.fieldFactory4();
            case 22: return DeviceDto.fieldFactory5();
            case 23: return DeviceDto.fieldFactory6();
            case 24: return DeviceDto.fieldFactory7();
            case 25: return DeviceDto.fieldFactory8();
            case 26: return DeviceDto.fieldFactory9();
            case 27: return DeviceDto.fieldFactory10();
            default: return ProgramDto.fieldFactory();
        }
    }
}
