/*
 * Final WeakReference subclass whose constructor hands its referent straight to WeakReference.
 */
package util.collections;

import java.lang.ref.WeakReference;

public final class WeakRef extends WeakReference {
   public WeakRef(final Object referent) {
      super(referent);
   }
}
