/*
 * Wraps the next-page callback as a function; each invoke calls it once.
 */
package payment.history

/**
 * Loads the next page of a payment history tab when the list is scrolled to its end.
 */
class LoadHistoryAction(
    private val loadNextPage: () -> Unit
) : () -> Unit {

    override fun invoke() {
        loadNextPage()
    }
}
