/*
 * Receives what RequestsPresenter pushes: requests, states other than STATE_NONE, and the meta of
 * each successful load.
 */
package app.requests.main

import requests.RequestMeta
import requests.RequestsModel as ScreenRequestPresentationModel
import ui.base.BaseView

interface RequestsView : BaseView {

    fun showRequests(model: ScreenRequestPresentationModel)
    fun showState(state: Int)
    fun showModel(meta: RequestMeta?)
}
