/*
 * A Java entry point to updateMarginsPx. JvmOverloads gives versions with one to five arguments,
 * and the sides left off are passed as null.
 */
package margins

import android.view.View
import extensions.updateMarginsPx

object MarginUtils {

    /**
     * Margins in pixels; a null side keeps its margin.
     */
    @JvmStatic
    @JvmOverloads
    fun updateMargins(view: View, left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) =
        view.updateMarginsPx(left, top, right, bottom)
}
