/*
 * Hosts a three-step form: the presenter holds a state with a current step and named fields, and
 * onResult draws that state into three step views, showing only the view for the current step.
 * Views are looked up once through findViewCached and kept in a map until the view is destroyed.
 * User actions go back out through selection dialogs, input callbacks and the next and previous
 * buttons, to the presenter or to handler objects. The address selection path instead changes the
 * state in place and redraws it through presenter.view. The presenter is injected in onAttach and
 * attached in onActivityCreated, which then draws the current state once.
 */
package app.catalog

import android.content.Context
import app.navigation.FragmentScreen
import app.navigation.FragmentScreenImpl
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseSerializableScreen
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.view.MessageView
import app.selratra.ru.selratra.presentation.ui.view.RealEstateCreatingStep1View
import app.selratra.ru.selratra.presentation.ui.view.RealEstateCreatingStep2View
import app.selratra.ru.selratra.presentation.ui.view.RealEstateCreatingStep3View
import app.realestate.RealEstateCreatingState
import app.realestate.bindKeyInput
import app.realestate.bindKeyValue
import app.selecting.SelectingItemFragment
import app.ui.listener.ActionHandler
import extensions.applyPrimaryButtonTheme
import extensions.applySecondaryButtonTheme
import extensions.applyStatusBarTheme
import extensions.setTextValue
import extensions.visible
import java.io.Serializable
import ru.selratra.sdk.uikit.view.AppTopBarView
import ru.selratra.sdk.uikit.view.ProgressDetailsView
import theme.ColorScheme
import theme.LightColors
import ui.base.BaseToolbarFragment
import viewutils.visibleVisibility

/**
 * Implements ResultListener, so the presenter can push new states through onResult and switch
 * loading layouts through showErrorMessage.
 */
class RealEstateCreatingFragment : BaseToolbarFragment(), ResultListener
{
    // Reads the value that PresenterFactory stores under "arg_value". The non-null cast means the
    // first read fails if the bundle lacks that key.
    private val arg by lazy { arguments?.getSerializable("arg_value") as Arg }
    private val titleResId = R.string.title_real_estate_creating
    // Set by component injection in onAttach. Any use before that throws, since it is lateinit.
    lateinit var presenter: RealEstateCreatingPresenter
    // Maps a view id to the view found in the current layout. It must be emptied when the layout
    // is destroyed, or later lookups would return views from the old layout.
    private val viewCache = mutableMapOf<Int, View>()

    // Builds the fragment for navigation and puts its Arg into a fresh arguments bundle under the
    // key that arg reads.
    class PresenterFactory : BaseSerializableScreen() {
        val arguments = Arg()

        override fun createScreen(): FragmentScreenImpl = FragmentScreen.Factory.create {
            RealEstateCreatingFragment().apply {
                arguments = Bundle().apply {
                    // Inside apply, a bare arguments would mean the fragment's own bundle, so the
                    // factory's field needs the qualified this.
                    putSerializable("arg_value", this@PresenterFactory.arguments)
                }
            }
        }
    }

    class Arg : Serializable {}

    // Expects the layout to be inflated: each cast below fails if findViewCached returns null.
    // Every input row of every step is themed here, including hidden steps, so switching steps
    // later needs no re-theming.
    override fun onThemeApplied(theme: ColorScheme)
    {
        super.onThemeApplied(theme)

        activity?.let { it.applyStatusBarTheme(theme) }

        val container = findViewCached(R.id.containerScreenVG) as RelativeLayout
        container.setBackgroundColor(theme.background(requireContext()))

        val toolbarView = findViewCached(R.id.appTopBarView) as AppTopBarView
        toolbarView.applyTheme(theme)

        val progressDetails = findViewCached(R.id.progressDetailsView) as ProgressDetailsView
        progressDetails.applyColors(theme)

        val step1 = findViewCached(R.id.realEstateCreatingStep1View) as RealEstateCreatingStep1View
        step1.organizationView.applyTheme(theme)
        step1.addressView.applyTheme(theme)
        step1.flatView.applyTheme(theme)
        step1.accountView.applyTheme(theme)

        val step2 = findViewCached(R.id.realEstateCreatingStep2View) as RealEstateCreatingStep2View
        step2.firstNameView.applyTheme(theme)
        step2.secondNameView.applyTheme(theme)
        step2.lastNameView.applyTheme(theme)
        // The birthday row themes its inner key-input view, not the wrapper view itself.
        step2.birthdayView.keyInputColumnView.applyTheme(theme)
        step2.addressView.applyTheme(theme)

        val step3 = findViewCached(R.id.realEstateCreatingStep3View) as RealEstateCreatingStep3View
        step3.documentTypeView.applyTheme(theme)
        step3.documentDateView.applyTheme(theme)
        step3.documentNumberView.applyTheme(theme)
        step3.groupFilesAttachmentsView.applyTheme(theme)

        val nextButton = findViewCached(R.id.nextRealEstateButton) as AppCompatButton
        nextButton.applyPrimaryButtonTheme(theme)

        val prevButton = findViewCached(R.id.prevRealEstateButton) as AppCompatButton
        prevButton.applySecondaryButtonTheme(theme)
    }

    // Also called from onDestroyView, so a recreated layout is looked up fresh.
    override fun clearCachedViews()
    {
        viewCache.clear()
    }

    companion object {
        const val NO_FLAG = 0
    }

    // Order matters here: listeners are wired while the views exist, and only then is the
    // presenter attached. The current state is then drawn at once instead of waiting for the
    // presenter's next push.
    override fun onActivityCreated(bundle: Bundle?)
    {
        super.onActivityCreated(bundle)

        val title = getString(titleResId)

        AppTopBarView.configure(findViewCached(R.id.appTopBarView) as AppTopBarView,
            title, onBack = { requireActivity().onBackPressed() })
        (findViewCached(R.id.swipeRefresh) as SwipeRefreshLayout).setOnRefreshListener(ActionHandler(15, this))
        (findViewCached(R.id.nextRealEstateButton) as AppCompatButton).setOnClickListener { onClickNext() }
        (findViewCached(R.id.prevRealEstateButton) as AppCompatButton).setOnClickListener { onClickPrev() }

        presenter.attach(this)
        presenter.view?.onResult(presenter.state)
    }

    override fun getToolbarTitleResId(): Int
    {
        return titleResId
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        clearCachedViews()
    }

    // Injection here fills presenter before onActivityCreated and any callback uses it.
    override fun onAttach(context: Context) {
        super.onAttach(context)

        (requireActivity().application as BaseApp).component.inject(this)
    }

    // Step, progress and message come from presenter.state, while the field bindings use the
    // passed state. Each step view is rebound in full on every call, and its callbacks are
    // assigned again.
    override fun onResult(state: RealEstateCreatingState)
    {
        val step = presenter.state.step
        val detailsText = getString(R.string.real_estate_creating_description_progress_formatted, step.current, step.max, step.description)
        val detailsView = findViewCached(R.id.progressDetailsView) as ProgressDetailsView

        // Percentage of steps reached, truncated. For example, step 2 of 3 gives 100 * 0.666 =
        // 66.6, which becomes 66.
        val progress: Int? = (100 * (step.current.toFloat() / step.max)).toInt()

        detailsView.descriptionView.setTextValue(detailsText)

        if (progress != null) {
            val sdk = android.os.Build.VERSION.SDK_INT
            // The animated setProgress overload exists only from API 24 (N). Older devices set the
            // value without animation.
            if (sdk >= android.os.Build.VERSION_CODES.N) {
                detailsView.indicatorView.setProgress(progress, true)
            } else {
                detailsView.indicatorView.progress = progress
            }
        }

        (findViewCached(R.id.swipeRefresh) as SwipeRefreshLayout).isRefreshing = false
        val stateRef = presenter.state
        val messageView = findViewCached(R.id.messageView) as MessageView

        val message = stateRef.message

        // Hidden first and shown only when a message exists, so a message cleared from the state
        // disappears on the next draw.
        messageView.visibility = View.GONE
        if(message != null) {
            messageView.visible(true)
            messageView.showMessage(message.text, null, message.type, LightColors())
        }

        val theme = resolveActivityTheme()
        val step1 = findViewCached(R.id.realEstateCreatingStep1View) as RealEstateCreatingStep1View

        var organization: RealEstateCreatingState.Field? = null
        // withField hands the matching field to the lambda. If it supplies none, the local stays
        // null and the row is bound with null.
        state.withField("organization") { organization = it }
        // The click lambda reads step1.onClickOrganization when clicked, not when bound, so the
        // handler assigned below is the one that runs.
        step1.organizationView.bindKeyValue(organization, theme) { step1.onClickOrganization() }

        var address: RealEstateCreatingState.Field? = null
        state.withField("address") { address = it }
        step1.addressView.bindKeyValue(address, theme) { step1.onClickAddress() }

        var flat: RealEstateCreatingState.Field? = null
        state.withField("flat") { flat = it }
        step1.flatView.bindKeyValue(flat, theme) { step1.onClickFlat() }

        var account: RealEstateCreatingState.Field? = null
        state.withField("account") { account = it }
        val accountView = step1.accountView
        accountView.bindKeyInput(account, theme)
        accountView.onInput = { step1.onInputAccount(it) }
        accountView.invalidate()

        // Assigned after binding. This works because the bound lambdas read these properties only
        // at click or input time.
        step1.onClickOrganization = { showOrganizationSelection() }
        step1.onClickAddress = { showAddressSelection() }
        step1.onClickFlat = { presenter.onClickFlat() }
        step1.onInputAccount = AccountInputHandler(this)

        val step2 = findViewCached(R.id.realEstateCreatingStep2View) as RealEstateCreatingStep2View

        var firstName: RealEstateCreatingState.Field? = null
        state.withField("firstname") { firstName = it }
        val firstNameView = step2.firstNameView
        firstNameView.bindKeyInput(firstName, theme)
        // Each name row writes its part into the shared step2.input object and then passes the
        // whole object on. step2.onInput always receives every field typed so far.
        firstNameView.onInput = { step2.input.firstname = it; step2.onInput(step2.input) }

        var secondName: RealEstateCreatingState.Field? = null
        state.withField("secondname") { secondName = it }
        val secondNameView = step2.secondNameView
        secondNameView.bindKeyInput(secondName, theme)
        secondNameView.onInput = { step2.input.secondname = it; step2.onInput(step2.input) }

        var lastName: RealEstateCreatingState.Field? = null
        state.withField("lastname") { lastName = it }
        val lastNameView = step2.lastNameView
        lastNameView.bindKeyInput(lastName, theme)
        lastNameView.onInput = { step2.input.lastname = it; step2.onInput(step2.input) }

        val birthdayInput = step2.birthdayView.keyInputColumnView
        var birthday: RealEstateCreatingState.Field? = null
        state.withField("birthday") { birthday = it }
        birthdayInput.bindKeyInput(birthday, theme)
        birthdayInput.onInput = { step2.input.birthday = it; step2.onInput(step2.input) }
        birthdayInput.invalidate()

        var registrationAddress: RealEstateCreatingState.Field? = null
        state.withField("address_registration") { registrationAddress = it }
        val registrationAddressView = step2.addressView
        registrationAddressView.bindKeyInput(registrationAddress, theme)
        registrationAddressView.onInput = { step2.input.addressRegistration = it; step2.onInput(step2.input) }

        // Replaces the step's input handler on each draw. The row lambdas above call whatever
        // handler is set when the user types.
        step2.onInput = PersonalDataHandler(this)

        val step3 = findViewCached(R.id.realEstateCreatingStep3View) as RealEstateCreatingStep3View

        var documentType: RealEstateCreatingState.Field? = null
        state.withField("document_type") { documentType = it }
        step3.documentTypeView.bindKeyValue(documentType, theme) { step3.onClickDocumentType() }

        var documentDate: RealEstateCreatingState.Field? = null
        state.withField("document_date") { documentDate = it }
        val documentDateView = step3.documentDateView
        documentDateView.bindKeyInput(documentDate, theme)
        // Writes the typed text straight into the captured field, if there is one, with
        // "document_date" as its first value. The step-3 handler then gets an Input with only the
        // date set.
        documentDateView.onInput = { documentDate?.value = RealEstateCreatingState.Field.Value("document_date", it); step3.onInput(RealEstateCreatingStep3View.Input(date = it)) }
        documentDateView.invalidate()

        var documentExtra: RealEstateCreatingState.Field? = null
        state.withField("document_number") { documentExtra = it }
        val documentExtraView = step3.documentNumberView
        documentExtraView.bindKeyInput(documentExtra, theme)
        // Same pattern as the date row, keyed "document_number", with only the number set in the
        // Input.
        documentExtraView.onInput = { documentExtra?.value = RealEstateCreatingState.Field.Value("document_number", it); step3.onInput(RealEstateCreatingStep3View.Input(number = it)) }
        documentExtraView.invalidate()

        step3.onClickDocumentType = { presenter.onClickDocumentType() }
        step3.onClickDocumentAttachments = {}
        step3.onInput = StepThreeHandler(this)

        // Only steps 1 to 3 change which step view is visible. Any other value leaves visibility
        // as it was.
        when(presenter.state.step.current) {
            1 -> applyStepVisibility(showStep1 = true)
            2 -> applyStepVisibility(showStep2 = true)
            3 -> applyStepVisibility(showStep3 = true)
        }

        updateNavigationButtons()
    }

    // Returns the cached view or looks it up in the fragment's view. Only a non-null result is
    // cached. Before onCreateView and after onDestroyView, view is null, so this returns null.
    fun findViewCached(id: Int): View? {
        return viewCache[id] ?: view?.findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }

    private fun showOrganizationSelection()
    {
        // The shown text joins title and subtitle with a newline. The presenter receives that
        // joined text, not a separate id.
        val items = presenter.organizations.map {
            SelectingItemFragment.Value(it.title + "\n" + it.subtitle)
        }
        val title = getString(R.string.title_real_estate_creating_search_organization)
        val theme = resolveActivityTheme()
        val hint = getString(R.string.real_estate_organization_search_hint)
        val args = SelectingItemFragment.Arg(title, items, SelectingItemFragment.DisplayType.LINE, true, hint, theme = theme)
        SelectingItemFragment.show(childFragmentManager, args) { selected ->
            presenter.onSelectOrganization(selected.text)
        }
    }

    private fun showAddressSelection()
    {
        val items = presenter.addresses.map {
            SelectingItemFragment.Value(it.title)
        }
        val title = getString(R.string.title_real_estate_creating_search_address)
        val theme = resolveActivityTheme()
        val hint = getString(R.string.real_estate_default_search_hint)
        val args = SelectingItemFragment.Arg(title, items, SelectingItemFragment.DisplayType.LINE, true, hint, theme = theme)
        SelectingItemFragment.show(childFragmentManager, args) { selected ->
            onAddressSelected(selected)
        }
    }

    private fun onAddressSelected(selected: SelectingItemFragment.Value)
    {
        // Matches the chosen text against address titles. With duplicate titles the first match
        // wins, and when nothing matches nothing changes.
        val item = presenter.addresses.firstOrNull { selected.text == it.title }
        if (item != null) {
            val presenter = presenter
            val state = presenter.state
            var found: RealEstateCreatingState.Field? = null
            state.withField("address") { found = it }
            val addressField = found
            if (addressField != null) {
                // The state is edited in place. ADDRESS is recorded in changedFields before the
                // redraw through the presenter's view, so the change is marked.
                addressField.value = RealEstateCreatingState.Field.Value(item.id, item.title)
                presenter.state.changedFields.add(RealEstateField.ADDRESS)
                presenter.view?.onResult(presenter.state)
            }
        }
    }

    private fun onSwipeToRefresh()
    {
        presenter.view?.showErrorMessage(1)
    }

    private fun onClickNext()
    {
        // Checks the step's fields again even though the button state already reflects them, so a
        // click that slips through cannot advance an incomplete step.
        val step = presenter.state.step.current
        if (presenter.areStepFieldsFilled(step)) {
            presenter.goToNextStep(step)
        }
    }

    private fun onClickPrev()
    {
        presenter.goToPreviousStep(presenter.state.step.current)
    }

    // For steps 1 to 3, next is enabled only when the current step's fields are filled. Previous
    // is hidden on step 1 and shown on steps 2 and 3. Other step values change nothing.
    internal fun updateNavigationButtons()
    {
        when(presenter.state.step.current) {
            1 -> {
                (findViewCached(R.id.nextRealEstateButton) as AppCompatButton).isEnabled =
                    presenter.areStepFieldsFilled(presenter.state.step.current)
                val prevButton = findViewCached(R.id.prevRealEstateButton) as AppCompatButton
                prevButton.visibleVisibility(false)// Предыдущая кнопка недоступна на первом шаге
            }

            2 -> {
                (findViewCached(R.id.nextRealEstateButton) as AppCompatButton).isEnabled =
                    presenter.areStepFieldsFilled(presenter.state.step.current)
                (findViewCached(R.id.prevRealEstateButton) as AppCompatButton).visibleVisibility(true)
            }

            3 -> {
                (findViewCached(R.id.nextRealEstateButton) as AppCompatButton).isEnabled =
                    presenter.areStepFieldsFilled(presenter.state.step.current)
                (findViewCached(R.id.prevRealEstateButton) as AppCompatButton).visibleVisibility(true)
            }
        }
    }

    // All flags default to false, so each call shows only the named step and hides the other two.
    private fun applyStepVisibility(
        showStep1: Boolean = false,
        showStep2: Boolean = false,
        showStep3: Boolean = false
    )
    {
        val fragmentContainer1 = findViewCached(R.id.realEstateCreatingStep1View) as RealEstateCreatingStep1View
        fragmentContainer1.visibleVisibility(showStep1)

        val fragmentContainer2 = findViewCached(R.id.realEstateCreatingStep2View) as RealEstateCreatingStep2View
        fragmentContainer2.visibleVisibility(showStep2)

        val fragmentContainer3 = findViewCached(R.id.realEstateCreatingStep3View) as RealEstateCreatingStep3View
        fragmentContainer3.visibleVisibility(showStep3)
    }

    // Maps each code from 1 to 5 to a fixed set of visible views. For example, 4 shows the refresh
    // layout, content and actions, and hides the empty text and progress bar. Other codes change
    // nothing.
    override fun showErrorMessage(step: Int)
    {
        when (step) {
            1 -> applyLoadingState(showProgress = true)
            2 -> applyLoadingState(showSwipeRefresh = true, showEmpty = true)
            3 -> applyLoadingState(showSwipeRefresh = true, showEmpty = true)
            4 -> applyLoadingState(showSwipeRefresh = true, showContent = true, showActions = true)
            5 -> applyLoadingState(showSwipeRefresh = true, refreshing = true)
        }
    }

    // Every flag defaults to false, so each call hides every view it does not name and stops the
    // refresh spinner unless refreshing is passed.
    private fun applyLoadingState(
        showSwipeRefresh: Boolean = false,
        refreshing: Boolean = false,
        showContent: Boolean = false,
        showEmpty: Boolean = false,
        showProgress: Boolean = false,
        showActions: Boolean = false
    ) {
        (findViewCached(R.id.swipeRefresh) as SwipeRefreshLayout).isRefreshing = refreshing
        val swipeRefresh = findViewCached(R.id.swipeRefresh) as SwipeRefreshLayout
        swipeRefresh.visibleVisibility(showSwipeRefresh)

        val contentView = findViewCached(R.id.contentVG) as LinearLayout
        contentView.visibleVisibility(showContent)

        val emptyView = findViewCached(R.id.emptyData) as TextView
        emptyView.visibleVisibility(showEmpty)

        val progressBar = findViewCached(R.id.progressBar) as ProgressBar
        // Goes through getProgressBar, which uses the same cached lookup as the line above.
        getProgressBar().visibleVisibility(showProgress)

        val actions = findViewCached(R.id.containerActionsVG) as LinearLayout
        actions.visibleVisibility(showActions)
    }

    // Returns null before the layout exists or after it is destroyed, since the lookup finds no
    // view then.
    override fun getProgressBar(): ProgressBar? = findViewCached(R.id.progressBar) as ProgressBar

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        // Passes false for attachToRoot, so the fragment manager, not the inflater, adds the
        // returned view to the container.
        return inflater.inflate(R.layout.fragment_real_estate_creating, container, false)
    }
}
