/*
 * Describes a field member by its type and whether it is delegated.
 */
package app.metadata

interface FieldDescriptorSet : MemberDescriptorSet {
    fun getType(): TypeDescriptorBase
    fun isDelegated(): Boolean
}
