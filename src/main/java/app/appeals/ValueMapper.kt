/*
 * Reduces a HouseInformation to its cells value, dropping other fields.
 */
package app.appeals

import house.HouseInformation

object ValueMapper : (HouseInformation) -> Any? {
    override fun invoke(it: HouseInformation): Any? {
        return it.cells
    }
}
