/*
 * Describes a property accessor member with its type, a default flag and cache clearing.
 */
package app.metadata

interface PropertyAccessorSet : MemberDescriptorSet {
    fun clearCaches()
    fun getType(): TypeDescriptorBase
    val default: Boolean
}
