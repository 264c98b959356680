/*
 * Immutable wrapper around one Serializable value, the type that getSynchronousResult returns.
 */
package activity.result;

import java.io.Serializable;

public final class SerializableResult {
   public final Serializable value;

   public SerializableResult(final Serializable value) {
      this.value = value;
   }
}
