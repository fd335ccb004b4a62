/*
 * On an item click, opens the details screen for that request, with the request as the only
 * non-null Arg value.
 */
package app.requests.main

import requests.Request
import requests.details.DetailsRequestFragment
import ui.base.BaseToolbarFragment

class RequestItemClickAction(val requestsFragment: RequestsFragment) : (Request) -> Unit {

    override fun invoke(request: Request) {
        BaseToolbarFragment.navigateToScreen(requestsFragment, DetailsRequestFragment.DetailsScreen(DetailsRequestFragment.Arg(request, null, null, null)))
    }
}
