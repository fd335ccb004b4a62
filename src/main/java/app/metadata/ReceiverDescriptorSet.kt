/*
 * Describes a typed receiver whose getValue returns the receiver's model value.
 */
package app.metadata

import model.Value

interface ReceiverDescriptorSet : TypedDescriptorBase {
    fun getValue(): Value
}
