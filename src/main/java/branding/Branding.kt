/*
 * Both functions forward to brand.withBrand, so each runs its block under the same condition,
 * detected anew on every call.
 */
package branding

import app.model.Brand

/**
 * Runs [block] with the brand of this build, only in a white-label build.
 */
fun withCurrentBrand(block: (Brand) -> Unit) {
    brand.withBrand(block)
}

object ButtonUtils {
    /**
     * Runs [block] with the brand of this build, only in a white-label build; the caller picks
     * the brands it styles for.
     */
    @JvmStatic
    fun whenBrandAppOrDelivery(block: (Brand) -> Unit) {
        brand.withBrand(block)
    }
}
