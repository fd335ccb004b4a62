/*
 * Base for declarations: exposes annotations as class descriptors, finds a class by qualified
 * name, and can be reset.
 */
package app.metadata

import names.QualifiedName

interface DeclarationDescriptorSet : DescriptorBase {
    fun getAnnotations(): Collection<ClassDescriptorSet>

    fun findClass(id: QualifiedName): ClassDescriptorSet

    fun reset()
}
