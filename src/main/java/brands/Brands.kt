/*
 * Another forwarder to brand.withBrand, with the same condition and timing.
 */
package brands

import app.model.Brand

/**
 * Runs [block] with the brand of this build, only in a white-label build.
 */
fun withBrand(block: (Brand) -> Unit) {
    brand.withBrand(block)
}
