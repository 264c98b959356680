/*
 * Bundles two untyped objects with a selector, so one Function0 class can stand for six unrelated
 * deferred calls. These are the profile display name, a firmware chunk write, a clipboard copy,
 * log sharing, a profile save and a slider change. The selector decides how first and second are
 * cast and in which order they are passed.
 */
package app.profile.actions;

import android.content.Context;

import com.ixleto.iot.application.profile.devicetest.DeviceTestViewModel;
import com.ixleto.iot.application.profile.edit.EditProfileViewModel;
import com.ixleto.iot.presentation.profile.ProfileScreenKt;
import com.ixleto.iot.presentation.profile.about.AboutScreenKt;
import com.ixleto.iot.presentation.profile.devicetest.DeviceTestsScreenKt;
import com.ixleto.iot.presentation.profile.edit.EditProfileScreenKt;
import com.gardaria.transport.firmware.core.FirmwareConnectionUpdater;

import common.Pair2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import uistate.ComposeState;
import uistate.ProgressValueState;

public final class ProfileScreenAction implements Function0 {
    public final int switching_field;
    public final Object first;
    public final Object second;

    /**
     * Stores both objects as given, so first may be any type its case casts to, such as the
     * updater in case 1 or the Function1 in the default case.
     */
    public ProfileScreenAction(int i, Object obj, Object obj2) {
        this.switching_field = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * The Context becomes first and obj becomes second, which matches cases 0, 2, 3 and 4, all of
     * which read the Context from first.
     */
    public ProfileScreenAction(Object obj, Context context, int i) {
        this.switching_field = i;
        this.second = obj;
        this.first = context;
    }

    @Override
    public final Object invoke() {
        // A mismatch between selector and contents throws ClassCastException, for example selector
        // 1 holding a Context. Any selector above 4, or below 0, reaches the slider case.
        switch (this.switching_field) {
            case 0:
                return ProfileScreenKt.getProfileDisplayName((Context) this.first, (ComposeState) this.second);
            case 1:
                return FirmwareConnectionUpdater.writeChunk((FirmwareConnectionUpdater) this.first, (byte[]) this.second);
            case 2:
                return AboutScreenKt.copyToClipboard((Pair2) this.second, (Context) this.first);
            case 3:
                return DeviceTestsScreenKt.invokeShareLog((Context) this.first, (DeviceTestViewModel) this.second);
            case 4:
                return EditProfileScreenKt.saveProfile((EditProfileViewModel) this.second, (Context) this.first);
            default:
                return EditProfileScreenKt.onSliderValueChanged((Function1) this.first, (ProgressValueState) this.second);
        }
    }
}
