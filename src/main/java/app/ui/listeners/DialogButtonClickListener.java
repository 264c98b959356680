/*
 * Dialog button listener that captures no object and forwards the dialog and the pressed button to
 * one of four static MainActivity handlers: kind 0 for BLE permissions, 1 for location
 * permissions, 2 for cancelling the enable-location dialog, and any other kind for the
 * notification permission.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.ixleto.iot.presentation.MainActivity;

public final class DialogButtonClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                MainActivity.onBlePermissionsDismissed(dialog, which);
                return;
            case 1:
                MainActivity.onLocationPermissionsDismissed(dialog, which);
                return;
            case 2:
                MainActivity.onEnableLocationDialogCancelled(dialog, which);
                return;
            default:
                MainActivity.onNotificationPermissionDismissed(dialog, which);
                return;
        }
    }

    public DialogButtonClickListener(int kind) {
        this.kind = kind;
    }
}
