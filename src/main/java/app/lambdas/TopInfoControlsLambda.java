/*
 * Captures arguments for four info-style composables and replays them when invoke supplies the
 * final two values. Each of the four constructors hard-codes its own switchField and fills the
 * shared Object fields in different slots. A field such as modifierOrState may therefore hold a
 * string in one branch, a modifier in another and a state in a third. text, both long values,
 * changed and defaults occupy the same slots in every branch.
 */
package app.lambdas;

import com.ixleto.iot.presentation.voice.dialog.DialogHistoryKt;
import com.gardaria.core.presentation.controls.MiddleControlsKt;
import com.gardaria.core.presentation.controls.TopInfoControlsKt;

import d0.U_2;

public final class TopInfoControlsLambda implements td.f_2 {
    // Selects the call made by invoke; the Object fields hold different types per branch.
    public final int switchField;
    public final Object modifierOrState;
    public final String text;
    public final Object subtitleOrStyle;
    public final Object extra;
    public final long firstValue;
    public final long secondValue;
    public final Object callbackOrText;
    public final int changed;
    public final int defaults;

    /**
     * Branch 1 puts the modifier into extra and the third string into modifierOrState, the reverse
     * of the icon constructor below.
     */
    public TopInfoControlsLambda(M0.s_2 modifier, String str, String str2, String str3, long j, long j2, td.k_2 callback, int i, int i2) {
        this.switchField = 1;
        this.extra = modifier;
        this.text = str;
        this.subtitleOrStyle = str2;
        this.modifierOrState = str3;
        this.firstValue = j;
        this.secondValue = j2;
        this.callbackOrText = callback;
        this.changed = i;
        this.defaults = i2;
    }

    /**
     * Branch 2 puts the modifier into modifierOrState and the Integer into extra.
     */
    public TopInfoControlsLambda(M0.s_2 modifier, String str, String str2, Integer num, long j, long j2, td.k_2 callback, int i, int i2) {
        this.switchField = 2;
        this.modifierOrState = modifier;
        this.text = str;
        this.subtitleOrStyle = str2;
        this.extra = num;
        this.firstValue = j;
        this.secondValue = j2;
        this.callbackOrText = callback;
        this.changed = i;
        this.defaults = i2;
    }

    /**
     * Branch 0 takes no modifier; its five strings fill text, subtitleOrStyle, modifierOrState,
     * extra and callbackOrText in that order.
     */
    public TopInfoControlsLambda(String str, String str2, String str3, String str4, String str5, long j, long j2, int i, int i2) {
        this.switchField = 0;
        this.text = str;
        this.subtitleOrStyle = str2;
        this.modifierOrState = str3;
        this.extra = str4;
        this.callbackOrText = str5;
        this.firstValue = j;
        this.secondValue = j2;
        this.changed = i;
        this.defaults = i2;
    }

    /**
     * Branch 3 puts the style in subtitleOrStyle, the state in modifierOrState, the Long in extra
     * and the callback in callbackOrText.
     */
    public TopInfoControlsLambda(String str, long j, long j2, M0.f_2 style, U_2 state, Long l, td.f_2 function2, int i, int i2) {
        this.switchField = 3;
        this.text = str;
        this.firstValue = j;
        this.secondValue = j2;
        this.subtitleOrStyle = style;
        this.modifierOrState = state;
        this.extra = l;
        this.callbackOrText = function2;
        this.changed = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each case's casts mirror its constructor's slot layout, so changing which field a
        // constructor writes requires the same change in the matching case.
        switch (this.switchField) {
            case 0:
                return MiddleControlsKt.infoTextItemContent(this.text, (String) this.subtitleOrStyle, (String) this.modifierOrState, (String) this.extra, (String) this.callbackOrText, this.firstValue, this.secondValue, this.changed, this.defaults, (z0.n_2) obj, ((Integer) obj2).intValue());
            case 1:
                return TopInfoControlsKt.createTopInfoTextItemWidget((M0.s_2) this.extra, this.text, (String) this.subtitleOrStyle, (String) this.modifierOrState, this.firstValue, this.secondValue, (td.k_2) this.callbackOrText, this.changed, this.defaults, (z0.n_2) obj, ((Integer) obj2).intValue());
            case 2:
                return TopInfoControlsKt.createTopInfoIconItemWidget((M0.s_2) this.modifierOrState, this.text, (String) this.subtitleOrStyle, (Integer) this.extra, this.firstValue, this.secondValue, (td.k_2) this.callbackOrText, this.changed, this.defaults, (z0.n_2) obj, ((Integer) obj2).intValue());
            default:
                // Only the fourth constructor sets 3, so this branch reads back the style, state,
                // Long and callback it stored.
                return DialogHistoryKt.showMessageCard(this.text, this.firstValue, this.secondValue, (M0.f_2) this.subtitleOrStyle, (U_2) this.modifierOrState, (Long) this.extra, (td.f_2) this.callbackOrText, this.changed, this.defaults, (z0.n_2) obj, ((Integer) obj2).intValue());
        }
    }
}
