/*
 * Caches the main looper thread's id once, during class initialization, and falls back to -1 when
 * that lookup throws.
 */
package util.collections;

import android.os.Looper;

public abstract class MainThreadIds {
   public static final long mainThreadId;

   static {
      long id;
      try {
         id = Looper.getMainLooper().getThread().getId();
      } catch (Exception e) {
         id = -1L;
      }

      mainThreadId = id;
   }
}
