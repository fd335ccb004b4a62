/*
 * Describes a classifier declaration through modifier flags (companion, data, inline, sealed,
 * fun_), its qualified name, supertypes, nested classes, declared members, enum entries and type
 * parameters, with prepareForUse and invalidate calls. Through its parents it also carries
 * annotations, visibility and getTypeParameters, which is separate from getTypeParameterList.
 */
package app.metadata

import model.Source
import names.QualifiedName

interface ClassifierDescriptorSet : CallableDescriptorSet, DescriptorWithVisibility, TypeParameterOwnerSet {
    fun getAllSupertypes(): Collection<TypeProjectionDescriptorSet>
    val companion: Boolean
    val data: Boolean

    fun getDeclaredMembers(): List<*>
    fun getEnumEntries(): List<*>
    fun getFqName(): QualifiedName
    val inline: Boolean

    fun getNestedClasses(): List<CallableDescriptorSet>
    fun getSealedSubclasses(): ArrayList<*>
    val sealed: Boolean
    fun getSource(): Source
    val fun_: Boolean
    fun getSuperTypes(): Collection<TypeProjectionDescriptorSet>
    fun getTypeParameterList(): List<TypeParameterDescriptorSet>
    fun prepareForUse()
    fun invalidate()
}
