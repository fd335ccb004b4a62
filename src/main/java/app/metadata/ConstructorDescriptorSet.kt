/*
 * Describes a constructor as a member that owns type parameters and lists its value parameters.
 */
package app.metadata

interface ConstructorDescriptorSet : MemberDescriptorSet, TypeParameterOwnerSet {
    fun getValueParameters(): List<TypeParameterSet>
}
