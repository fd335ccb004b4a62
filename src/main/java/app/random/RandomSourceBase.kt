/*
 * Lets subclasses supply a java.util.Random, and fixes nextInt to forward to it.
 */
package app.random

import java.util.Random

abstract class RandomSourceBase : RandomSource() {
    abstract val random: Random

    final override fun nextInt(): Int {
        return random.nextInt()
    }
}
