/*
 * Type descriptor that reports, through getType, which TypeKind it represents.
 */
package app.metadata

import kinds.TypeKind

interface TypeDescriptorSet : TypeDescriptorBase {
    fun getType(): TypeKind
}
