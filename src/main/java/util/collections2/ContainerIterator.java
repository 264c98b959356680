/*
 * One iterator class serves three sources, picked by type: reads through g or k on an ArrayMap, or
 * direct reads from the b array of a g_2. cursor walks positions from 0 up to size. size is taken
 * from c at construction and shrinks with each remove. remove deletes the element last returned by
 * next, and only one removal is allowed per next call.
 */
package util.collections2;

import T.g_2;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ContainerIterator
implements Iterator,
ud.a {
    // 0 -> keys of an ArrayMap
    // 1 -> values of an ArrayMap
    // 2 -> elements of a g_2 set
    public int type;
    public int size;
    public int cursor;
    /**
     * Set by next and cleared by remove, so a second remove without another next throws
     * IllegalStateException.
     */
    public boolean removable;
    public Object owner;

    public ContainerIterator(
            final int size
    ) {
        // Defaults type to 0. The other constructors overwrite type and set owner; with this
        // constructor alone, owner stays null.
        this.type = 0;
        this.size = size;
    }

    public final boolean hasNext() {
        return cursor < size;
    }

    public final Object next() {
        Object element;
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        final int index = cursor;
        switch (type) {
            case 0:
                element = ((ArrayMap) this.owner).g(index);
                break;
            case 1:
                element = ((ArrayMap) this.owner).k(index);
                break;
            default:
                element = ((g_2) this.owner).b[index];
                break;
        }
        removable = true;
        ++cursor;
        return element;
    }

    public final void remove() {
        if (!removable) {
            throw new IllegalStateException("Call next() before removing an element.");
        }
        // Steps cursor back to the index just returned. That index is both the position removed
        // and the one the next call to next reads again.
        final int index = --cursor;
        switch (type) {
            case 0:
            case 1:
                final ArrayMap arrayMap = (ArrayMap)owner;
                arrayMap.i(index);
                break;
            default:
                ((g_2) owner).a(index);
        }
        removable = false;
        // Lowers the bound to match one fewer element, for example from 3 to 2, so hasNext stops
        // at the new end.
        this.size = this.size - 1;
    }

    public ContainerIterator(
            final ArrayMap arrayMap,
            final int n
    ) {
        // size is fixed from c at this point. Elements added to the map later fall outside the
        // bound and are not visited.
        this(arrayMap.c);
        this.type = n;
        switch (n) {
            case 1:
                this.owner = arrayMap;
                break;
            default:
                this.owner = arrayMap;
        }
    }

    public ContainerIterator(
            final g_2 owner
    ) {
        this(owner.c);
        this.type = 2;
        this.owner = owner;
    }
}
