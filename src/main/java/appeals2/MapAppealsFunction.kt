/*
 * Wraps AppealsMapper as a plain function type so it can be passed wherever a mapping function is
 * expected.
 */
package appeals2

import appeals.model.ScreenAppealsPresentationModel
import mapper.AppealsMapper
import domain.ScreenAppeals

class MapAppealsFunction(private val mapper: AppealsMapper) : (ScreenAppeals) -> ScreenAppealsPresentationModel {
    override fun invoke(appeals: ScreenAppeals): ScreenAppealsPresentationModel =
        mapper.mapAppealsToPresentationModels(appeals)
}
