/*
 * Describes a type projection by its arguments, its declaring descriptor, its name, a variance
 * string and whether it is a star projection.
 */
package app.metadata

interface TypeProjectionDescriptorSet : TypeDescriptorBase {
    fun getArguments(): ArrayList<TypeParameterDescriptorSet>

    fun getDeclarationDescriptor(): CallableDescriptorSet
    val name: String
    val starProjection: Boolean
    val variance: String
}
