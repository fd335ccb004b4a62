/*
 * On a card tap, ignores the card content and navigates to MiraDexDetailsFragment. It passes the
 * period's meterId and paymentAccrualNumber plus the fragment's orgIdLazy and accountIdLazy.
 */
package requests.details

import app.selratra.ru.selratra.presentation.ui.fragments.appeals_and_request.requests.view.models.MeterInfoModel
import app.selratra.ru.selratra.presentation.ui.view.PaymentInvoiceCardView
import ui.base.BaseToolbarFragment
import miradex.details.MiraDexDetailsFragment

class PeriodFilterAction(
        private val fragment: DetailsRequestFragment,
        private val period: MeterInfoModel) : (PaymentInvoiceCardView.CardContent) -> Unit {
    override fun invoke(content: PaymentInvoiceCardView.CardContent) {
        BaseToolbarFragment.navigateToScreen(fragment, MiraDexDetailsFragment.MiraDexIdsArgs(period.meterId, period.paymentAccrualNumber,
                fragment.orgIdLazy, fragment.accountIdLazy))
    }
}
