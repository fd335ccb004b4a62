/*
 * Describes a function as a type descriptor that exposes its return type reference.
 */
package app.metadata

import model.TypeReference

interface FunctionDescriptorSet : TypeDescriptorBase {
    fun getReturnType(): TypeReference
}
