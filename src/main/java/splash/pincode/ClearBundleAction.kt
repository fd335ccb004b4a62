/*
 * Ignores the given brand and sets the shared Bundle holder to null.
 */
package splash.pincode

import android.os.Bundle
import app.model.Brand
import kotlin.jvm.internal.Ref

class ClearBundleAction(
    private val bundleHolder: Ref.ObjectRef<Bundle?>
) : (Brand) -> Unit {
    override fun invoke(brand: Brand) {
        bundleHolder.element = null
    }
}
