/*
 * Sends a three-argument call to one of thirty content functions of the map, UI test settings,
 * voice settings, access control, expendables, EvtaLor and history widget screens. The selector
 * given at construction is the only state and nothing else is captured, so all instances with the
 * same selector behave the same. invoke casts its first argument to the receiver type the target
 * takes (Boolean, c0_2, x or f0.c_2), the second to Composer and the third to Integer. It returns
 * whatever the target returns.
 */
package app.ui.lambdas2;

import androidx.compose.runtime.Composer;

import com.ixleto.iot.presentation.debug.uitest.ComposableSingletons$UiTestSettingsScreenKt;
import com.ixleto.iot.presentation.device.acl.ComposableSingletons$AccessControlScreenKt;
import com.ixleto.iot.presentation.device.expendables.ComposableSingletons$ExpendablesScreenKt;
import com.ixleto.iot.presentation.device.evtalor.ComposableSingletons$EvtaLorScreenKt;
import com.ixleto.iot.presentation.device.history.ComposableSingletons$HistoryWidgetKt;
import com.ixleto.iot.presentation.voice.settings.ComposableSingletons$AppVoiceSettingsScreenKt;
import com.gardaria.core.presentation.map.ComposableSingletons$MapScreenKt;

import d0.c0_2;
import d0.x;

import kotlin.jvm.functions.Function3;

public final class ComposableSingletonLambda3 implements Function3 {
    /**
     * Chooses the branch in invoke: values 0 through 28 each pick one target, and every other
     * value, including 29 and negatives, falls to the default branch.
     */
    public final int selector;

    public ComposableSingletonLambda3(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (selector) {
            // Case 0 is the only branch whose first argument is a Boolean; any other type passed
            // here throws ClassCastException before the target runs.
            case 0:
                return ComposableSingletons$MapScreenKt.booleanContentLambda((Boolean) obj, (Composer) obj2, (Integer) obj3);
            case 1:
                // Cases 1 through 8 share the c0_2 receiver type and differ only in which map
                // screen function runs, so renumbering them changes the function existing
                // selectors reach.
                return ComposableSingletons$MapScreenKt.scopeContentLambda1((c0_2) obj, (Composer) obj2, (Integer) obj3);
            case 2:
                return ComposableSingletons$MapScreenKt.scopeContentLambda2((c0_2) obj, (Composer) obj2, (Integer) obj3);
            case 3:
                return ComposableSingletons$MapScreenKt.scopeContentLambda3((c0_2) obj, (Composer) obj2, (Integer) obj3);
            case 4:
                return ComposableSingletons$MapScreenKt.scopeContentLambda4((c0_2) obj, (Composer) obj2, (Integer) obj3);
            case 5:
                return ComposableSingletons$MapScreenKt.scopeContentLambda5((c0_2) obj, (Composer) obj2, (Integer) obj3);
            case 6:
                return ComposableSingletons$MapScreenKt.scopeContentLambda6((c0_2) obj, (Composer) obj2, (Integer) obj3);
            case 7:
                return ComposableSingletons$MapScreenKt.scopeContentLambda7((c0_2) obj, (Composer) obj2, (Integer) obj3);
            case 8:
                return ComposableSingletons$MapScreenKt.scopeContentLambda8((c0_2) obj, (Composer) obj2, (Integer) obj3);
            case 9:
                // Cases 9 to 11 are the only ones whose first argument is cast to x.
                return ComposableSingletons$UiTestSettingsScreenKt.scopeContentLambda0((x) obj, (Composer) obj2, (Integer) obj3);
            case 10:
                return ComposableSingletons$UiTestSettingsScreenKt.scopeContentLambda1((x) obj, (Composer) obj2, (Integer) obj3);
            case 11:
                return ComposableSingletons$UiTestSettingsScreenKt.scopeContentLambda2((x) obj, (Composer) obj2, (Integer) obj3);
            case 12:
                // From here most cases take an f0.c_2 first argument; 14, 24, 25 and 26 take c0_2
                // instead, so check the cast when adding or moving a case.
                return ComposableSingletons$AppVoiceSettingsScreenKt.itemContentLambda0((f0.c_2) obj, (Composer) obj2, (Integer) obj3);
            case 13:
                return ComposableSingletons$AppVoiceSettingsScreenKt.itemContentLambda1((f0.c_2) obj, (Composer) obj2, (Integer) obj3);
            case 14:
                return ComposableSingletons$AppVoiceSettingsScreenKt.scopeContentLambda0((c0_2) obj, (Composer) obj2, (Integer) obj3);
            case 15:
                return ComposableSingletons$AppVoiceSettingsScreenKt.itemContentLambda2((f0.c_2) obj, (Composer) obj2, (Integer) obj3);
            case 16:
                return ComposableSingletons$AppVoiceSettingsScreenKt.itemContentLambda3((f0.c_2) obj, (Composer) obj2, (Integer) obj3);
            case 17:
                return ComposableSingletons$AppVoiceSettingsScreenKt.itemContentLambda4((f0.c_2) obj, (Composer) obj2, (Integer) obj3);
            case 18:
                return ComposableSingletons$AppVoiceSettingsScreenKt.itemContentLambda5((f0.c_2) obj, (Composer) obj2, (Integer) obj3);
            case 19:
                return ComposableSingletons$AppVoiceSettingsScreenKt.itemContentLambda6((f0.c_2) obj, (Composer) obj2, (Integer) obj3);
            case 20:
                return ComposableSingletons$AppVoiceSettingsScreenKt.itemContentLambda7((f0.c_2) obj, (Composer) obj2, (Integer) obj3);
            case 21:
                return ComposableSingletons$AppVoiceSettingsScreenKt.itemContentLambda8((f0.c_2) obj, (Composer) obj2, (Integer) obj3);
            case 22:
                return ComposableSingletons$AppVoiceSettingsScreenKt.itemContentLambda9((f0.c_2) obj, (Composer) obj2, (Integer) obj3);
            case 23:
                return ComposableSingletons$AccessControlScreenKt.itemContentLambda0((f0.c_2) obj, (Composer) obj2, (Integer) obj3);
            case 24:
                return ComposableSingletons$AccessControlScreenKt.scopeContentLambda0((c0_2) obj, (Composer) obj2, (Integer) obj3);
            case 25:
                return ComposableSingletons$AccessControlScreenKt.scopeContentLambda1((c0_2) obj, (Composer) obj2, (Integer) obj3);
            case 26:
                return ComposableSingletons$ExpendablesScreenKt.scopeContentLambda0((c0_2) obj, (Composer) obj2, (Integer) obj3);
            case 27:
                return ComposableSingletons$EvtaLorScreenKt.itemContentLambda0((f0.c_2) obj, (Composer) obj2, (Integer) obj3);
            case 28:
                return ComposableSingletons$HistoryWidgetKt.itemContentLambda0((f0.c_2) obj, (Composer) obj2, (Integer) obj3);
            // The default serves selector 29 and any out-of-range value alike, so a selector such
            // as 40 reaches the history widget function rather than throwing.
            default:
                return ComposableSingletons$HistoryWidgetKt.itemContentLambda1((f0.c_2) obj, (Composer) obj2, (Integer) obj3);
        }
    }
}
