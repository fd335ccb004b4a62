/*
 * Describes a property member by its return type, its own type parameter list and the isVar flag.
 */
package app.metadata

import model.TypeReference

interface PropertyDescriptorExtSet : MemberDescriptorSet, TypeParameterOwnerSet {
    fun getReturnType(): TypeReference

    fun getTypeParameterList(): List<TypeParameterSet>

    val isVar: Boolean
}
