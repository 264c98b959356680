/*
 * Immutable map from long keys to objects, stored as parallel arrays sorted by key, of which only
 * the first size entries count. indexOfKey reads it; put builds a compacted copy and leaves the
 * receiver untouched.
 */
package util.collections;

public final class ImmutableLongArrayMap {
   public final int size;
   public final long[] keys;
   public final Object[] values;

   public ImmutableLongArrayMap(final int size, final long[] keys, final Object[] values) {
      this.size = size;
      this.keys = keys;
      this.values = values;
   }

   // Binary search over the sorted keys; a negative result means the key is absent.
   public final int indexOfKey(final long key) {
      // An empty map returns -1 at once; a one-entry map skips the loop and compares its single
      // key directly.
      int high = this.size - 1;
      if (high != -1) {
         long[] keys = this.keys;
         int low = 0;
         if (high != 0) {
            while (low <= high) {
               int mid = low + high >>> 1;
               long diff = keys[mid] - key;
               if (diff < 0L) {
                  low = mid + 1;
                  continue;
               }

               if (diff <= 0L) {
                  return mid;
               }

               high = mid - 1;
            }

            // On a miss the result is -(insertion point + 1). For keys 10, 20, 30 and key 25, the
            // search ends with low 2 and returns -3.
            low++;
            return -low;
         }

         long firstKey = keys[0];
         if (firstKey == key) {
            return 0;
         }

         if (firstKey > key) {
            return -2;
         }
      }

      return -1;
   }

   // Returns a copy holding only the non-null entries plus the new one, kept in key order.
   public final ImmutableLongArrayMap put(final long key, final Object value) {
      Object[] values = this.values;
      int target = 0;
      int nonNullCount = 0;

      // Counts the non-null values across the whole values array. Null slots are dropped from the
      // copy, so the new size is that count plus one.
      for (Object existing : values) {
         if (existing != null) {
            ++nonNullCount;
         }
      }

      int newSize = nonNullCount + 1;
      long[] newKeys = new long[newSize];
      Object[] newValues = new Object[newSize];
      if (newSize > 1) {
         int source = 0;
         long[] keys;
         int size;

         while (true) {
            keys = this.keys;
            size = this.size;
            if (target >= newSize || source >= size) {
               break;
            }

            long currentKey = keys[source];
            Object currentValue = values[source];
            // The first key above the new one marks the insertion spot. For keys 10, 20, 30 with
            // values a, null, c, putting 25 copies 10, skips the null at 20, places 25 before 30,
            // and the tail loop then copies 30.
            if (currentKey > key) {
               newKeys[target] = key;
               newValues[target] = value;
               ++target;
               break;
            }

            if (currentValue != null) {
               newKeys[target] = currentKey;
               newValues[target] = currentValue;
               ++target;
            }

            ++source;
         }

         // If the end is reached without a larger key, the new entry goes last, at index
         // nonNullCount.
         if (source == size) {
            newKeys[nonNullCount] = key;
            newValues[nonNullCount] = value;
         } else {
            while (target < newSize) {
               long currentKey = keys[source];
               Object currentValue = values[source];
               if (currentValue != null) {
                  newKeys[target] = currentKey;
                  newValues[target] = currentValue;
                  ++target;
               }

               ++source;
            }
         }
      } else {
         newKeys[0] = key;
         newValues[0] = value;
      }

      return new ImmutableLongArrayMap(newSize, newKeys, newValues);
   }
}
