/*
 * Integer codes for progress and network states, compared by value when the fragment draws them.
 */
package meters

/**
 * State codes of the send/refresh progress, as MetersFragment.showState draws them.
 */
object ProgressMVPPresenter {
    const val STATE_ERROR_NETWORK = 2
    const val STATE_REFRESH_PROGRESS = 3
    const val STATE_REFRESH_ERROR_NETWORK = 2
    const val STATE_REFRESH_DATA = 5
    const val STATE_PROGRESS_SEND = 8
}
