/*
 * Map of r0_2 keys to T0_2 values built on c_2. Each lookup override checks the argument's type
 * first and, for other types, answers false, null or the given default without calling the base.
 */
package util.collections;

import E0.c_2;
import E0.l_2;

import java.util.Map;

import z0.T0_2;
import z0.o0_2;
import z0.r0_2;

public final class PersistentHashMap extends c_2 implements o0_2 {
   public static final PersistentHashMap EMPTY;

   static {
      // EMPTY wraps l_2.e with a size of 0.
      EMPTY = new PersistentHashMap(l_2.e, 0);
   }

   @Override
   public final boolean containsKey(final Object key) {
      return key instanceof r0_2 ? super.containsKey((r0_2)key) : false;
   }

   @Override
   public final boolean containsValue(final Object value) {
      return value instanceof T0_2 ? super.containsValue((T0_2)value) : false;
   }

   @Override
   public final Object get(Object key) {
      if (!(key instanceof r0_2)) {
         return null;
      }

      return (T0_2)super.get((r0_2)key);
   }

   @Override
   public final Object getOrDefault(Object key, Object defaultValue) {
      if (!(key instanceof r0_2)) {
         return defaultValue;
      }

      // A non-null default that is not a T0_2 throws ClassCastException here.
      return (T0_2)super.getOrDefault((r0_2)key, (T0_2)defaultValue);
   }

   public PersistentHashMap(final l_2 node, final int size) {
      super(node, size);
   }
}
