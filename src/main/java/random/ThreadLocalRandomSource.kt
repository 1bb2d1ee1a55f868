/*
 * Supplies random values from the calling thread's ThreadLocalRandom, so each call draws from a
 * per-thread generator with no shared state.
 */
package random

import rng.RandomGenerator
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * [RandomGenerator] implementation based on [ThreadLocalRandom].
 */
public class ThreadLocalRandomSource : RandomGenerator() {
    public override fun platformRandom(): Random {
        return ThreadLocalRandom.current()
    }
    /**
     * until is exclusive and must be greater than from, or ThreadLocalRandom throws
     * IllegalArgumentException.
     */
    public override fun nextInt(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }
    public override fun nextLong(from: Long, until: Long): Long {
        return ThreadLocalRandom.current().nextLong(from, until)
    }
}
