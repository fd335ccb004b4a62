/*
 * Shared base for type-related descriptors; it adds nothing beyond DeclarationDescriptorSet.
 */
package app.metadata

interface TypeDescriptorBase : DeclarationDescriptorSet
