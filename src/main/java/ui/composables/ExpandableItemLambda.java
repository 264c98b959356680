/*
 * Captures a long, a boolean and an int. When invoked with a Composer and an Integer, it passes
 * all five to renderExpandableItem and returns the result.
 */
package ui.composables;

import com.gardaria.core.widgets.layouts.ExpandableListItemKt;

import td.Function2;

import z0.Composer;

public final class ExpandableItemLambda implements Function2 {
    public final long value;
    public final boolean flag;
    public final int changedFlags;

    /**
     * The int argument comes first here but is stored as changedFlags, which invoke passes third.
     */
    public ExpandableItemLambda(int i, long j, boolean z) {
        this.value = j;
        this.flag = z;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        return ExpandableListItemKt.renderExpandableItem(this.value, this.flag, this.changedFlags, (Composer) p0, ((Integer) p1).intValue());
    }
}
