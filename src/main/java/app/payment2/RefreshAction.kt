/*
 * Callback run when a refresh reload ends, telling the attached view to refresh.
 */
package app.payment2

class RefreshAction(
    private val presenter: PaymentPresenter<PaymentView>
) : () -> Unit {

    override fun invoke() {
        presenter.apply {
            view?.refresh()
        }
    }

}
