/*
 * Dialog button listener holding one target object whose type depends on kind: kinds 0 to 2 treat
 * it as a MainActivity and forward the dialog and button to its confirm handlers, while any other
 * kind treats it as an ActivityHolder and finishes the held activity.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import app.imaging.ActivityHolder;

import com.ixleto.iot.presentation.MainActivity;

public final class MainActivityClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                MainActivity.onBlePermissionsConfirmed((MainActivity) target, dialog, which);
                return;
            case 1:
                MainActivity.onLocationEnableConfirmed((MainActivity) target, dialog, which);
                return;
            case 2:
                MainActivity.onNotificationPermissionConfirmed((MainActivity) target, dialog, which);
                return;
            default:
                // The dialog and button index are ignored in this branch.
                ActivityHolder activityHolder = (ActivityHolder) target;
                activityHolder.activity.finish();
                return;
        }
    }

    public MainActivityClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
