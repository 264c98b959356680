/*
 * Exposes the storage inherited from U_2 as a java.util.Map. It adds key, value and entry views
 * and the bulk key operations those views delegate to. The views hold this map rather than copies,
 * so a change through a view writes to the map, and a map change shows in the views. The removal
 * helpers report a change by comparing c before and after the work.
 */
package util.collections2;

import T.U_2;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class ArrayMap extends U_2 implements Map {
    // views are created on first use and then reused
    public MapEntryView entrySetView;

    public KeySetView keySetView;

    public ValuesView valuesView;

    public ArrayMap() {
        super(0);
    }

    @Override
    public final Set entrySet() {
        MapEntryView mapEntryView = entrySetView;
        if (mapEntryView == null) {
            // Kind 0 gives MapEntryView its ArrayMap behavior, iterating this map through a d_2.
            mapEntryView = entrySetView = new MapEntryView(0, this);
        }
        return mapEntryView;
    }

    @Override
    public final Set keySet() {
        KeySetView keySetView = this.keySetView;
        if (keySetView == null) {
            keySetView = this.keySetView = new KeySetView(this);
        }
        return keySetView;
    }

    /**
     * Stops at the first element not found as a key. An empty collection yields true.
     */
    public final boolean containsAllKeys(final Collection elements) {
        for (final Object next : elements) {
            if (!super.containsKey(next)) {
                return false;
            }
        }
        return true;
    }

    public final boolean removeAllKeys(final Collection elements) {
        // Records c first, so the result is true only if removals changed it. Elements that are
        // absent, or repeated after their first removal, leave c unchanged.
        final int c = this.c;
        for (final Object next : elements) {
            super.remove(next);
        }
        return c != this.c;
    }

    @Override
    public final void putAll(final Map from) {
        final int c = this.c;
        // Calls b with the count the copy would reach, before any put runs. For example, 3 present
        // plus 2 incoming gives 5, even if some incoming keys already exist.
        b(from.size() + c);
        for (final Map.Entry entry : (Set<Map.Entry>) from.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    public final boolean retainAllKeys(final Collection elements) {
        final int c = this.c;
        // Walks from the last index down, so every index still to be visited is below the one just
        // removed.
        for (int i = c - 1; i >= 0; --i) {
            if (!elements.contains(g(i))) {
                i(i);
            }
        }
        return c != this.c;
    }

    @Override
    public final Collection values() {
        ValuesView valuesView = this.valuesView;
        if (valuesView == null) {
            valuesView = this.valuesView = new ValuesView(this);
        }
        return valuesView;
    }

    public ArrayMap(final ArrayMap source) {
        super(0);
        // Starts from capacity 0, then passes source to h.
        h(source);
    }

    public ArrayMap(final int capacity) {
        super(capacity);
    }
}
