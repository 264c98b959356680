/*
 * Adapts two lazy-list content functions, settings and FAQ, to a three-argument Function3. A
 * captured item list is paired with the scope, Composer and int flags supplied at invoke time, and
 * the variant picks the target.
 */
package app.lambda;

import com.ixleto.iot.presentation.profile.faq.FaqScreenKt;
import com.ixleto.iot.presentation.profile.settings.AppSettingsScreenKt;

import layout.AccessControlScope;
import layout.ContentScope;

import java.util.List;

import functions.Function3;

import runtime.Composer;

public final class SettingsFaqLambda implements Function3 {
    public final int variant;
    /**
     * Passed on as the same reference. This class neither copies nor checks it, so an empty or
     * null list reaches the content function as it is.
     */
    public final List items;

    public SettingsFaqLambda(int variant, List items) {
        this.variant = variant;
        this.items = items;
    }

    @Override // functions.Function3
    public final Object invoke(Object p1, Object p2, Object p3) {
        // p1's expected type depends on the variant: an AccessControlScope for settings and a
        // ContentScope for FAQ. p3 must be a non-null Integer.
        switch (this.variant) {
            case 0:
                return AppSettingsScreenKt.settingsListContent(this.items, (AccessControlScope) p1, (Composer) p2, ((Integer) p3).intValue());
            default:
                return FaqScreenKt.faqListContent(this.items, (ContentScope) p1, (Composer) p2, ((Integer) p3).intValue());
        }
    }
}
