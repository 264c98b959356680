/*
 * Stores the inputs of three content functions in shared slots. Each of the three constructors
 * fixes a kind and decides what the Object fields hold; invoke casts them back by kind and
 * forwards them with the two incoming arguments. The argument order differs per target, so the
 * casts in each case must follow the layout its constructor wrote. Only index and enabled keep the
 * same meaning in every kind.
 */
package app.compose.lambdas2;

import android.content.Context;

import com.ixleto.iot.presentation.auth.sign_in.InputAuthKt;
import com.ixleto.iot.presentation.configurator.customattrs.DeviceAttributesScreenKt;
import com.ixleto.iot.presentation.device.localuserstable.LocalUsersTableKt;
import com.gardaria.core.application.auth.SignInViewModel;
import com.gardaria.core.application.configurator.custom_attrs.AttributeValueItem;
import com.gardaria.core.data.model.UserInfoItem;
import com.gardaria.core.domain.auth.IdentityType;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import z0.c0_2;

public final class UserAttributeDispatcher implements Function2 {

    public final /* synthetic */ int kind;
    /**
     * Holds the IdentityType for kind 0, the M0.s_2 value for kind 1 and the UserInfoItem for kind
     * 2.
     */
    public final /* synthetic */ Object item;
    /**
     * Holds the SignInViewModel for kind 0 and the AttributeValueItem for kind 1; it holds a
     * Context only for kind 2.
     */
    public final /* synthetic */ Object context;
    /**
     * Holds a Function0 for kind 0, a Function2 for kind 1 and the c0_2 value for kind 2.
     */
    public final /* synthetic */ Object onAction;
    public final /* synthetic */ boolean enabled;
    public final /* synthetic */ int index;

    /**
     * Kind 2 overload; index is forwarded second, right after the item and before enabled, unlike
     * the other two kinds.
     */
    public /* synthetic */ UserAttributeDispatcher(UserInfoItem userInfoItem, int index, boolean enabled, Context context, c0_2 state) {
        this.kind = 2;
        this.item = userInfoItem;
        this.index = index;
        this.enabled = enabled;
        this.context = context;
        this.onAction = state;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int kind = this.kind;
        int index = this.index;
        boolean enabled = this.enabled;
        Object action = this.onAction;
        Object ctx = this.context;
        Object data = this.item;
        // Kinds 0 and 1 have explicit cases; kind 2, the only other value the constructors set,
        // reaches the default branch.
        switch (kind) {
            case 0:
                return InputAuthKt.identityInputContent((IdentityType) data, (SignInViewModel) ctx, (Function0) action, enabled, index, (z0.n_2) composer, ((Integer) changed).intValue());
            case 1:
                return DeviceAttributesScreenKt.recomposeAttributeItem((M0.s_2) data, (AttributeValueItem) ctx, enabled, (Function2) action, index, (z0.n_2) composer, ((Integer) changed).intValue());
            default:
                return LocalUsersTableKt.userListTileContent((UserInfoItem) data, index, enabled, (Context) ctx, (c0_2) action, (z0.n_2) composer, ((Integer) changed).intValue());
        }
    }

    /**
     * Kind 1 overload; invoke passes enabled before the Function2 and passes index last, after the
     * Function2.
     */
    public /* synthetic */ UserAttributeDispatcher(M0.s_2 layoutState, AttributeValueItem attributeValueItem, boolean enabled, Function2 content, int index) {
        this.kind = 1;
        this.item = layoutState;
        this.context = attributeValueItem;
        this.enabled = enabled;
        this.onAction = content;
        this.index = index;
    }

    public /* synthetic */ UserAttributeDispatcher(IdentityType identityType, SignInViewModel signInViewModel, Function0 action, boolean enabled, int index) {
        this.kind = 0;
        this.item = identityType;
        this.context = signInViewModel;
        this.onAction = action;
        this.enabled = enabled;
        this.index = index;
    }
}
