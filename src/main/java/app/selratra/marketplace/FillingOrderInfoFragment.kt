/*
 * The fragment collects an order description and four contact phone numbers, sends each edit to an
 * injected MarketplacePresenter, and implements MarketplaceView so the presenter can switch
 * states, fill in the form or show a payment notification. Navigation arguments travel as a
 * Parcelable Arg inside ArgWrapper, whose createScreen copies them into the fragment's Bundle;
 * onCreate reads them back. onActivityCreated wires the views, attaches the presenter and then
 * takes the form from a cache or loads it. The presenter stays attached until onDestroyView, and
 * the notification's buttons send a local broadcast and close the activity.
 */
package app.selratra.marketplace

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.isVisible
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import ui.base.BaseToolbarFragment
import app.category2.MainCategoryPresentationModel
import extensions.applyActivityTheme
import extensions.applyButtonTheme
import extensions.applyInputTheme
import extensions.setDisplayed
import app.marketplace.FieldPhone
import app.marketplace.Form
import listeners.ClickDispatcher
import java.io.Serializable
import javax.inject.Inject
import app.ui.listeners.RemovableItemClickForwarder
import app.navigation.FragmentScreen
import app.navigation.FragmentScreenImpl
import app.requests.main.ContainerRequestsFragment
import ru.selratra.sdk.uikit.view.AppNotificationView
import ru.selratra.sdk.uikit.view.AppTopBarView
import ru.selratra.sdk.uikit.view.GlobalErrorView
import ru.selratra.sdk.uikit.view.KeyInputColumnView
import ru.selratra.sdk.uikit.view.RemovableItemsView
import app.base.BaseParcelableScreen
import presentation.model.ServicePresentationModel
import theme.ColorScheme
import theme.DarkColors
import viewutils.onTextChanged
import viewutils.setVisible

class FillingOrderInfoFragment : BaseToolbarFragment(), MarketplaceView {

    companion object {
        const val INITIAL_VALUE = 0
    }

    /**
     * Screen arguments, where only type is required; writeToParcel and CREATOR must agree on one
     * field order.
     */
    data class Arg(
        val type: String,
        val mainCategory: MainCategoryPresentationModel? = null,
        val services: List<ServicePresentationModel>? = null,
        val description: String? = null
    ) : BaseParcelableScreen.NoContentsParcelable() {

        companion object CREATOR : Parcelable.Creator<Arg> {

            /**
             * Reads fields in exactly the order writeToParcel writes them: the type string, a 1/0
             * presence flag followed by the category, a presence flag followed by a count and each
             * service, then the description. For example, two services are written as 1, 2,
             * service, service.
             */
            override fun createFromParcel(parcel: Parcel): Arg {
                // Arg.type is a non-null String, so writeToParcel never stores null here; the
                // assertion fails only on a parcel that writeToParcel did not write.
                val type = parcel.readString()!!
                val mainCategory = if (parcel.readInt() != 0)
                    MainCategoryPresentationModel.CREATOR.createFromParcel(parcel)
                else null
                // The presence flag keeps a null list apart from an empty one: an empty list is
                // written as 1 then 0 and reads back as an empty ArrayList, not null.
                val services = if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    ArrayList<ServicePresentationModel>(size).apply {
                        repeat(size) { add(ServicePresentationModel.CREATOR.createFromParcel(parcel)) }
                    }
                } else null
                val description = parcel.readString()
                return Arg(type, mainCategory, services, description)
            }

            override fun newArray(size: Int): Array<Arg?> = arrayOfNulls(size)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type)
            if (mainCategory != null) {
                parcel.writeInt(1)
                mainCategory.writeToParcel(parcel, flags)
            } else {
                parcel.writeInt(0)
            }
            if (services != null) {
                parcel.writeInt(1)
                parcel.writeInt(services.size)
                for (service in services) {
                    service.writeToParcel(parcel, flags)
                }
            } else {
                parcel.writeInt(0)
            }
            parcel.writeString(description)
        }
    }

    /**
     * Parceling is delegated entirely to Arg, so a wrapper's parcel holds the same data as a bare
     * Arg parcel.
     */
    class ArgWrapper(val args: Arg) : BaseParcelableScreen() {

        companion object CREATOR : Parcelable.Creator<ArgWrapper> {

            override fun createFromParcel(parcel: Parcel): ArgWrapper {
                val args = Arg.CREATOR.createFromParcel(parcel)
                return ArgWrapper(args)
            }

            override fun newArray(size: Int): Array<ArgWrapper?> = arrayOfNulls(size)
        }

        /**
         * Copies Arg into the Bundle under the keys that readArguments and onActivityCreated read
         * back; the services list is wrapped in an ArrayList because putParcelableArrayList
         * requires one, and a null list stays null.
         */
        override fun createScreen(): FragmentScreenImpl {
            return FragmentScreen {
                val f = FillingOrderInfoFragment()
                f.arguments = Bundle().apply {
                    putString("type", args.type)
                    putParcelable("main_category", args.mainCategory)
                    putParcelableArrayList("services", args.services?.let(::ArrayList))
                    putString("description", args.description)
                }
                return@FragmentScreen f
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            args.writeToParcel(parcel, flags)
        }
    }

    /**
     * Pairs a BroadcastReceiver with a replaceable callback; onAction starts as a no-op, so
     * broadcasts that arrive before it is assigned are dropped.
     */
    class ActionSubscriber {

        class Action : Serializable

        var onAction: (Action) -> Unit = {}

        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                intent?.let {
                    // The cast expects the Action extra that broadcastAction puts under the same
                    // key.
                    onAction.invoke(it.getSerializableExtra("extra_value") as Action)
                }
            }
        }

        companion object {
            /**
             * Sends through the LocalBroadcastManager of the application instance, so only
             * receivers registered with that manager in this process see it; each call sends a new
             * Action.
             */
            fun broadcastAction(actionSubscriber: ActionSubscriber) {
                LocalBroadcastManager.getInstance(BaseApp.instance)
                    .sendBroadcast(
                        Intent("action_service_create_order").apply {
                            putExtra("extra_value", ActionSubscriber.Action())
                        }
                    )
            }
        }
    }

    /**
     * Filled in by the component injection in onAttach, so it is ready before onCreate and
     * onActivityCreated use it.
     */
    @Inject
    lateinit var presenter: MarketplacePresenter

    /**
     * Assigned only when arguments exist; onActivityCreated reads it, so a fragment created
     * without arguments fails there with an uninitialized-property error.
     */
    lateinit var type: String
    @JvmField var mainCategory: MainCategoryPresentationModel? = null
    @JvmField var description: String? = null

    @JvmField var finishRequested = false

    /**
     * Holds the last form passed to showItemDetails.
     */
    @JvmField var form: Form? = null

    private val titleResId = R.string.service_title_filling_order_information

    override fun getToolbarTitleResId(): Int {
        return titleResId
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApp).component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments(savedInstanceState)
    }

    /**
     * When the "type" key is missing, it falls back to "contacts_with_description", which turns on
     * the description-only layout in onActivityCreated.
     */
    private fun readArguments(savedInstanceState: Bundle?) {
        currentTheme = resolveActivityTheme()
        arguments?.let { args ->
            type = args.getString("type", "contacts_with_description")
            mainCategory = args.getParcelable("main_category")
            description = args.getString("description")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_filling_order_information, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        currentTheme = resolveActivityTheme()
        AppTopBarView.configure(
            requireView().findViewById<AppTopBarView>(R.id.appTopBarView),
            title = getString(titleResId),
            onBack = BackPressAction(this)
        )

        // For every other type, shows the removable list of services and hides it when the list is
        // empty. Each row's id is the service id as text, and its description is "cost / unit",
        // e.g. cost 500 and unit "hour" give "500 / hour". Removals go to CheckoutItemSelector
        // with this fragment as onUpdate.
        if (type != "contacts_with_description") {
            val services = requireArguments().getParcelableArrayList<ServicePresentationModel>("services") ?: emptyList()
            requireView().findViewById<RemovableItemsView>(R.id.removableItemsView).setVisible(services.isNotEmpty(), true)
            requireView().findViewById<RemovableItemsView>(R.id.removableItemsView).listView.adapter =
                RemovableItemsView.RemovableItemsAdapter(
                    items = services.map {
                        RemovableItemsView.RemovableItem(
                            id = it.id.toString(),
                            title = it.title,
                            description = "${it.cost} / ${it.unit}",
                            colorScheme = currentTheme
                        )
                    }.toMutableList(),
                    onRemove = RemovableItemClickForwarder(
                        listener = CheckoutItemSelector(services = services, onUpdate = this)
                    )
                )
        }
        // The description input is visible only for the contacts_with_description type, but it is
        // bound and wired for every type.
        requireView().findViewById<View>(R.id.descriptionKeyInputView).isVisible = type == "contacts_with_description"
        requireView().findViewById<KeyInputColumnView>(R.id.descriptionKeyInputView).bind(
            key = getString(R.string.order_title),
            value = ""
        )
        // Every edit pushes the text to the presenter, and losing focus pushes the current value
        // again.
        requireView().findViewById<KeyInputColumnView>(R.id.descriptionKeyInputView).onInput = {
            presenter.setDescription(it)
        }
        requireView().findViewById<KeyInputColumnView>(R.id.descriptionKeyInputView).setOnFocusLost {
            presenter.setDescription(requireView().findViewById<KeyInputColumnView>(R.id.descriptionKeyInputView).value)
        }
        // After 500 ms the current value is pushed once more; it goes through view? so nothing
        // runs if the view has been destroyed by then.
        requireView().findViewById<KeyInputColumnView>(R.id.descriptionKeyInputView).postDelayed(
            {
                view?.findViewById<KeyInputColumnView>(R.id.descriptionKeyInputView)?.let {
                    presenter.setDescription(it.value)
                }
            },
            500
        )

        val scheme = resolveActivityTheme()
        requireView().findViewById<EditText>(R.id.cellPhoneEditText)
            .apply { applyInputTheme(scheme) }
        requireView().findViewById<EditText>(R.id.mobilePhoneEditText)
            .apply { applyInputTheme(scheme) }
        requireView().findViewById<EditText>(R.id.homePhoneEditText)
            .apply { applyInputTheme(scheme) }
        requireView().findViewById<EditText>(R.id.workPhoneEditText)
            .apply { applyInputTheme(scheme) }

        requireView().findViewById<EditText>(R.id.cellPhoneEditText).onTextChanged {
            presenter.setCellPhone(it.toString())
        }

        requireView().findViewById<EditText>(R.id.mobilePhoneEditText).onTextChanged {
            presenter.setMobilePhone(it.toString())
        }

        // Only the home and work fields get the phone input type here; the cell and mobile fields
        // keep whatever the layout sets.
        requireView().findViewById<EditText>(R.id.homePhoneEditText).inputType =
            InputType.TYPE_CLASS_PHONE
        requireView().findViewById<EditText>(R.id.homePhoneEditText).onTextChanged {
            presenter.setHomePhone(it.toString())
        }

        requireView().findViewById<EditText>(R.id.workPhoneEditText).inputType =
            InputType.TYPE_CLASS_PHONE
        requireView().findViewById<EditText>(R.id.workPhoneEditText).onTextChanged {
            presenter.setWorkPhone(it.toString())
        }

        // Checkout clicks go through ClickDispatcher with 10 and this fragment.
        requireView().findViewById<AppCompatButton>(R.id.checkoutButton)
            .setOnClickListener(ClickDispatcher(10, this))
        // Attaching comes after all listeners are wired and before the form is requested below, so
        // the presenter has a view when it answers.
        presenter.attach(this)

        // With a main category, the form comes straight from the storage cache. Otherwise, if a
        // description was passed, state 1 shows progress while the form loads through the use
        // case, and the result or error goes back to the presenter. With neither argument, no form
        // is shown or loaded.
        if (mainCategory != null) {
            val service = presenter.marketplaceUseCase.storage.getCachedForm()
            presenter.showItemDetails(service)
        } else if (description != null) {
            presenter.showState(1)
            val useCase = presenter.marketplaceUseCase
            presenter.safeSubscribe(
                useCase.withSchedulers(useCase.mapSingleErrors(useCase.storage.loadForm())),
                { loadedForm -> presenter.showItemDetails(loadedForm) },
                { throwable -> presenter.handleError(throwable) }
            )
        }
    }

    /**
     * Pairs with the attach in onActivityCreated, so the presenter stops reaching a view that no
     * longer exists.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detach()
    }

    // State codes: 1 shows only the progress bar, 2 hides everything,
    // 3 shows the form, 4 shows the form with the loader overlay.
    override fun showState(state: Int) {
        // Codes outside 1 to 4 are ignored and leave visibility unchanged.
        when (state) {
            1 -> updateVisibility(progress = true)
            2 -> updateVisibility()
            3 -> updateVisibility(content = true, checkout = true)
            4 -> updateVisibility(content = true, checkout = true, loader = true)
        }
    }

    /**
     * Every flag defaults to false, so each call sets all four views and hides whatever it does
     * not name.
     */
    private fun updateVisibility(
        content: Boolean = false,
        checkout: Boolean = false,
        progress: Boolean = false,
        loader: Boolean = false
    ) {
        requireView().findViewById<LinearLayout>(R.id.contentLinearLayout).setVisible(content, content)
        requireView().findViewById<AppCompatButton>(R.id.checkoutButton).setVisible(checkout, checkout)
        requireView().findViewById<ProgressBar>(R.id.progressBar).setVisible(progress, progress)
        requireView().findViewById<FrameLayout>(R.id.loader).setVisible(loader, loader)
    }

    /**
     * The description shown is the screen argument, then the form's own value, then empty text;
     * for example, a null argument and a form value of "Fix tap" show "Fix tap". The bound value
     * is then pushed to the presenter, so it holds the displayed text even if the user never
     * types.
     */
    override fun showItemDetails(form: Form) {
        this.form = form
        requireView().findViewById<KeyInputColumnView>(R.id.descriptionKeyInputView).bind(
            key = form.descriptionTitle,
            value = description ?: form.descriptionValue ?: ""
        )
        presenter.setDescription(requireView().findViewById<KeyInputColumnView>(R.id.descriptionKeyInputView).value)
        requireView().findViewById<KeyInputColumnView>(R.id.descriptionKeyInputView).input.hint = form.descriptionPlaceholder

        requireView().findViewById<TextView>(R.id.contactsTitleTextView).text = form.contactsTitle

        requireView().findViewById<TextView>(R.id.cellPhoneTextView).bindPhoneField(requireView().findViewById(R.id.cellPhoneEditText), form.cellPhone)
        requireView().findViewById<TextView>(R.id.mobilePhoneTextView).bindPhoneField(requireView().findViewById(R.id.mobilePhoneEditText), form.mobilePhone)
        requireView().findViewById<TextView>(R.id.homePhoneTextView).bindPhoneField(requireView().findViewById(R.id.homePhoneEditText), form.homePhone)
        requireView().findViewById<TextView>(R.id.workPhoneTextView).bindPhoneField(requireView().findViewById(R.id.workPhoneEditText), form.workPhone)
    }

    /**
     * Sets the label and the field's current value; the placeholder replaces the hint only when it
     * is non-empty, so an empty one keeps the hint from the layout.
     */
    private fun TextView.bindPhoneField(editText: EditText, field: FieldPhone) {
        val scheme = currentTheme
        val primary = scheme.primary(requireContext())
        val accent = scheme.accent(requireContext())
        val background = scheme.background(requireContext())
        val textPrimary = scheme.textPrimary(requireContext())
        val textSecondary = scheme.textSecondary(requireContext())
        val textAdditional = scheme.textAdditional(requireContext())

        text = field.title
        applyPrimaryTextColor(this@FillingOrderInfoFragment, this)

        editText.setText(field.value)
        if (field.placeHolder.isNotEmpty()) {
            editText.hint = field.placeHolder
        }
        applyAccentTextColor(this@FillingOrderInfoFragment, editText)
        editText.setHintTextColor(textSecondary)
    }

    /**
     * Shows the notification, using the dark icon colour when the activity theme is DarkColors.
     * Both actions clear finishRequested, broadcast the create-order action and finish the
     * activity; the main action also opens the requests screen first.
     */
    override fun showPaymentUrl(notification: String) {
        requireView().findViewById<AppNotificationView>(R.id.appNotificationView)
            .setDisplayed(true, true)
        val theme = resolveActivityTheme()
        requireView().findViewById<AppNotificationView>(R.id.appNotificationView).showValue(
            AppNotificationView.Value(
                iconResId = R.drawable.ic_notification_creating_services_order,
                description = notification,
                action = getString(R.string.action_service_notification_open_requests),
                colorResId = if (theme is DarkColors) {
                    R.color.appNotificationColorIconDark
                } else {
                    R.color.appNotificationColorIcon
                }
            ),
            onClickAction = {
                finishRequested = false
                ActionSubscriber.broadcastAction(ActionSubscriber())
                navigateToScreen(ContainerRequestsFragment.RequestsScreen(ContainerRequestsFragment.RequestsArg(false)))
                activity?.finish()
            },
            onClickSecondAction = {
                finishRequested = false
                ActionSubscriber.broadcastAction(ActionSubscriber())
                activity?.finish()
            }
        )
    }

    /**
     * Re-applies the new scheme to the activity, top bar, description input, notification, loader
     * and checkout button; the container background uses currentTheme instead.
     */
    override fun onThemeApplied(scheme: ColorScheme) {
        super.onThemeApplied(scheme)
        activity?.applyActivityTheme(scheme)
        requireView().findViewById<RelativeLayout>(R.id.containerScreenVG)
            .applyThemeToBackground(currentTheme)
        requireView().findViewById<AppTopBarView>(R.id.appTopBarView)
            .applyTheme(scheme)
        applyPrimaryTextColor(this, requireView().findViewById<TextView>(R.id.contactsTitleTextView))
        requireView().findViewById<KeyInputColumnView>(R.id.descriptionKeyInputView).applyTheme(scheme)
        requireView().findViewById<AppNotificationView>(R.id.appNotificationView).applyTheme(scheme)
        tintProgressBar(scheme, requireView().findViewById(R.id.loaderProgressBar))
        requireView().findViewById<AppCompatButton>(R.id.checkoutButton)
            .apply { applyButtonTheme(scheme) }
    }

    /**
     * Uses view? rather than requireView, so it returns null when no view exists instead of
     * throwing.
     */
    override fun getErrorView(): GlobalErrorView? {
        return view?.findViewById(R.id.globalErrorView)
    }

    /**
     * Returns the same progressBar that showState toggles for state 1, or null when there is no
     * view.
     */
    override fun getProgressBar(): ProgressBar? {
        return view?.findViewById(R.id.progressBar)
    }
}
