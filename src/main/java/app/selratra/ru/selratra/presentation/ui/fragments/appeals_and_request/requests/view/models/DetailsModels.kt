/*
 * Aliases only: each name is the details type itself, so values pass between both names with no
 * mapping or copy.
 */
package app.selratra.ru.selratra.presentation.ui.fragments.appeals_and_request.requests.view.models

/*
 * The request details models are the ones the details mapper builds (package details); the
 * presenter, the view and the screen's actions import them under these names.
 */
typealias DetailsRequestPresentationModel = details.MeterDetails
typealias MeterInfoModel = details.MeterInfoModel
typealias RatingInfo = details.RatingInfo
typealias AttachedFile = details.AttachedFile
