/*
 * Implemented by descriptors that own type parameters, which it returns as a mutable ArrayList.
 */
package app.metadata

interface TypeParameterOwnerSet : DescriptorBase {
    fun getTypeParameters(): ArrayList<TypeParameterDescriptorSet>
}
