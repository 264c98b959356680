/*
 * Receives a permission request result as a Map and forwards it to the TransportActivity. owner 0
 * goes to onPermissionsResult, and any other value goes to onAdditionalPermissionsResult.
 */
package transport.callback;

import androidx.activity.result.ActivityResultCallback;

import com.gardaria.transport.core.utils.TransportActivity;

import java.util.Map;

public final class TransportActivityCallback implements ActivityResultCallback {

    public final int owner;
    public final TransportActivity activity;

    public TransportActivityCallback(TransportActivity activity, int ownerId) {
        this.owner = ownerId;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object result) {
        // The result must be a Map, or the cast throws; the map is passed on as received.
        Map permissions = (Map) result;
        switch (owner) {
            case 0:
                TransportActivity.onPermissionsResult(activity, permissions);
                return;
            default:
                TransportActivity.onAdditionalPermissionsResult(activity, permissions);
                return;
        }
    }
}
