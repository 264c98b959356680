/*
 * Static initialisation sets defaultIndex to zero and creates four ThreadLocal instances.
 */
package app.time.instant;

public abstract class ThreadLocalHolder {
    public static final int defaultIndex;

    static {
        defaultIndex = 0;
        ThreadLocal[] threadLocalArr = new ThreadLocal[4];
        for (int i = 0; i < 4; i++) {
            threadLocalArr[i] = new ThreadLocal<>();
        }
    }
}
