/*
 * Captures one label string so any of four text composables can be drawn through a two-argument
 * function. The Composer and Integer arguments arrive at invoke time.
 */
package app.devices.navigation;

import androidx.compose.runtime.Composer;

import com.ixleto.iot.presentation.devices.AddDeviceScreenKt;
import com.ixleto.iot.presentation.profile.account.AccountSecurityScreenKt;
import com.ixleto.iot.presentation.profile.devicetest.DeviceTestsScreenKt;

import kotlin.jvm.functions.Function2;

public final class LabelledScreenFunction implements Function2 {
    public final int index;
    public final String label;

    public LabelledScreenFunction(String label, int index) {
        this.index = index;
        this.label = label;
    }

    @Override
    public Object invoke(Object a, Object b) {
        // The construction index selects the composable: 0 to 2 map one-to-one, and every other
        // value draws the editor label.
        return switch (this.index) {
            case 0 -> AddDeviceScreenKt.categoryTitleText(label, (Composer) a, (Integer) b);
            case 1 -> AccountSecurityScreenKt.renderPhoneText(label, (Composer) a, (Integer) b);
            case 2 -> AccountSecurityScreenKt.renderEmailText(label, (Composer) a, (Integer) b);
            default -> DeviceTestsScreenKt.invokeEditorLabel(label, (Composer) a, (Integer) b);
        };
    }
}
