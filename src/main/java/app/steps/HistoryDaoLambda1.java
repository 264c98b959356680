/*
 * Binds a long and two objects to a one-argument body. Kind 0 casts both objects to Q0_2 and draws
 * a recording arc on the V0.e_2 argument. Any other kind reads the first object as a String and
 * the second as the DAO, and runs the before-timestamp select on the E3.a argument.
 */
package app.steps;

import E3.a;

import com.ixleto.iot.presentation.voice.dialog.VoiceDialogWidgetKt;
import com.gardaria.core.data.db.dao.DeviceHistoryDao_Impl;

import z0.Q0_2;

public final class HistoryDaoLambda1 implements td.d_2 {
    public final long key;
    public final Object first;
    public final Object second;
    // Selects the lambda body run by invoke.
    public final int kind;

    public HistoryDaoLambda1(long j, Object obj, Object obj2, int i) {
        this.kind = i;
        this.key = j;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return VoiceDialogWidgetKt.drawRecordingArc(this.key, (Q0_2) this.first, (Q0_2) this.second, (V0.e_2) obj);
            default:
                return DeviceHistoryDao_Impl.selectBeforeTimestampOnConnection(this.key, (String) this.first, (DeviceHistoryDao_Impl) this.second, (a) obj);
        }
    }
}
