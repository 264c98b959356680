/*
 * Binds one UserDeviceItem to three three-argument bodies: a device card in the voice dialog
 * widget, the sharing QR code content and the sharing content. The first invoke argument is cast
 * to a different scope type in each branch, the second is cast to n_2 and the third is unboxed.
 */
package app.steps;

import com.ixleto.iot.presentation.device.acl.SharingScreenKt;
import com.ixleto.iot.presentation.voice.dialog.VoiceDialogWidgetKt;
import com.gardaria.core.data.model.UserDeviceItem;

import d0.s_2;
import d0.u;
import d0.x;

import z0.n_2;

public final class SharingLambda3 implements td.g_2 {
    // Selects the lambda body run by invoke.
    public final int kind;
    public final UserDeviceItem item;

    /**
     * Here kind comes first, so new SharingLambda3(1, item) selects shareQrCodeContent, which
     * needs a u as its first invoke argument.
     */
    public SharingLambda3(int i, UserDeviceItem userDeviceItem) {
        this.kind = i;
        this.item = userDeviceItem;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0:
                x accessControlScope = (x) obj;
                n_2 composer = (n_2) obj2;
                int intValue = ((Integer) obj3).intValue();
                return VoiceDialogWidgetKt.renderDeviceCard(this.item, accessControlScope, composer, intValue);
            case 1:
                u shareScope = (u) obj;
                n_2 composer2 = (n_2) obj2;
                int intValue2 = ((Integer) obj3).intValue();
                return SharingScreenKt.shareQrCodeContent(this.item, shareScope, composer2, intValue2);
            // Kind 2, and all other values outside 0 and 1, require an s_2 first argument.
            default:
                s_2 columnScope = (s_2) obj;
                n_2 composer3 = (n_2) obj2;
                int intValue3 = ((Integer) obj3).intValue();
                return SharingScreenKt.sharingContent(this.item, columnScope, composer3, intValue3);
        }
    }
}
