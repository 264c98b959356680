/*
 * Applies a stored boolean to one value through a Function1, with kind choosing the helper. Kinds
 * 0 to 2 pass it with a UserProfile to the custom AI, custom intents or voice AI helper. Any other
 * kind passes it with an F3.a value to a database helper.
 */
package app.tasks;

import androidx.room.support.AutoClosingRoomOpenHelper;

import com.ixleto.iot.presentation.voice.settings.AppVoiceExperimentsScreenKt;
import com.gardaria.core.data.model.UserProfile;

import kotlin.jvm.functions.Function1;

public final class VoiceProfileLambda implements Function1 {

    public final int kind;
    public final boolean enabled;

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        boolean enabled = this.enabled;
        switch (kind) {
            case 0:
                return AppVoiceExperimentsScreenKt.withCustomAi(enabled, (UserProfile) value);
            case 1:
                return AppVoiceExperimentsScreenKt.withCustomIntents(enabled, (UserProfile) value);
            case 2:
                return AppVoiceExperimentsScreenKt.withVoiceAi(enabled, (UserProfile) value);
            default:
                // The argument must be an F3.a here, not a UserProfile, or the cast throws
                // ClassCastException.
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.E(enabled, (F3.a) value);
        }
    }

    public VoiceProfileLambda(boolean enabled, int kind) {
        this.kind = kind;
        this.enabled = enabled;
    }
}
