/*
 * Abstract base whose only role is declaring kotlinx CoroutineScope.
 */
package androidx.lifecycle;

public abstract class v_2 implements kotlinx.coroutines.CoroutineScope {

}
