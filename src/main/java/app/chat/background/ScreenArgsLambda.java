/*
 * Captures every argument of one of two composables so Compose can call it again during
 * recomposition with a fresh composer and change flags. Each constructor fixes kind and fills the
 * shared untyped fields. invoke casts the fields back and forwards them in the same order the
 * constructor received them. The field names fit the firmware uploader; for the chat content the
 * same fields carry unrelated values, such as the two lists held in firmware and version.
 */
package app.chat.background;

import android.net.Uri;

import androidx.compose.runtime.Composer;

import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.device.firmware.FirmwareUploaderScreenKt;
import com.ixleto.iot.presentation.profile.support.feedback.ChatScreenKt;
import com.gardaria.core.api.ApiService;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.data.model.FirmwareType;
import com.gardaria.core.ui.MainViewModel;
import com.gardaria.transport.core.models.DeviceFirmware;
import com.gardaria.transport.firmware.core.FirmwareViewModel;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import app.compose.theme.a4_2;

// Restart lambda shared by the chat content (kind 0) and the firmware uploader screen (kind 1).
public final class ScreenArgsLambda implements Function2 {

    /**
     * Set only by the constructors: 1 for the firmware uploader, 0 for the chat content.
     */
    public final int kind;
    public final Object host;
    public final Object manager;
    public final Object service;
    public final String label;
    public final Object path;
    public final Object index;
    public final Object number;
    public final Object firmware;
    public final Object version;
    public final Object type;
    public final Function1 onChange;
    public final Object firmwareViewModel;
    public final Object mainViewModel;
    /**
     * Three ints passed back unchanged to the target, followed by the changed value given to
     * invoke.
     */
    public final int bits1;
    public final int bits2;
    public final int bits3;

    public ScreenArgsLambda(MainActivity host, DeviceManager manager, ApiService service, String label, Uri path, String index, Integer number, DeviceFirmware firmware, String version, FirmwareType type, Function1 onChange, FirmwareViewModel firmwareViewModel, MainViewModel mainViewModel, int bits1, int bits2, int bits3) {
        this.kind = 1;
        this.host = host;
        this.manager = manager;
        this.service = service;
        // label is the only field typed String here, and both targets use it as a String.
        this.label = label;
        this.path = path;
        this.index = index;
        this.number = number;
        this.firmware = firmware;
        this.version = version;
        this.type = type;
        this.onChange = onChange;
        this.firmwareViewModel = firmwareViewModel;
        this.mainViewModel = mainViewModel;
        this.bits1 = bits1;
        this.bits2 = bits2;
        this.bits3 = bits3;
    }

    /**
     * For chat content, parameters are stored out of field-name order; for example, the Function2
     * goes to firmwareViewModel and the last Function0 goes to number. invoke reads them back in
     * this parameter order.
     */
    public ScreenArgsLambda(l5.p host, a4_2 manager, Function0 service, List firmware, List version, String label, Function1 onChange, Function1 type, Function0 path, Function0 index, Function2 firmwareViewModel, Function3 mainViewModel, Function0 number, int bits1, int bits2, int bits3) {
        this.kind = 0;
        this.host = host;
        this.manager = manager;
        this.service = service;
        this.firmware = firmware;
        this.version = version;
        this.label = label;
        this.onChange = onChange;
        this.type = type;
        this.path = path;
        this.index = index;
        this.firmwareViewModel = firmwareViewModel;
        this.mainViewModel = mainViewModel;
        this.number = number;
        this.bits1 = bits1;
        this.bits2 = bits2;
        this.bits3 = bits3;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0: {
                return ChatScreenKt.recomposeChatScreenContent((l5.p)this.host, (a4_2)this.manager, (Function0)this.service, (List)this.firmware, (List)this.version, (String)this.label, (Function1)this.onChange, (Function1)this.type, (Function0)this.path, (Function0)this.index, (Function2)this.firmwareViewModel, (Function3)this.mainViewModel, (Function0)this.number, (int)this.bits1, (int)this.bits2, (int)this.bits3, (Composer)composer, (int)changed);

            }
            // Any kind other than 0 lands here; since the constructors only set 0 or 1, this
            // branch runs for the firmware uploader.
            default: {
                return FirmwareUploaderScreenKt.updateFirmwareUploaderScreen((MainActivity)this.host, (DeviceManager)this.manager, (ApiService)this.service, (String)this.label, (Uri)this.path, (String)this.index, (Integer)this.number, (DeviceFirmware)this.firmware, (String)this.version, (FirmwareType)this.type, (Function1)this.onChange, (FirmwareViewModel)this.firmwareViewModel, (MainViewModel)this.mainViewModel, (int)this.bits1, (int)this.bits2, (int)this.bits3, (Composer)composer, (int)changed);

            }
        }
    }
}
