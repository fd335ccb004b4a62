/*
 * Random source that, on every access, reads the Random stored for the current thread in a
 * RandomStorage ThreadLocal.
 */
package app.random

import java.util.Random

class ThreadLocalRandomSource : RandomSourceBase() {
    val storage: ThreadLocal<Random> = RandomStorage()

    override val random: Random
        get() {
            return this.storage.get()
        }
}
