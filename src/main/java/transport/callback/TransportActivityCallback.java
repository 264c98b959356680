package transport.callback;

import androidx.activity.result.ActivityResultCallback;

import com.gardaria.transport.core.utils.TransportActivity;

import java.util.Map;

/**
 * Forwards a permission result map to TransportActivity; owner 0 uses onPermissionsResult and any
 * other value onAdditionalPermissionsResult.
 */
public final class TransportActivityCallback implements ActivityResultCallback {

    public final int owner;
    public final TransportActivity spec;

    public TransportActivityCallback(TransportActivity activity, int ownerId) {
        this.owner = ownerId;
        this.spec = activity;
    }

    @Override
    public final void onActivityResult(Object action) {
        // The result must be a Map, otherwise the cast throws.
        Map state = (Map) action;
        switch (owner) {
            case 0:
                TransportActivity.onPermissionsResult(spec, state);
                return;
            default:
                TransportActivity.onAdditionalPermissionsResult(spec, state);
                return;
        }
    }
}
