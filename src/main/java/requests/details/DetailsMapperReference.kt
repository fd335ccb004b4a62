/*
 * Adapts the mapper to a plain (DetailsRequest) -> model function, the same work
 * RequestDetailsPresenter.DetailsMapperFunction does in loadDetails's map step.
 */
package requests.details

import request.DetailsRequest
import app.selratra.ru.selratra.presentation.ui.fragments.appeals_and_request.requests.view.models.DetailsRequestPresentationModel
import app.meters.mapper2.MeterDetailsMapperKt

class DetailsMapperReference(
        private val mapper: MeterDetailsMapperKt
) : (DetailsRequest) -> DetailsRequestPresentationModel {
    override fun invoke(request: DetailsRequest): DetailsRequestPresentationModel {
        return mapper.mapDetailsRequestToPresentationModel(request)
    }
}
