/*
 * Adapts a V_2 to Kotlin's IntIterator by reading g at consecutive positions starting from 0.
 * hasNext rechecks i() on each call, so the bound follows the source.
 */
package util.collections2;

import T.V_2;

import kotlin.collections.IntIterator;

public final class IndexIntIterator extends IntIterator {
    final public V_2 source;
    public int position;

    public final boolean hasNext() {
        return position < source.i();
    }

    public final int nextInt() {
        // Does not call hasNext first. Reading past the bound is left to g.
        int index = position++;
        return source.g(index);
    }

    public IndexIntIterator(
            final V_2 source
    ) {
        super();
        this.source = source;
    }
}
