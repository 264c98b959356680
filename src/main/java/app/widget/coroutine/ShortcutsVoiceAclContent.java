/*
 * Packs three unrelated bodies behind one invoke: a row of shortcut buttons, a save button on the
 * device voice screen and an access level card on the access-control screen. Each constructor sets
 * a fixed variant and stores two differently typed values in the Object fields payload and value,
 * which invoke casts back by variant. The first argument must match too: t_2 for variant 0, s_2
 * for 1 and x for 2.
 */
package app.widget.coroutine;

import W2.t_2;

import com.ixleto.iot.application.voice.device.DeviceVoiceViewModel;
import com.ixleto.iot.presentation.appwidget.widget.ShortcutsKt;
import com.ixleto.iot.presentation.device.acl.AccessControlScreenKt;
import com.ixleto.iot.presentation.voice.device.settings.DeviceVoiceScreenKt;

import d0.s_2;
import d0.x;

import java.util.List;

import td.d_2;
import td.g_2;

import z0.Q0_2;
import z0.c0_2;
import z0.n_2;

public final class ShortcutsVoiceAclContent implements g_2 {
    // Selects which composable body invoke() delegates to.
    public final int variant;
    /**
     * A List, a DeviceVoiceViewModel or a d_2, for variants 0, 1 and 2 respectively.
     */
    public final Object payload;
    /**
     * A String for variants 0 and 2; for variant 1 it holds the c0_2 passed in.
     */
    public final Object value;
    public final boolean enabled;

    public ShortcutsVoiceAclContent(String str, boolean enabled, List list) {
        this.variant = 0;
        this.payload = list;
        this.value = str;
        this.enabled = enabled;
    }

    public ShortcutsVoiceAclContent(boolean enabled, DeviceVoiceViewModel deviceVoiceViewModel, c0_2 state) {
        this.variant = 1;
        this.enabled = enabled;
        this.payload = deviceVoiceViewModel;
        this.value = state;
    }

    public ShortcutsVoiceAclContent(String str, boolean enabled, d_2 function) {
        this.variant = 2;
        this.value = str;
        this.enabled = enabled;
        this.payload = function;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // variant is set only by the constructors, to 0, 1 or 2, so the default branch here serves
        // variant 2.
        switch (this.variant) {
            case 0:
                t_2 appWidgetRowScope = (t_2) obj;
                n_2 composer = (n_2) obj2;
                int intValue = ((Integer) obj3).intValue();
                return ShortcutsKt.renderRowShortcutButtons((List) this.payload, (String) this.value, this.enabled, appWidgetRowScope, composer, intValue);
            case 1:
                s_2 columnScope = (s_2) obj;
                n_2 composer2 = (n_2) obj2;
                int intValue2 = ((Integer) obj3).intValue();
                // The stored c0_2 is cast to Q0_2 here, so the object given to the second
                // constructor must also be a Q0_2, or this cast throws.
                return DeviceVoiceScreenKt.saveButton(this.enabled, (DeviceVoiceViewModel) this.payload, (Q0_2) this.value, columnScope, composer2, intValue2);
            default:
                x accessControlScope = (x) obj;
                n_2 composer3 = (n_2) obj2;
                int intValue3 = ((Integer) obj3).intValue();
                return AccessControlScreenKt.accessLevelItemCard((String) this.value, this.enabled, (d_2) this.payload, accessControlScope, composer3, intValue3);
        }
    }
}
