/*
 * Zero-argument form that always stores AppHelper.resolveUrl(url, config) in the shared ObjectRef
 * for the caller to read afterwards.
 */
package imageload

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import theme.ColorScheme

internal class ResolveUrlAction(
    private val url: String,
    val target: Ref.ObjectRef<String>,
    private val config: ColorScheme,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        target.element = AppHelper.resolveUrl(url, config)
    }
}
