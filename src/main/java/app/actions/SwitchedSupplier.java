/*
 * Wraps a C_2 state as a supplier with a no-argument invoke. Depending on variant, invoke asks a
 * news, chat or number-picker helper for a value derived from the state, or reads a value obtained
 * from the state's list.
 */
package app.actions;

import com.ixleto.iot.presentation.profile.news.NewsScreenKt;
import com.ixleto.iot.presentation.profile.support.feedback.ChatScreenKt;
import com.gardaria.core.presentation.widgets.NumberPickerKt;

import f0.C_2;
import f0.i_2;
import f0.t_2;
import f0.u;

import fd.o_2;

import java.util.List;

public final class SwitchedSupplier implements td.a {
    // selects which body invoke() runs
    public final int variant;
    public final C_2 state;

    public SwitchedSupplier(C_2 state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override // td.a
    public final Object invoke() {
        int variant = this.variant;
        C_2 state = this.state;
        switch (variant) {
            case 0:
                return NewsScreenKt.isReachedBottom(state);
            case 1:
                return ChatScreenKt.chatListDerivedValue(state);
            case 2:
                return NumberPickerKt.getFirstPickerValue(state);
            case 3:
                return NumberPickerKt.getSecondPickerValue(state);
            default:
                // Takes state.h() as a t_2, hands its k list to o_2.R0 and casts the result to
                // i_2. A null result passes that cast and is caught by the check below, so this
                // branch returns null rather than throwing.
                i_2 stateEntry = (i_2) o_2.R0((List) ((t_2) state.h()).k);
                if (stateEntry != null) {
                    return ((u) stateEntry).l;
                }
                return null;
        }
    }
}
