package imageload

import kotlin.jvm.internal.Lambda

/**
 * Zero-argument function object that returns Unit and does nothing.
 */
object NoOpAction : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() = Unit
}
