/*
 * Random source backed by the current thread's ThreadLocalRandom.
 */
package random2

import random.BaseRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

public class ThreadLocalRandomProvider : BaseRandom() {

    override fun nextInt(until: Int): Int {
        // Returns values from 0 up to but not including until; until must be positive.
        return ThreadLocalRandom.current().nextInt(0, until)
    }

    /** Returns an instance of `java.util.ThreadLocalRandom` */
    override fun getRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
