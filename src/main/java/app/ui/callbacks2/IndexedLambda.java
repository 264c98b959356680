/*
 * Binds a fixed index into a Function1 and routes each call to one of fifteen helpers by kind.
 * Kind 0 combines the index with an Integer argument. Kinds 1 to 3 pass it with an F3.a value to
 * database helpers, and kind 5 with a ScheduleRoom. Kinds 6 and up pass it with an E3.a value to
 * user body or user weight DAO helpers. PredicatePlainLambda wraps instances of this class as a
 * Predicate.
 */
package app.ui.callbacks2;

import androidx.room.support.AutoClosingRoomOpenHelper;

import com.ixleto.iot.presentation.debug.uitest.UiTestSettingsScreenKt;
import com.ixleto.iot.presentation.device.schedule.editor.ScheduleEditorScreenKt;
import com.ixleto.iot.presentation.device.schedule.editor.ScheduleRoom;
import com.gardaria.core.data.db.dao.UserBodyDao_Impl;
import com.gardaria.core.data.db.dao.UserWeightDao_Impl;

import kotlin.jvm.functions.Function1;

public final class IndexedLambda implements Function1 {

    public final int kind;
    public final int index;

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        // The argument's type must match the kind, or the cast in that case throws
        // ClassCastException.
        switch (kind) {
            case 0:
                return UiTestSettingsScreenKt.applyIndex(this.index, ((Integer) value).intValue());
            case 1:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.D(this.index, (F3.a) value);
            case 2:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.F(this.index, (F3.a) value);
            case 3:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.G(this.index, (F3.a) value);
            // Kind 4 always throws IndexOutOfBoundsException naming the stored index; for example,
            // index 7 gives "Collection doesn't contain element at index 7.". The argument is
            // unboxed first, so a null argument throws NullPointerException instead.
            case 4:
                ((Integer) value).intValue();
                throw new IndexOutOfBoundsException("Collection doesn't contain element at index " + this.index + ".");
            case 5:
                return ScheduleEditorScreenKt.applyRoomIndex(this.index, (ScheduleRoom) value);
            case 6:
                return UserBodyDao_Impl.queryWithIndex(this.index, (E3.a) value);
            case 7:
                return UserWeightDao_Impl.findWithIndex(this.index, (E3.a) value);
            case 8:
                return UserWeightDao_Impl.fetchWithIndex(this.index, (E3.a) value);
            case 9:
                return UserWeightDao_Impl.loadWithIndex(this.index, (E3.a) value);
            case 10:
                return UserWeightDao_Impl.readWithIndex(this.index, (E3.a) value);
            case 11:
                return UserWeightDao_Impl.selectWithIndex(this.index, (E3.a) value);
            case 12:
                return UserWeightDao_Impl.getWithIndex(this.index, (E3.a) value);
            case 13:
                return UserWeightDao_Impl.queryWithIndex(this.index, (E3.a) value);
            // Every kind above 13 reaches the weight DAO lookup helper.
            default:
                return UserWeightDao_Impl.lookupWithIndex(this.index, (E3.a) value);
        }
    }

    /**
     * Parameters run index, then kind; both are int, so swapped arguments compile without error.
     */
    public IndexedLambda(int index, int kind) {
        this.kind = kind;
        this.index = index;
    }
}
