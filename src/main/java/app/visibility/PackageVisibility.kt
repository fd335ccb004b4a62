package app.visibility

import model.Visibilities
import model.Visibility

/**
 * Object [PackageVisibility] is responsible for describing package visibility
 */
object PackageVisibility : Visibility("package", false) {

    /**
     * @return display name [String]
     */
    override fun getDisplayName(): String = "public/*package*/"

    /**
     * Equal to itself, above Private and PrivateToThis, below every other visibility; never
     * returns null.
     */
    override fun compareTo(visibility: Visibility): Int? {
        return if (this === visibility) 0
        else if (visibility === Visibilities.Private || visibility === Visibilities.PrivateToThis) 1
        else -1
    }

    /**
     * @return normal visibility [Visibility]
     */
    override val normalVisibility: Visibility
        get() = Visibilities.Public
}
