/*
 * Pairs a screen-state holder with a kind; invoking the callback passes the holder to one of two
 * static functions on AccountSecurityScreenKt.
 */
package app.account.ui;

import com.ixleto.iot.presentation.profile.account.AccountSecurityScreenKt;

import o3.H_2;

public final class AccountSecurityAction implements td.a {
    public final int kind;
    public final H_2 holder;

    public AccountSecurityAction(H_2 screenState, int kind) {
        this.kind = kind;
        this.holder = screenState;
    }

    @Override
    public final Object invoke() {
        // Only 0 selects b; every other kind selects a.
        switch (this.kind) {
            case 0:
                return AccountSecurityScreenKt.b(this.holder);
            default:
                return AccountSecurityScreenKt.a(this.holder);
        }
    }
}
