/*
 * Callable that has the fragment's host activity handle a back press.
 */
package app.payment2

class BackPressedAction(
    private val presenter: PaymentFragment
) : () -> Unit {

    override fun invoke() {
        presenter.requireActivity().onBackPressed()
    }

}
