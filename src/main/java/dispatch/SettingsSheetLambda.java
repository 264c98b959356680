/*
 * One-argument callback that fills a list through populateList, passing the stored items, flag,
 * text, states and context along with the call argument cast to v_2.
 */
package dispatch;

import android.content.Context;

import com.ixleto.iot.presentation.device.settings.notifications.NotificationSettingsScreenKt;

import f0.v_2;

import java.util.List;

import td.Function1;

import z0.c0_2;

public final class SettingsSheetLambda implements Function1 {
    public final List items;
    public final boolean flag;
    public final String text;
    public final c0_2 firstState;
    public final Context context;
    public final c0_2 secondState;

    /**
     * The constructor takes context first and the flag last, but populateList receives the list
     * first and the flag second, so the argument order differs between the two.
     */
    public SettingsSheetLambda(Context context, String text, List list, c0_2 firstState, c0_2 secondState, boolean z) {
        this.items = list;
        this.flag = z;
        this.text = text;
        this.firstState = firstState;
        this.context = context;
        this.secondState = secondState;
    }

    @Override
    public final Object invoke(Object obj) {
        return NotificationSettingsScreenKt.populateList(this.items, this.flag, this.text, this.firstState, this.context, this.secondState, (v_2) obj);
    }
}
