/*
 * Integer screen states are stored by ProfilePresenter and mapped to views by
 * ProfileFragment.onStateChanged.
 */
package profile

object ProfileState {
    const val STATE_DEFAULT = 0
    const val STATE_LOADING = 1
    const val STATE_ERROR_LOAD = 2
    const val STATE_ERROR_RELOAD = 3
    const val STATE_CONTENT = 4
    const val STATE_RELOAD = 5
}
