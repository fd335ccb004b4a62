/*
 * Details callback that does nothing with the details it receives.
 */
package lanravio

import app.realestate.RealEstateAccountDetails

object NoOpDetailsHandler : (RealEstateAccountDetails) -> Unit {
    override fun invoke(details: RealEstateAccountDetails) {
    }
}
