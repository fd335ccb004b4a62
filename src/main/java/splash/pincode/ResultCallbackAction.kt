/*
 * Adapts a no-argument callback to a Brand consumer, ignoring the brand.
 */
package splash.pincode

import app.model.Brand

class ResultCallbackAction(
    private val callback: () -> Unit
) : (Brand) -> Unit {
    override fun invoke(brand: Brand) {
        callback()
    }
}
