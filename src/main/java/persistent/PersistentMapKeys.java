/*
 * A read-only key view over a c_2 map. Size, membership and iteration all delegate to the map, and
 * iteration is also given the owner object.
 */
package persistent;

import Bd.h_2;

import C0.b_2;

import E0.c_2;

import fd.i_2;

import java.util.Iterator;

public final class PersistentMapKeys extends i_2 implements b_2 {
    public static final PersistentMapKeys EMPTY;
    public final Object owner;
    public final c_2 map;
    public final Object root;

    static {
        // EMPTY uses the G0.b_2.a marker for both owner and root, paired with the c_2.c map.
        G0.b_2 endMarker = G0.b_2.a;
        EMPTY = new PersistentMapKeys(endMarker, endMarker, c_2.c);
    }

    public PersistentMapKeys(Object owner, Object root, c_2 map) {
        this.owner = owner;
        this.root = root;
        this.map = map;
    }

    @Override
    public final int a() {
        return this.map.b;
    }

    @Override
    public final boolean contains(Object element) {
        return this.map.containsKey(element);
    }

    @Override
    public final Iterator iterator() {
        return new h_2(this.map, this.owner);
    }
}
