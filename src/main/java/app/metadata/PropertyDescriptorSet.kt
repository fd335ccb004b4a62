/*
 * Describes a typed property through its backing field id and its delegate name.
 */
package app.metadata

import names.ElementId
import names.SimpleName

interface PropertyDescriptorSet : TypedDescriptorBase {
    fun getBackingField(): ElementId
    fun getDelegate(): SimpleName
}
