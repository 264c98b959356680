/*
 * A live Collection of an ArrayMap's values. Reads go through k by index, lookups through a on the
 * map, and removals through i, so every change lands in the map. add and addAll throw
 * UnsupportedOperationException. Unlike the key view, it does not override equals or hashCode.
 */
package util.collections2;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

public final class ValuesView implements Collection {
    public final ArrayMap map;


    public final boolean add(Object o) {
        throw new UnsupportedOperationException();
    }

    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    public final void clear() {
        map.clear();
    }

    public final boolean contains(Object o) {
        int a;
        // A negative result from a means no match, which maps to false.
        a = map.a(o);
        if (a < 0) {
            return false;
        }
        return true;
    }

    /**
     * Returns at the first element that is not found. An empty collection gives true.
     */
    public final boolean containsAll(Collection collection) {
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            if (!contains(it.next())) {
                return false;
            }
        }
        return true;
    }

    public final boolean isEmpty() {
        return map.isEmpty();
    }

    public final boolean remove(Object obj) {
        int a;
        ArrayMap arrayMap = map;
        // Removes only the one position that a reports. If a value appears under several keys,
        // only one of those entries is removed per call.
        a = arrayMap.a(obj);
        if (a < 0) {
            return false;
        }
        arrayMap.i(a);
        return true;
    }

    public final boolean removeAll(Collection collection) {
        boolean changed;
        ArrayMap arrayMap;
        arrayMap = this.map;
        int count = arrayMap.c;
        changed = false;
        for (int i = 0; i < count; i++) {
            if (collection.contains(arrayMap.k(i))) {
                // After a removal at i, stepping i and count back makes the loop look at position
                // i again with a bound one lower. For example, removing index 1 of 4 leaves a
                // count of 3 and rechecks index 1.
                arrayMap.i(i);
                i--;
                count--;
                changed = true;
            }
        }
        return changed;
    }

    public final boolean retainAll(Collection collection) {
        boolean changed;
        ArrayMap arrayMap;
        arrayMap = this.map;
        int count = arrayMap.c;
        changed = false;
        for (int i = 0; i < count; i++) {
            // Same loop as removeAll with the test inverted, so values the collection does not
            // contain are the ones removed.
            if (!collection.contains(arrayMap.k(i))) {
                arrayMap.i(i);
                i--;
                count--;
                changed = true;
            }
        }
        return changed;
    }

    public final int size() {
        return map.c;
    }

    public ValuesView(final ArrayMap map) {
        super();
        this.map = map;
    }

    public final Iterator iterator() {
        return new ContainerIterator(this.map, 1);
    }

    public final Object[] toArray() {
        ArrayMap arrayMap = this.map;
        int i = arrayMap.c;
        Object[] objArr = new Object[i];
        for (int index = 0; index < i; index++) {
            objArr[index] = arrayMap.k(index);
        }
        return objArr;
    }

    public final Object[] toArray(Object[] array) {
        ArrayMap arrayMap = this.map;
        int i = arrayMap.c;
        // Copies the k values in index order. An oversized array gets null just past the last
        // value.
        if (array.length >= i) {
            for (int index = 0; index < i; index++) {
                array[index] = arrayMap.k(index);
            }
            if (array.length > i) {
                array[i] = null;
            }
            return array;
        }
        // Reflection keeps the caller's component type for the new array, which is sized exactly
        // to c.
        Object[] resized = (Object[]) Array.newInstance(array.getClass().getComponentType(), i);
        for (int index = 0; index < i; index++) {
            resized[index] = arrayMap.k(index);
        }
        if (resized.length > i) {
            resized[i] = null;
        }
        return resized;
    }
}
