/*
 * Holds the inputs for one of three row renderers and presents them as a two-argument function
 * taking a Composer and an int. subject, detail and target are typed Object because their roles
 * depend on the variant. For variants 0 and 1 they hold two Strings and a Function0; for variant 2
 * they hold a UserInfoItem, a Function2 and a UserViewModel. invoke casts them back according to
 * the variant, so each constructor must match its branch.
 */
package ui.composables;

import com.ixleto.iot.presentation.device.localuserstable.LocalUsersTableKt;
import com.ixleto.iot.presentation.devices.DeviceCategoriesScreenKt;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.data.model.UserInfoItem;
import com.gardaria.core.widgets.layouts.EditTileKt;

import td.Function0;
import td.Function2;

import z0.Composer;

public final class EditTileLambda implements Function2 {
    // selects which call invoke performs
    public final int variant;
    public final Object subject;
    public final int number;
    public final boolean flag;
    public final Object detail;
    public final Object target;
    public final int changedFlags;

    /**
     * Here i3 becomes variant, i becomes number and i2 becomes changedFlags, so (..., 3, 0, 1)
     * stores number 3 and calls renderCategoryItem. Only variants 0 and 1 suit this constructor.
     * Any other value reaches the default branch, which casts a non-null String subject to
     * UserInfoItem and throws ClassCastException.
     */
    public EditTileLambda(String str, String str2, boolean z, Function0 function0, int i, int i2, int i3) {
        this.variant = i3;
        this.subject = str;
        this.number = i;
        this.flag = z;
        this.detail = str2;
        this.target = function0;
        this.changedFlags = i2;
    }

    /**
     * Fixes variant 2, matching the renderUserRow branch that casts detail to Function2 and target
     * to UserViewModel.
     */
    public EditTileLambda(UserInfoItem userInfoItem, int i, boolean z, Function2 function2, UserViewModel userViewModel, int i2) {
        this.variant = 2;
        this.subject = userInfoItem;
        this.number = i;
        this.flag = z;
        this.detail = function2;
        this.target = userViewModel;
        this.changedFlags = i2;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.variant) {
            case 0:
                return EditTileKt.renderEditTile((String) this.subject, (String) this.detail, this.flag, (Function0) this.target, this.number, this.changedFlags, (Composer) p0, ((Integer) p1).intValue());
            case 1:
                return DeviceCategoriesScreenKt.renderCategoryItem((String) this.subject, (String) this.detail, this.flag, (Function0) this.target, this.number, this.changedFlags, (Composer) p0, ((Integer) p1).intValue());
            default:
                return LocalUsersTableKt.renderUserRow((UserInfoItem) this.subject, this.number, this.flag, (Function2) this.detail, (UserViewModel) this.target, this.changedFlags, (Composer) p0, ((Integer) p1).intValue());
        }
    }
}
