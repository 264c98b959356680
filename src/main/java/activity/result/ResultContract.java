/*
 * Abstract contract: subclasses turn a Context and input into an Intent, and a result code plus
 * Intent into an output.
 */
package activity.result;

import android.content.Context;
import android.content.Intent;

public abstract class ResultContract {
   public abstract Intent createIntent(final Context context, final Object input);

   public SerializableResult getSynchronousResult(final Context context, final Object input) {
      return null;
   }

   public abstract Object parseResult(final int resultCode, final Intent intent);
}
