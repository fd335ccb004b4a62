/*
 * Typed value parameter descriptor whose type reference is nullable, so callers must handle null.
 */
package app.metadata

import model.TypeReference

interface ValueParameterDescriptorSet : TypedDescriptorBase {
    val type: TypeReference?
}
