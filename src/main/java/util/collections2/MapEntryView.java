/*
 * An entry set view shared by two map types, chosen by kind. For kind 0 it relies on AbstractSet,
 * whose contains, remove and clear go through this class's iterator and size; iteration runs
 * through a d_2 over the ArrayMap. For kind 1 it works on the d0_2 map directly. contains compares
 * the value stored under the entry's key, add inserts through h only when no equal entry exists,
 * and remove deletes by key only when the whole entry matches.
 */
package util.collections2;

import T.d_2;

import androidx.datastore.preferences.protobuf.d0_2;
import androidx.datastore.preferences.protobuf.f0_2;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public class MapEntryView extends AbstractSet {
    // 0 -> entries of an ArrayMap
    // 1 -> entries of a d0_2 sorted map
    public final int kind;
    public final Map backing;


    public boolean add(Object obj) {
        switch (kind) {
            case 0: default:
                // AbstractSet.add throws UnsupportedOperationException, so entries cannot be added
                // for kind 0.
                return super.add(obj);
            case 1:
                // Returns false without writing if an equal entry exists. An entry with the same
                // key but a different value is passed to h.
                if (contains((Map.Entry) obj)) {
                    return false;
                }
                ((d0_2) this.backing).h((Comparable) ((Map.Entry) obj).getKey(), ((Map.Entry) obj).getValue());
                return true;
        }
    }

    public void clear() {
        switch (kind) {
            case 0: default:
                super.clear();
                break;
            case 1:
                this.backing.clear();
                break;
        }
    }

    public boolean contains(Object obj) {
        switch (kind) {
            case 0: default:
                return super.contains(obj);
            case 1:
                // The argument must be a Map.Entry, or this cast throws ClassCastException. A
                // missing key and a key mapped to null both give null from get, so an entry with a
                // null value matches either case.
                Object obj2 = this.backing.get(((Map.Entry) obj).getKey());
                Object value = ((Map.Entry) obj).getValue();
                // Compares by identity first, which also covers both values being null, then falls
                // back to equals.
                return (obj2 == value) || ((obj2 != null) && obj2.equals(value));
        }
    }

    public Iterator iterator() {
        switch (kind) {
            case 0:
                return new d_2((ArrayMap) backing);
            default:
                return new f0_2((d0_2) backing);
        }
    }

    public boolean remove(Object obj) {
        switch (kind) {
            case 0: default:
                return super.remove(obj);
            case 1:
                // Key and value must both match. An entry whose value differs leaves the mapping
                // in place and returns false.
                if (!contains((Map.Entry) obj)) {
                    return false;
                }
                this.backing.remove(((Map.Entry) obj).getKey());
                return true;
        }
    }

    public final int size() {
        switch (kind) {
            case 0:
                return ((ArrayMap) backing).c;
            default:
                return ((d0_2) backing).size();
        }
    }

    public MapEntryView(
            final int kind,
            final Map backing
    ) {
        super();
        this.kind = kind;
        this.backing = backing;
    }
}
