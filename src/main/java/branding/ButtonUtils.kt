package branding

import app.model.Brand

/**
 * Brand of this build for screens whose look depends on it.
 */
object ButtonUtils {

    /** Runs block with the brand of this build. */
    @JvmStatic
    fun whenBrandAppOrDelivery(block: (Brand) -> Unit) {
        block(Brand.BrandDetector().detect())
    }
}
