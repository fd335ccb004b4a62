/*
 * Shows the details of one paid receipt. The fragment reads either a whole receipt or its id and
 * number from its arguments, gets its presenter injected in onAttach, sets up its views in
 * onActivityCreated and then attaches the presenter. Each onResume asks the presenter to load the
 * receipt, and the presenter pushes ViewState values back through renderState, which switches
 * views and fills them from a DetailsMiraDexViewModel. The fields miraDex, miraDexId and
 * miraDexNumber, filled in onCreate, are shared by the title, the status and getMiraDexId. The two
 * nested Parcelize classes build the fragment and its argument Bundle using the companion keys.
 */
package miradex.details

import ru.selratra.sdk.uikit.view.AppTopBarView
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.recyclerview.widget.LinearLayoutManager

import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity
import app.selratra.ru.selratra.presentation.ui.view.ReceiptRowSmallView
import app.list.MiraDexDetailsAdapter as DetailsPaidReceiptsAdapter
import ui.base.BaseToolbarFragment
import ui.base.ViewState
import ui.base.ViewState.DataState
import ui.base.ViewState.EmptyState
import ui.base.ViewState.ErrorState
import ui.base.ViewState.LoadingState
import ui.base.ViewState.RetryState
import extensions.bindText
import extensions.setVisible
import extensions.toggleVisibility
import javax.inject.Inject
import kotlinx.android.parcel.Parcelize
import kotlinx.android.synthetic.main.fragment_details_paid_receipt.*
import kotlinx.android.synthetic.main.view_receipt_header.view.keyTV
import kotlinx.android.synthetic.main.view_receipt_header.view.valueTV
import app.navigation.FragmentScreen
import app.navigation.FragmentScreenImpl
import payment.acquiring.ui.PaymentOwnAcquiringFragment
import app.ui.tasks.PdfDetailsFragment
import receiptitem.ViewModelPaidReceipt as PaidReceipt
import app.base.BaseParcelableScreen
import theme.ColorScheme
import theming.applyButtonTheme
import theming.applyStatusBarTheme
import app.viewmodel.DetailsMiraDexViewModel
import ru.selratra.sdk.uikit.view.GlobalErrorView

/**
 * Implementing MiraDexDetailsView lets the presenter drive the screen through renderState and
 * openPaymentUrl.
 */
class MiraDexDetailsFragment : BaseToolbarFragment(), MiraDexDetailsView {
    @Inject
    lateinit var presenter: MiraDexDetailsPresenter<MiraDexDetailsView>

    /**
     * Set only when the fragment was built from MiraDexArgs; otherwise it stays null and loading
     * relies on miraDexId.
     */
    private var miraDex: PaidReceipt? = null
    /**
     * -1 stands for "no id given"; MiraDexArgs never puts this key, so there it stays -1 and
     * getMiraDexId uses miraDex.id instead.
     */
    private var miraDexId: Long = -1
    private var miraDexNumber: Long = -1

    /**
     * A missing key yields the default -1, which takeIf turns into null, so orgId is null both
     * when the key is absent and when -1 was stored; 42 stays 42. accountId below works the same
     * way.
     */
    private val orgId: Long? by lazy { arguments?.getLong("ORG_ID", -1L)?.takeIf { it != -1L } }
    private val accountId: Long? by lazy { arguments?.getLong("ACCOUNT_ID", -1L)?.takeIf { it != -1L } }

    companion object {
        const val PAID_RECEIPT = "PAID_RECEIPT"
        const val PAID_RECEIPT_ID = "PAID_RECEIPT_ID"
        const val PAID_RECEIPT_NUMBER = "PAID_RECEIPT_NUMBER"
    }

    /*================*/
    /* BaseToolbarFragment - опции */
    /*================*/

    override fun getErrorView(): GlobalErrorView? = globalErrorView

    /**
     * Retry returns the same lambda used by swipe-to-refresh, so both paths reload in the same
     * way.
     */
    override fun getRetryAction(): () -> Unit = reloadAction

    override fun getProgressBar(): ProgressBar = details_paid_receipt_progress_bar


    /*================*/
    /* ANDROID - ЖИЗНЕННЫЙ ЦИКЛ */
    /*================*/

    override fun onAttach(context: Context) {
        // The application component fills the presenter field here; onActivityCreated, onResume
        // and the reload lambda all use presenter and depend on this running first.
        super.onAttach(context)
        (requireActivity().application as BaseApp).component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Resolved before any view exists; the adapter colour provider and the header, row and
        // message colours in renderState read this value.
        currentTheme = this.resolveActivityTheme()

        arguments?.let { args ->
            miraDex = args.getParcelable(PAID_RECEIPT)
            miraDexId = args.getLong(PAID_RECEIPT_ID, -1)
            // Both argument builders put this key; -1 only when it is missing.
            miraDexNumber = args.getLong(PAID_RECEIPT_NUMBER, -1)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_details_paid_receipt, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // This first title comes from the argument number; a DataState replaces it with the number
        // and date from the loaded model and swaps the back listener for a close listener.
        AppTopBarView.configure(appTopBarView,
            title = getOrderTitle(),
            onBack = ToolbarNavListener(this),
        )
        // The toolbar title gets a transition name built from the receipt's hashCode plus
        // "titleTV", so it differs per receipt object; nothing is set when only ids were passed.
        miraDex?.let { miraDex ->
            appTopBarView.findViewById<View>(R.id.toolbarTitleTV).transitionName = miraDex.hashCode().toString() + "titleTV"
        }

        // Shows the status carried by the argument receipt before loading finishes; renderState
        // later overwrites it, falling back to this same status.
        this.miraDex?.status?.let { status ->
            with(statusTV) {
                bindText(status.title)
                status.color?.let { setTextColor(it) }
            }
        }

        details_paid_receipt_swipe_refresh.setOnRefreshListener {
            reloadAction()
        }

        details_paid_receipt_recycler_view.apply {
            layoutManager = LinearLayoutManager(context)
            // The adapter is created once here; renderState casts it back to this type to hand it
            // the rows.
            adapter = DetailsPaidReceiptsAdapter().also { adapter ->
                adapter.colorProvider = currentTheme
            }
        }

        details_paid_receipt_pay_button.setOnClickListener(PayButtonClickListener(this))

        refreshTopBar()

        // Передаём переданные ID организации и лицевого счёта в презентер
        orgId?.let {
            (presenter as MiraDexDetailsPresenterImpl<*>).orgId = it
            sharedPreferencesManager.setOrganizationId(it.toString())
        }
        accountId?.let {
            (presenter as MiraDexDetailsPresenterImpl<*>).accountId = it
            sharedPreferencesManager.setAccountId(it.toString())
        }

        // Attached only after all views are set up, so any state the presenter renders finds them
        // ready.
        presenter.attach(this)
    }

    override fun onResume() {
        super.onResume()

        // Reloads on every resume, including on return from the payment or PDF screen, so the
        // receipt shown after paying comes fresh from the presenter.
        with(presenter as MiraDexDetailsPresenterImpl<*>) {
            setState(LoadingState)
            loadMiraDex(getMiraDexId())
        }
    }

    override fun updateToolbar() {
        super.updateToolbar()

        (activity as? MainActivity)?.setToolbarTitle(getOrderTitle())

        // The load is retried only while the error view is visible, and that view is then hidden
        // by hand.
        if (getErrorView()?.visibility == View.VISIBLE) {
            with(presenter as MiraDexDetailsPresenterImpl<*>) {
                setState(LoadingState)
                loadMiraDex(getMiraDexId())
            }
            getErrorView()?.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter.detach()
    }

    /*================*/
    /* HELPERS */
    /*================*/

    fun getMiraDexId(): Long {
        // The id from the argument receipt wins over the argument id: MiraDexArgs with a receipt
        // of id 7 gives 7, while MiraDexIdsArgs with id 12 leaves miraDex null and gives 12.
        return miraDex?.id ?: miraDexId
    }

    /**
     * Declared as a property so the same instance serves getRetryAction and the swipe listener;
     * the trailing Unit matches the () -> Unit type.
     */
    private val reloadAction: () -> Unit = {
        (presenter as MiraDexDetailsPresenterImpl<*>).apply {
            setState(LoadingState)
            loadMiraDex(getMiraDexId())
        }
        Unit
    }

    /**
     * The pay button container is always hidden here; only the DataState branch shows it again,
     * after this call.
     */
    private fun setLoadingState(
        swipeEnabled: Boolean = true,
        isRefreshing: Boolean = false,
        receiptEnabled: Boolean = false,
        progressVisible: Boolean = false
    ) {
        details_paid_receipt_swipe_refresh.isRefreshing = isRefreshing
        details_paid_receipt_swipe_refresh.setVisible(swipeEnabled)

        details_paid_receipt_content.setVisible(receiptEnabled)

        details_paid_receipt_progress_bar.setVisible(progressVisible)

        details_paid_receipt_container_pay_button.setVisible(false)
    }

    /**
     * miraDexNumber fills the format argument as it stands, so a missing or non-numeric number
     * shows as -1.
     */
    fun getOrderTitle(): String = requireContext().getString(R.string.paid_receipts_order, miraDexNumber)

    /*================*/
    /* SET THEME ON SCREEN */
    /*================*/

    override fun onThemeApplied(colorScheme: ColorScheme) {
        super.onThemeApplied(colorScheme)

        activity?.applyStatusBarTheme(colorScheme)

        applyThemeToBackground(containerScreenVG, currentTheme)
        applyThemeToBackground(details_paid_receipt_container_pay_button, currentTheme)

        containerBaseInfoVG.setBackgroundColor(
            colorScheme.backgroundCardBackdrop(requireContext())
        )

        details_paid_receipt_pay_button.let { view ->
            view.applyButtonTheme(colorScheme)
        }

        refreshTopBar()
    }


    private fun refreshTopBar() {
        // The scheme is resolved once and applied twice, now and again 750 ms later on the view's
        // handler, so the later pass overrides whatever was applied to the bar in between.
        val colorScheme = this.resolveActivityTheme()
        appTopBarView.applyTheme(colorScheme)
        appTopBarView.postDelayed({ appTopBarView.applyTheme(colorScheme) }, 750)
    }

    override fun renderState(state: ViewState) {
        when (state) {
            is LoadingState -> {
                // While loading, only the progress bar is visible; the content and the swipe
                // container are hidden.
                setLoadingState(
                    swipeEnabled = false,
                    isRefreshing = false,
                    receiptEnabled = false,
                    progressVisible = true
                )
            }
            is EmptyState -> {

            }
            is RetryState -> {
                // Retry keeps the current content and shows the swipe-refresh spinner instead of
                // the full-screen progress bar.
                setLoadingState(
                    swipeEnabled = true,
                    isRefreshing = true,
                    receiptEnabled = true,
                    progressVisible = false
                )
            }
            is DataState<*> -> {
                setLoadingState(
                    swipeEnabled = true,
                    isRefreshing = false,
                    receiptEnabled = true,
                    progressVisible = false
                )

                // The data is cast without a check; any other payload in DataState throws here.
                with(state.data as DetailsMiraDexViewModel) {
                    val titleStr = requireContext().getString(R.string.paid_receipts_title_formatted, number.value, date.value)

                    AppTopBarView.configure(appTopBarView,
                        title = titleStr,
                        onBack = ToolbarCloseListener(this@MiraDexDetailsFragment),
                    )

                    // Header
                    val headerTheme = currentTheme
                    with(receiptHeaderView) {
                        keyTV.bindText(toPay.label)
                        valueTV.bindText(toPay.value)
                        keyTV.setTextColor(headerTheme.textSecondary(context))
                        valueTV.setTextColor(headerTheme.textPrimary(context))
                    }

                    // Status
                    val currentStatusTitle: String? = this.currentStatus.title ?: miraDex?.status?.title
                    val currentStatusColor: Int? = this.currentStatus.color ?: miraDex?.status?.color
                    statusTV.bindText(currentStatusTitle)
                    currentStatusColor?.let { color ->
                        statusTV.setTextColor(color)
                    }

                    // Считаем
                    accrualReceiptRowSmallView.bind(ReceiptRowSmallView.SmallRowValue(accrualSum.label, accrualSum.value, currentTheme))
                    // Оплачиваем
                    miraDexRowSmallView.bind(ReceiptRowSmallView.SmallRowValue(paidSum.label, paidSum.value, currentTheme))

                    // RecyclerView
                    (details_paid_receipt_recycler_view.adapter as DetailsPaidReceiptsAdapter).setItems(accrualsRows.items)

                    // *** Payment link logic ***
                    val isTriedPayment = link?.isDisabled ?: false
                    val url = link?.url.orEmpty()
                    // Three cases: a disabled link shows the button but disabled; a non-empty url
                    // shows it enabled; no link, or a link with no url, hides it. For example,
                    // link = null gives isTriedPayment false and url "", so the container is
                    // hidden.
                    if (isTriedPayment) {
                        details_paid_receipt_container_pay_button.toggleVisibility(true)
                        details_paid_receipt_pay_button.isEnabled = false
                    } else if (url.isNotEmpty()) {
                        details_paid_receipt_container_pay_button.toggleVisibility(true)
                        details_paid_receipt_pay_button.isEnabled = true
                    } else {
                        details_paid_receipt_container_pay_button.toggleVisibility(false)
                        details_paid_receipt_pay_button.isEnabled = true
                    }

                    // Message view
                    details_paid_receipt_message.apply {
                        // Hidden first so that a message from an earlier render does not stay on
                        // screen when this model has none.
                        visibility = View.GONE

                        message?.let { message ->
                            visibility = View.VISIBLE

                            // A missing title is passed on as an empty string; the text and type
                            // are passed unchanged.
                            val title = message.title ?: ""
                            showMessage(message.text, title, message.type, currentTheme)
                        }
                    }

                    displayOfferAgreementLabel(this)
                }
            }
            is ErrorState -> {
                // On error the content is hidden but the swipe container stays, so the user can
                // pull to retry; isRefreshing keeps its default false.
                setLoadingState(swipeEnabled = true, receiptEnabled = false, progressVisible = false)
            }
            else -> {}
        }
    }

    /** Раздел "Договор оферты" */
    private fun displayOfferAgreementLabel(viewModel: DetailsMiraDexViewModel) {
        with(details_paid_receipt_offer_label) {
            // Only the visibility depends on the offer file; the text and click spans are set even
            // when the label is hidden.
            visibility = if (viewModel.offerFile?.url.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = Html.fromHtml(getString(R.string.paid_receipt_offer_label))
            setLinkTextColor(resolveActivityTheme().primary(context))

            // The clicked href is ignored, and every link opens the offer file. substringAfter
            // drops everything up to and including the first "/2.0", so "a/2.0/files/x.pdf"
            // becomes "/files/x.pdf", while a url without "/2.0" is passed whole. The label is
            // rebuilt after navigating.
            val launch: (href: String) -> Unit = { _ ->
                val screen = PdfDetailsFragment.PdfScreen(
                    PdfDetailsFragment.Arg(
                        url = viewModel.offerFile?.url.orEmpty().substringAfter("/2.0"),
                        name = viewModel.offerFile?.name
                    )
                )
                navigateToFlow(this@MiraDexDetailsFragment, screen)
                displayOfferAgreementLabel(viewModel)
            }

            // Заменяем ссылки из HTML на собственные обработчики нажатий
            with(SpannableStringBuilder.valueOf(text)) {
                // Each URLSpan from the HTML is swapped for a UrlSpanClickListener over the same
                // range and then removed, so only the local handler reacts to the tap.
                getSpans(0, length, URLSpan::class.java).forEach { span ->
                    setSpan(UrlSpanClickListener(launch, span), getSpanStart(span), getSpanEnd(span), Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    removeSpan(span)
                }
                text = this
            }
            // Clickable spans receive taps only when LinkMovementMethod is set on the TextView.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun openPaymentUrl(
        url: String,
        html: String,
        pageTitle: String?,
    ) {
        // Only the presence of pageTitle is passed on, as isRequireTitle, and not its text;
        // callbackUrl is always null.
        navigateToScreen(this, PaymentOwnAcquiringFragment.PaymentOwnAcquiringScreen(
            PaymentOwnAcquiringFragment.Arg(
                url = url,
                html = html,
                callbackUrl = null,
                isRequireTitle = pageTitle != null,
            )
        ))
    }

    /**
     * Builds the fragment from ids alone; miraDex stays null, so the status and transition name
     * wait for the loaded data.
     */
    @Parcelize
    class MiraDexIdsArgs(
        val miraDexId: Long,
        val miraDexNumber: Long,
        val orgId: Long?,
        val accountId: Long?
    ) : BaseParcelableScreen() {


        /** Создание FragmentScreenImpl */
        override fun createScreen(): FragmentScreenImpl {
            return FragmentScreen.create {
                MiraDexDetailsFragment().also { fragment ->
                    fragment.arguments = Bundle().apply {
                        putLong(PAID_RECEIPT_ID, miraDexId)
                        putLong(PAID_RECEIPT_NUMBER, miraDexNumber)
                        // Null ids are left out of the Bundle, so the lazy orgId and accountId
                        // read them back as null.
                        orgId?.let { putLong("ORG_ID", it) }
                        accountId?.let { putLong("ACCOUNT_ID", it) }
                    }
                }
            }
        }

    }

    /**
     * Passes the whole receipt but no PAID_RECEIPT_ID, so the id used for loading comes from
     * miraDex.id.
     */
    @Parcelize
    class MiraDexArgs(
        val miraDex: PaidReceipt,
        val orgId: Long?,
        val accountId: Long?
    ) : BaseParcelableScreen() {

        /** Создание FragmentScreenImpl */
        override fun createScreen(): FragmentScreenImpl {
            return FragmentScreen.create {
                MiraDexDetailsFragment().also { fragment ->
                    fragment.arguments = Bundle().apply {
                        putParcelable(PAID_RECEIPT, miraDex)
                        // The string number is parsed as a Long: "123" gives 123, and "A-5" fails
                        // to parse and gives -1.
                        putLong(PAID_RECEIPT_NUMBER, miraDex.number.toLongOrNull() ?: -1L)
                        orgId?.let { putLong("ORG_ID", it) }
                        accountId?.let { putLong("ACCOUNT_ID", it) }
                    }
                }
            }
        }

    }

}
