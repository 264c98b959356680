/*
 * Callable member that reports its signature, visibility and modifier flags, and is invoked
 * positionally via call or by map via callBy.
 */
package Ad;

import java.util.List;
import java.util.Map;

public interface b_2 extends a {
    Object call(Object... args);

    Object callBy(Map args);

    String getName();

    List getParameters();

    p getReturnType();

    List getTypeParameters();

    t_2 getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();

    boolean isSuspend();
}
