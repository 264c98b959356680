/*
 * Subclass of id.a that passes A_2.a to its superclass; its p method ignores every Throwable, and
 * _preHandler starts as the instance itself.
 */
package coroutines.handler;

import Fd.A_2;
import Fd.B_2;

public final class ExceptionHandlerElement extends id.a implements B_2 {
   private volatile Object _preHandler;

   public ExceptionHandlerElement() {
      super(A_2.a);
      this._preHandler = this;
   }

   @Override
   public final void p(final Throwable e) {
   }
}
