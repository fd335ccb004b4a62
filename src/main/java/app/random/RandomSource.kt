/*
 * Abstracts an integer random source. The companion fetches the platform default once and exposes
 * defaultSource, a Serializable wrapper with no state of its own that forwards each nextInt to
 * that default.
 */
package app.random

import platform.PlatformSupport
import java.io.Serializable

abstract class RandomSource {
    abstract fun nextInt(): Int

    companion object {
        val implementation: RandomSource = PlatformSupport.instance.defaultRandom()
        val defaultSource: SerializableSource = SerializableSource()

        // Delegates to the platform's default source
        class SerializableSource : RandomSource(), Serializable {
            override fun nextInt(): Int {
                return implementation.nextInt()
            }
        }
    }
}
