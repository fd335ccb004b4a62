/*
 * Describes a type alias through the type it expands to and an inline flag.
 */
package app.metadata

import model.TypeReference

interface TypeAliasDescriptorSet : TypeDescriptorBase {
    fun getExpandedType(): TypeReference
    val isInline: Boolean
}
