/*
 * Describes a type parameter by its simple name, its reified flag and its type descriptor.
 */
package app.metadata

import names.SimpleName

interface TypeParameterSet : DeclarationDescriptorSet {
    val name: SimpleName
    val reified: Boolean

    fun getType(): TypeDescriptorBase
}
