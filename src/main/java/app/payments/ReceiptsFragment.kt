package app.payments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity
import app.selratra.ru.selratra.presentation.ui.view.PaymentInvoiceView
import app.selratra.ru.selratra.presentation.ui.view.ReceiptCardView
import app.selratra.ru.selratra.presentation.ui.view.WarningInfoColumnView
import app.payment.PaymentsViewModel
import app.payment.PeriodViewModel
import app.payment2.PaymentFragment
import app.receipt2.ReceiptAction
import app.receipt2.ReceiptKeyValue
import app.receipt2.ReceiptList
import app.receipt2.ReceiptSummary
import app.selecting.SelectingItemFragment
import extensions.applyTheme
import extensions.formatPeriod
import extensions.setTextValue
import extensions.setVisible
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.fragment_receipts.*
import menu2.MenuBuilder
import ru.selratra.sdk.uikit.view.GlobalErrorView
import ru.selratra.sdk.uikit.view.SelectableItemView
import theme.ColorScheme
import ui.base.BasePresenter
import ui.base.BaseToolbarFragment
import viewutils.changeVisibility
import viewutils.setMargins

/**
 * Receipts screen. Each content block is hidden and then shown again only when its data is
 * present, so nothing stale stays from a previous list.
 */
class ReceiptsFragment : BaseToolbarFragment(), ReceiptView {

    @Inject
    lateinit var menuStorage: MenuBuilder

    @Inject
    lateinit var presenter: @JvmSuppressWildcards PresenterContract<ReceiptView>

    // Moves the empty-state text and the progress bar up by half of the given offset
    val bottomInsetListener: (Int) -> Unit = { inset ->
        val bottomMargin = (inset * 0.5f).toInt()
        receipts_empty_data.setMargins(bottom = bottomMargin)
        receipts_progress_bar.setMargins(bottom = bottomMargin)
    }

    override fun getProgressBar(): ProgressBar =
        receipts_progress_bar

    override fun getRetryAction(): () -> Unit = RetryAction(this)

    override fun getErrorView(): GlobalErrorView? =
        globalErrorView

    override fun getTitleView(): TextView =
        receipts_empty_data

    /**
     * Cards already in the adapter keep their old theme unless it is set on each item and the list
     * is redrawn.
     */
    override fun onThemeApplied(theme: ColorScheme) {
        super.onThemeApplied(theme)
        activity?.applyTheme(theme)
        applyThemeToBackground(containerScreenVG, currentTheme)
        containerInfoVG.setBackgroundColor(theme.backgroundCardBackdrop(requireContext()))
        yearSelectableItemView.applyTheme(theme)

        for (item in receiptColumnCardView.adapter.items) {
            item.theme = theme
        }

        receiptColumnCardView.adapter.notifyDataSetChanged()

        paymentInvoiceView.applyTheme(theme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resolved here so currentTheme is set before any view or dialog reads it.
        currentTheme = resolveActivityTheme()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        (requireActivity().application as BaseApp)
            .component
            .inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        (presenter as BasePresenter<ReceiptView>).detach()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_receipts, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Настраиваем SwipeRefreshLayout
        receipts_content_swipe_refresh.setOnRefreshListener {
            (presenter as PaymentsPresenter<ReceiptView>).loadReceipts()
        }

        yearSelectableItemView.setOnClickListener {
            val receiptsPresenter = presenter as PaymentsPresenter<ReceiptView>
            receiptsPresenter.withSelection(YearChangeHandler(receiptsPresenter))
        }

        // The info container stays hidden until a receipt list with a total or alerts arrives.
        updateInfoContainer(null)

        // Enable presenter
        (presenter as BasePresenter<ReceiptView>).attach(this)
        (presenter as PaymentsPresenter<ReceiptView>).loadReceipts()
    }

    override fun updateToolbar() {
        super.updateToolbar()
        val title = MenuBuilder.findTitleById("receipts", menuStorage.items)
        // The title stays unchanged when the menu has no "receipts" entry.
        if (title != null) {
            (activity as? MainActivity)?.setToolbarTitle(title)
        }
    }

    override fun setRefreshing2(isRefreshing: Boolean) {
        val year = yearSelectableItemView
            .valueTV
            .text

        // The swipe container always stays visible and content is hidden while refreshing. The
        // year row is kept only if it already shows text.
        setLoadingState(
            isRefreshing = true,
            isContentVisible = !isRefreshing,
            isYearVisible = year.isNotEmpty(),
            isProgressBar = isRefreshing
        )
    }

    /**
     * Clears an error shown by an earlier load; a new error is shown by the base error handling.
     */
    override fun showError() {
        errorView?.setVisible(false, false)
    }

    override fun hideProgress() {
        receipts_content_swipe_refresh.isRefreshing = false
    }

    private fun updateInfoContainer(receiptList: ReceiptList?) {
        // Shown when there is a total to pay or at least one alert. A null list hides it.
        val hasInfo =
            receiptList?.info?.totalPayAmount != null || receiptList?.info?.alerts?.isNotEmpty() == true
        containerInfoVG.changeVisibility(hasInfo, hasInfo)
    }

    override fun showEmptyState() {
        setLoadingState(
            isRefreshing = true,
            isContentVisible = true,
            isYearVisible = true,
            isProgressBar = false
        )

        receipts_empty_data.setVisible(true, true)
        // Hidden after setLoadingState, which may have shown the year row if the presenter has a
        // selection.
        yearSelectableItemView.changeVisibility(false, false)
    }

    private fun setLoadingState(
        isRefreshing: Boolean = true,
        isContentVisible: Boolean = false,
        isYearVisible: Boolean = true,
        isProgressBar: Boolean = false
    ) {
        receipts_content_swipe_refresh.setVisible(isRefreshing, isRefreshing)

        receipts_content.setVisible(isContentVisible, isContentVisible)

        // The progress bar never takes the second setVisible flag, unlike the other views.
        receipts_progress_bar.setVisible(isProgressBar, false)

        // The year row needs both the caller's flag and a year reported by the presenter into the
        // holder. A null element means no selection.
        val isYearSelected = isYearVisible && run {
            val selectedYearHolder = Ref.ObjectRef<String?>()
            (presenter as PaymentsPresenter<ReceiptView>).withSelection(YearSubtitleSetter(selectedYearHolder))
            null != selectedYearHolder.element
        }

        yearSelectableItemView.changeVisibility(isYearSelected, false)
    }

    override fun showMonthReceipts(
        currentYear: String,
        years: List<ReceiptKeyValue>
    ) {
        // indexOfFirst gives -1 when the current year is missing, and then no picker is shown.
        val selectedIndex = years.indexOfFirst {
            it.value == currentYear
        }

        if (selectedIndex !in 0..years.lastIndex) {
            return
        }

        val selectedItemIndex = years[selectedIndex]
        val title = getString(R.string.title_selecting_year)
        val items = years.map {
            SelectingItemFragment.Value(
                text = it.title.orEmpty(),
                isSelecting = selectedItemIndex == it
            )
        }

        SelectingItemFragment.show(
            parentFragmentManager,
            SelectingItemFragment.Arg(
                title = title,
                content = items,
                theme = currentTheme,
            ),
            YearSelectListener(years, this)
        )
    }

    override fun showReceiptCard(content: ReceiptList) {
        paymentInvoiceView.changeVisibility(false, false)
        val info = content.info
        if (info != null) {
            val payAction = info.getPayFormAction()
            val buff = PaymentInvoiceView.InvoiceContent(
                title = info.totalPayAmount.title,
                cost = info.totalPayAmount.value,
                action = payAction?.title,
                status = null,
                theme = resolveActivityTheme(),
                verticalMarginBaseInfo = R.dimen.receipts_invoice_vertical_margin,
            )
            paymentInvoiceView.bind(
                buff,
                OnPaymentInvoiceClickAction(
                    content,
                    this
                )
            )
            paymentInvoiceView.changeVisibility(true, false)
        }

        val alerts = content.info?.alerts
        // Hidden first, so a list without alerts never leaves earlier messages on screen.
        messagesView.setVisibility(View.GONE)
        if (alerts != null) {
            messagesView.setVisible(true, false)
            val alertsTheme = resolveActivityTheme()
            messagesView.submitMessages(
                ArrayList(alerts.map {
                    WarningInfoColumnView.WarningMessage(
                        it.text,
                        when (it.status) {
                            "error" -> 1
                            "warning" -> 2
                            else -> 1
                        },
                        alertsTheme
                    )
                }),
                {}
            )
            // A present but empty alert list hides the view again.
            messagesView.setVisible(alerts.isNotEmpty(), false)
        }

        // Обновляем контейнер с информацией
        updateInfoContainer(content)

        // The presenter writes the selected year into the holder through YearSubtitleSetter. If it
        // stays null, the year row stays hidden.
        val selectedYearHolder = Ref.ObjectRef<String?>()
        (presenter as PaymentsPresenter<ReceiptView>).withSelection(YearSubtitleSetter(selectedYearHolder))
        val selectedYear = selectedYearHolder.element
        yearSelectableItemView.setVisibility(View.GONE)
        if (selectedYear != null) {
            yearSelectableItemView.setVisible(true, false)
            val value = SelectableItemView.TextValue(selectedYear)
            val clickListener = OnSelectableItemClickAction(this)
            val valueTV = yearSelectableItemView.valueTV
            valueTV.setTextValue(value.text)
            valueTV.setOnClickListener { clickListener(value) }
        }

        val receipts = content.receipts
        receiptColumnCardView.setVisibility(View.GONE)
        // Обновляем список квитанций
        if (receipts != null) {
            receiptColumnCardView.setVisible(true, false)
            receiptColumnCardView.onClick = ReceiptCardClickAction(content, this)
            receiptColumnCardView.onClickAction =
                ReceiptCardActionAction(content, this)

            val cardTheme = resolveActivityTheme()
            val data = receipts.map { r ->
                ReceiptCardView.ReceiptCardValue(
                    r.getMonth(),
                    r.getPayStatusItem()?.let { pi ->
                        ReceiptCardView.ReceiptCardValue.Status(
                            pi.value,
                            pi.status
                        )
                    },
                    r.getOtherSummary().map {
                        ReceiptCardView.ReceiptCardValue.Dictionary(
                            it.title.orEmpty(),
                            it.value
                        )
                    },
                    r.alerts.map {
                        ReceiptCardView.ReceiptCardValue.Warning(
                            it.text,
                            it.status
                        )
                    },
                    r.actions.filter { it.actionInfo in ReceiptAction.PayFormHolder.payFormActions }.map {
                        ReceiptCardView.ReceiptCardValue.Action2(it.actionInfo, it.title)
                    },
                    cardTheme
                )
            }
            // The adapter list is replaced in place, because onThemeApplied walks these same
            // items.
            receiptColumnCardView.adapter.items.clear()
            receiptColumnCardView.adapter.items.addAll(data)

            receiptColumnCardView.adapter.notifyDataSetChanged()
            // An empty receipt list hides the card view.
            receiptColumnCardView.setVisible(data.isNotEmpty(), data.isNotEmpty())
        }

        receipts_empty_data.setVisibility(View.GONE)
        val emptyMessage = content.emptyMessage
        if (emptyMessage != null) {
            receipts_empty_data.setVisible(true, false)
            receipts_empty_data.text = emptyMessage.title + "\n" + emptyMessage.description
        }

        setLoadingState(
            isRefreshing = true,
            isContentVisible = true,
            isYearVisible = true,
            isProgressBar = false
        )
    }

    override fun showPaymentMethod(
        form: PaymentsViewModel?,
        date: String?,
        summ: String?
    ) {
        // The period is replaced only when the date formats successfully. Its title is kept.
        date?.formatPeriod()?.let { date2 ->
            form?.form?.let {
                it.period = PeriodViewModel(date2, it.period.values)
            }
        }
        // Normalises a grouped, comma-decimal amount, e.g. "1 234,50" becomes "1234.50", which
        // parses to 1234.5.
        val amount = summ
            ?.replace(" ", "")
            ?.replace(",", ".")

        if (amount != null && amount.isNotEmpty()) {
            // A value that does not parse leaves the form's sum unchanged.
            amount.toDoubleOrNull()?.let { parsed ->
                form?.form?.let {
                    it.sum = it.sum.copy(second = parsed)
                }
            }
        } else {
            // A missing or empty amount resets the sum to 0.0.
            form?.form?.let {
                it.sum = it.sum.copy(second = 0.0)
            }
        }
        navigateToScreen(
            this,
            PaymentFragment.PaymentScreen(
                PaymentFragment.Arg(
                    payments = form,
                    isEditable = true,
                    push = null,
                    period = date,
                    paymentAmount = summ
                )
            )
        )
    }

    override fun showErrorInternetConnection() {
        getErrorView()?.let { errorView ->
            errorView.setVisible(true, false)
            // Retry hides the error view before reloading, so it does not cover the loading state.
            errorView.showDisconnected(object : () -> Unit {

                override fun invoke() {
                    errorView.setVisible(false, false)
                    getRetryAction()()
                }
            })
        } ?: run {
            // Without an error view, a plain alert is shown and no retry is offered.
            showAlert(message = R.string.internet_error)
        }
    }

    class YearSelectListener(
        val months: List<ReceiptKeyValue>,
        val fragment: ReceiptsFragment
    ) : (SelectingItemFragment.Value) -> Unit {

        override fun invoke(p1: SelectingItemFragment.Value) {
            // Matched by title text. With duplicate titles the first entry wins, and unknown text
            // does nothing.
            months.find { it.title == p1.text }
                ?.let { receiptKeyValue ->
                    val presenter = fragment.presenter as PaymentsPresenter<ReceiptView>
                    presenter.withSelection(ReceiptIndexFinder(presenter, receiptKeyValue))
                    (presenter.view as ReceiptView?)?.setRefreshing2(true)
                    val merieId = receiptKeyValue.value
                    val useCase = presenter.receiptsUseCase

                    presenter.safeSubscribe(
                        useCase.applySchedulers(
                            useCase.mapResponse(useCase.repository.getReceipts(merieId))
                        ),
                        PaymentsPresenter.ContentLoadedHandler(presenter),
                        PaymentsPresenter.LoadErrorHandler(presenter)
                    )
                }
        }
    }

    class RetryAction(val fragment: ReceiptsFragment) : () -> Unit {

        override fun invoke() {
            (fragment.presenter as PaymentsPresenter<ReceiptView>)
                .loadReceipts()
        }
    }

    companion object {

        const val START_INDEX = 0

        @JvmStatic
        fun withMatchingItem(
            receiptList: ReceiptList,
            monthStr: String?,
            fn: (ReceiptSummary) -> Unit
        ) {
            // Does nothing when the list has no receipts or no receipt matches the month. Only the
            // first match is passed on.
            val receipts = receiptList.receipts ?: return
            val receipt = receipts.find { it.getMonth() == monthStr }
            if (receipt != null) {
                fn(receipt)
            }
        }
    }
}
