/*
 * A live Set of an ArrayMap's keys, with every query and removal delegated to the map, so it
 * follows the map's current contents. add and addAll throw UnsupportedOperationException.
 * Membership uses containsKey, and iteration uses a type 0 ContainerIterator. equals and hashCode
 * follow the java.util.Set contract, so this view compares equal to any Set holding the same
 * elements.
 */
package util.collections2;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class KeySetView implements Set {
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
        return map.containsKey(o);
    }

    public final boolean containsAll(Collection collection) {
        return map.containsAllKeys(collection);
    }

    public final boolean equals(Object o) {
        boolean z = false;
        if (this == o) {
            return true;
        }
        if (o instanceof Set) {
            Set set = (Set) o;
            // Any NullPointerException or ClassCastException thrown by the other set during the
            // lookup becomes a false result instead of escaping.
            try {
                ArrayMap arrayMap = map;
                // Sizes are compared first. When sizes are equal, containing every element of the
                // other set means the two sets are equal.
                if (arrayMap.c == set.size()) {
                    if (arrayMap.containsAllKeys(set)) {
                        z = true;
                    }
                }
            } catch (NullPointerException | ClassCastException unused) {
            }
        }
        return z;
    }

    public final int hashCode() {
        ArrayMap arrayMap = this.map;
        // Sums the hash code of each g(i), counting null as 0, so equal sets hash alike in any
        // order. For example, hash codes 3 and 5 give 8.
        int i = arrayMap.c - 1;
        int i2 = 0;
        for (; i >= 0; i--) {
            Object key = arrayMap.g(i);
            i2 += key == null ? 0 : key.hashCode();
        }
        return i2;
    }

    public final boolean isEmpty() {
        return map.isEmpty();
    }

    public final Iterator iterator() {
        return new ContainerIterator(map, 0);
    }

    public final boolean remove(Object o) {
        ArrayMap arrayMap = this.map;
        // A negative result from e means no match, so nothing is removed and false is returned.
        int e = arrayMap.e(o);
        if (e < 0) {
            return false;
        }
        arrayMap.i(e);
        return true;
    }

    public final boolean removeAll(Collection collection) {
        return map.removeAllKeys(collection);
    }

    public final boolean retainAll(Collection collection) {
        return map.retainAllKeys(collection);
    }

    public final int size() {
        return map.c;
    }

    public KeySetView(final ArrayMap map) {
        super();
        this.map = map;
    }

    public final Object[] toArray() {
        ArrayMap arrayMap = this.map;
        int i = arrayMap.c;
        Object[] objArr = new Object[i];
        for (int index = 0; index < i; index++) {
            objArr[index] = arrayMap.g(index);
        }
        return objArr;
    }

    public final Object[] toArray(Object[] array) {
        ArrayMap arrayMap = this.map;
        int i = arrayMap.c;
        // If the caller's array is large enough, it is filled in place. When there is spare room,
        // the slot right after the last element is set to null, as Collection.toArray specifies.
        if (array.length >= i) {
            for (int index = 0; index < i; index++) {
                array[index] = arrayMap.g(index);
            }
            if (array.length > i) {
                array[i] = null;
            }
            return array;
        }
        // If the array is too small, a new array is made with the same component type and exactly
        // c slots. A String[0] argument with 3 keys yields a String[3].
        Object[] resized = (Object[]) Array.newInstance(array.getClass().getComponentType(), i);
        for (int index = 0; index < i; index++) {
            resized[index] = arrayMap.g(index);
        }
        if (resized.length > i) {
            resized[i] = null;
        }
        return resized;
    }
}
