/*
 * Two-argument callback that forwards its stored Locale and both call arguments to one of two
 * static screen functions, picked by kind (0 selects t, anything else i).
 */
package app.account.ui;

import com.ixleto.iot.presentation.profile.account.AccountSecurityScreenKt;

import java.util.Locale;

import td.f_2;

import z0.n_2;

public final class AccountSecurityFunction implements f_2 {
    public final int kind;
    public final Locale locale;

    public AccountSecurityFunction(Locale locale, int kind) {
        this.kind = kind;
        this.locale = locale;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        Locale locale = this.locale;
        // A null p2 throws on unboxing, and a wrong type for either argument throws
        // ClassCastException.
        n_2 composer = (n_2) p1;
        int changed = (Integer) p2;
        switch (kind) {
            case 0:
                return AccountSecurityScreenKt.t(locale, composer, changed);
            default:
                return AccountSecurityScreenKt.i(locale, composer, changed);
        }
    }
}
