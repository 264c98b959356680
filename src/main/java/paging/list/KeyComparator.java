/*
 * Orders PageCursor objects by a Comparable key that the KeyExtractor derives from each cursor's
 * getKey() result, and leaves the comparison itself to Comparisons.compareValues. Modes 0 and 1
 * sort ascending; mode 2 and every other mode swap the two arguments and so sort descending.
 */
package paging.list;

import java.util.Comparator;

import comparison.Comparisons;
import keys.KeyExtractor;

public final class KeyComparator implements Comparator {

    public final int mode;
    public final KeyExtractor keyExtractor;

    /**
     * The mode is not validated; any value other than 0, 1 or 2 behaves exactly like mode 2.
     */
    public KeyComparator(KeyExtractor keyExtractor,int mode) {
        this.mode = mode;
        this.keyExtractor = keyExtractor;
    }

    @Override
    public final int compare(Object p0, Object p1) {
        // Both arguments are cast to PageCursor in every mode, so passing any other type fails
        // with ClassCastException.
        switch (mode) {
            case 0: {
                Object key0 = ((PageCursor) p0).getKey();
                KeyExtractor keyExtractor = this.keyExtractor;
                Comparable k0 = keyExtractor.extract(key0);
                Comparable k1 = keyExtractor.extract(((PageCursor) p1).getKey());
                return Comparisons.compareValues(
                        k0,
                        k1);
            }
            case 1: {
                Object key0 = ((PageCursor) p0).getKey();
                KeyExtractor keyExtractor = this.keyExtractor;
                Comparable k0 = keyExtractor.extract(key0);
                Comparable k1 = keyExtractor.extract(((PageCursor) p1).getKey());
                return Comparisons.compareValues(
                        k0,
                        k1);
            }
            // Reading p1 first and p0 second reverses the order: comparing a cursor keyed 3 with
            // one keyed 7 yields the result of comparing 7 with 3, which places 7 first.
            case 2: {
                Object key0 = ((PageCursor) p1).getKey();
                KeyExtractor keyExtractor = this.keyExtractor;
                Comparable k0 = keyExtractor.extract(key0);
                Comparable k1 = keyExtractor.extract(((PageCursor) p0).getKey());
                return Comparisons.compareValues(
                        k0,
                        k1);
            }
            default: {
                Object key0 = ((PageCursor) p1).getKey();
                KeyExtractor keyExtractor = this.keyExtractor;
                Comparable k0 = keyExtractor.extract(key0);
                Comparable k1 = keyExtractor.extract(((PageCursor) p0).getKey());
                return Comparisons.compareValues(
                        k0,
                        k1);
            }
        }
    }
}
