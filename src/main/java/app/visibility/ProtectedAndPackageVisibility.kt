package app.visibility

import model.Visibilities
import model.Visibility

/**
 * Object [ProtectedAndPackageVisibility] is responsible for describing protected and package visibility
 */
object ProtectedAndPackageVisibility : Visibility("protected_and_package", true) {

    /**
     * @return display name [String]
     */
    override fun getDisplayName(): String = "protected/*protected and package*/"

    /**
     * @return normal visibility [Visibility]
     */
    override val normalVisibility: Visibility
        get() = Visibilities.Public

    override fun compareTo(visibility: Visibility): Int? {
        // Uses equals rather than identity. Unknown gives null, the private kinds rank lower, all
        // others rank higher.
        return if (this == visibility) 0
        else if (visibility === Visibilities.Unknown) null
        else if (visibility === Visibilities.Private || visibility === Visibilities.PrivateToThis) 1
        else -1
    }
}
