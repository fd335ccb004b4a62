/*
 * Integer codes shared by presenter and fragment; the fragment picks what to draw by comparing the
 * value alone.
 */
package meters

/**
 * State codes of the meters screen, as MetersFragment.showState draws them.
 */
object MetersMVPPresenter {
    const val STATE_ERROR_NETWORK = 2
    const val STATE_DATA = 4
    const val STATE_EMPTY_DATA = 6
    const val STATE_DATA_PROGRESS_SEND = 8
    const val STATE_EMPTY_DATA_PROGRESS_SEND = 8
    const val STATE_DATA_EMPTY_METERS = 9
}
