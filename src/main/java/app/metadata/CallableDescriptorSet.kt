/*
 * Combines DeclarationDescriptorSet and AnnotatedDescriptor into one type and adds no members of
 * its own.
 */
package app.metadata

interface CallableDescriptorSet : DeclarationDescriptorSet, AnnotatedDescriptor
