/*
 * Records one slot of a ListSource: its owner, key and value stay fixed, while position can change
 * and pending holds a lambda that starts as null.
 */
package paging.list;

import util.collections.ComposableLambda;

public final class SlotEntry {
    public final ListSource owner;
    public final Object key;
    public final Object value;
    public int position;
    public ComposableLambda pending;
    public SlotEntry(ListSource owner, int pos, Object key, Object value) {
        this.owner = owner;
        this.position = pos;
        this.key = key;
        this.value = value;
    }
}
