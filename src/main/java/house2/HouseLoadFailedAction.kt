/*
 * An error callback: it sets state 2, showing the empty swipe container, then reports the error.
 */
package house2

internal class HouseLoadFailedAction(
    private val presenter: HousePresenter
) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        presenter.updateState(2)
        presenter.onBaseError(t)
    }
}
