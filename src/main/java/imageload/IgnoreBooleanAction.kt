/*
 * Callback that ignores the load result; it is loadImage's default onLoaded.
 */
package imageload

import kotlin.jvm.internal.Lambda

object IgnoreBooleanAction : Lambda<Unit>(1), Function1<Boolean, Unit> {
    override fun invoke(loaded: Boolean) = Unit
}
