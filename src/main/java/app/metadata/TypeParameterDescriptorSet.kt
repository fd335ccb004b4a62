/*
 * Type parameter descriptor with a qualified name and change listeners that are registered one by
 * one and cleared together.
 */
package app.metadata

import names.QualifiedName

interface TypeParameterDescriptorSet : DeclarationDescriptorSet, DescriptorBase {
    fun addListener(onChange: (DescriptorBase?) -> Unit)

    fun clearListeners()
    fun getFqName(): QualifiedName
}
