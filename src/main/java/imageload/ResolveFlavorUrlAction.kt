/*
 * Function object that takes a Brand and writes a URL into the shared ObjectRef, which the caller
 * reads from target.element after invoking it. Every other ordinal gets AppHelper.resolveUrl with
 * the ColorScheme.
 */
package imageload

import app.model.Brand
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import theme.ColorScheme

internal class ResolveFlavorUrlAction(
    private val url: String,
    val target: Ref.ObjectRef<String>,
    private val config: ColorScheme,
    ) : Lambda<Unit>(1), Function1<Brand, Unit> {
    override fun invoke(flavor: Brand) {
        val ordinal = flavor.ordinal
        // the flavors at positions 5 and 6 keep the url unchanged
        target.element = if (ordinal != 5 && ordinal != 6) AppHelper.resolveUrl(url, config) else url
    }
}
