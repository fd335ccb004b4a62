/*
 * Describes a class through its declarations id, sealed subclasses and source, along with prepare
 * and finish calls.
 */
package app.metadata

import model.Source
import names.ElementId

interface ClassDescriptorSet : DescriptorBase {
    val declarations: ElementId

    fun getSealedSubclasses(): ArrayList<*>

    fun getSource(): Source

    fun prepare()

    fun finish()
}
