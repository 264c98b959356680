/*
 * Single-argument callback bound to a MainActivity: kind 0 treats the value as a UiTestConfig, any
 * other kind as a UserProfile, and the handler's result is returned.
 */
package app.ui.listeners;

import com.ixleto.iot.presentation.MainActivity;
import com.gardaria.core.data.model.UserProfile;
import com.gardaria.core.domain.uitest.data.UiTestConfig;

import functions.Function1;

public final class MainActivityCallback implements Function1 {
    public final int kind;
    public final MainActivity activity;

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        MainActivity activity = this.activity;
        switch (kind) {
            case 0:
                // A value of the wrong type throws ClassCastException before the handler runs.
                return MainActivity.onUiTestConfigReady(activity, (UiTestConfig) value);
            default:
                return MainActivity.onUserProfileChanged(activity, (UserProfile) value);
        }
    }

    public MainActivityCallback(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
