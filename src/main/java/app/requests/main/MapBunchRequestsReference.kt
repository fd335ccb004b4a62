/*
 * Wraps RequestsMapper as a function value that turns BunchRequests into the screen model,
 * matching RequestsPresenter.MapBunchRequestsFunction.
 */
package app.requests.main

import app.appeal.BunchRequests
import app.requests.mapper.RequestsMapper
import requests.RequestsModel as ScreenRequestPresentationModel

class MapBunchRequestsReference(private val mapper: RequestsMapper): (BunchRequests) -> ScreenRequestPresentationModel{

    override fun invoke(bunchRequests: BunchRequests): ScreenRequestPresentationModel {
        return mapper.mapBunchRequestsToPresentationModels(bunchRequests)
    }

}
