package app.visibility

import model.Visibilities
import model.Visibility

/**
 * Object [ProtectedStaticVisibility] is responsible for describing protected static visibility
 */
object ProtectedStaticVisibility : Visibility("protected_static", true) {

    /**
     * @return display name [String]
     */
    override fun getDisplayName(): String = "protected/*protected static*/"

    /**
     * @return normal visibility [Visibility]
     */
    override val normalVisibility: Visibility
        get() = Visibilities.Public
}
