/*
 * An error callback that only leaves refresh states, taking 3 back to 2 and 5 back to 4, then
 * reports the error.
 */
package house2

internal class HouseLoadErrorHandler(
    private val presenter: HousePresenter
) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        when (presenter.state) {
            3 ->
                presenter.updateState(2)

            5 ->
                presenter.updateState(4)
        }
        presenter.onBaseError(t)
    }
}
