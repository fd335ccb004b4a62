/*
 * Common base for members: a declaration with visibility, annotations and a source.
 */
package app.metadata

import model.Source

interface MemberDescriptorSet : DeclarationDescriptorSet, DescriptorWithVisibility, AnnotatedDescriptor {
    fun getSource(): Source
}
