/*
 * Adds a visibility kind and actual, expect and deprecated flags to a descriptor.
 */
package app.metadata

import descriptors.VisibilityKind

interface DescriptorWithVisibility : DescriptorBase {
    val actual: Boolean
    val deprecated: Boolean
    val expect: Boolean

    fun getVisibility(): VisibilityKind
}
