/*
 * Shows the services of one main category, taken from the fragment arguments, as a grouped
 * checklist and leads on to order filling with the checked services. The injected presenter reads
 * categories from storage, and onResume reloads them and the next button state each time the
 * screen becomes visible. The back, click, toggle and info-card handlers each keep a reference to
 * this fragment and call back into mainCategory, presenter and openSubCategory. A local broadcast
 * receiver lives from onCreate to onDestroy and finishes the activity when its action fires.
 */
package app.ui.listener

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import y5.CategoriesAdapter
import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import ui.base.BaseToolbarFragment
import javax.inject.Inject
import app.category2.MainCategoryPresentationModel
import presentation.model.CategoryPresentationModel
import presentation.model.ServicePresentationModel
import app.navigation.FragmentScreen
import app.navigation.FragmentScreenImpl
import app.selratra.marketplace.FillingOrderInfoFragment
import ru.selratra.sdk.uikit.view.AppTopBarView
import ru.selratra.sdk.uikit.view.InfoCardView
import app.base.BaseParcelableScreen
import theme.ColorScheme
import util.ViewUtils

class CategoriesFragment : BaseToolbarFragment(), CategoriesView {

    /**
     * Created with the fragment, so the one receiver object is available to both the register and
     * unregister calls.
     */
    private val serviceReceiver = FillingOrderInfoFragment.ActionSubscriber()
    /**
     * Set in onAttach and must not be read before then. It is public because ServiceToggleHandler
     * reaches the presenter through the fragment.
     */
    @Inject
    lateinit var presenter: CategoriesPresenter

    companion object {
        const val MAIN_CATEGORY = "MAIN_CATEGORY"

    }

    /**
     * Looks the RecyclerView up on every access. It only works while the view exists and after
     * onActivityCreated has installed the adapter; otherwise requireView or the cast throws.
     */
    private val categoriesAdapter: CategoriesAdapter
        get() = requireView().findViewById<RecyclerView>(R.id.categoriesRecyclerView).
        adapter as CategoriesAdapter

    /**
     * Resolved on first access. If the argument is missing or of another type, the safe cast
     * yields null and the second cast then throws.
     */
    val mainCategory: MainCategoryPresentationModel by lazy {
        arguments?.getParcelable<Parcelable>(MAIN_CATEGORY) as? MainCategoryPresentationModel as MainCategoryPresentationModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is set before registering, and activity?. makes it do nothing while the
        // fragment is detached.
        serviceReceiver.onAction = { activity?.finish() }

        // This registration pairs with the unregistration in onDestroy, and both use the same
        // receiver object.
        LocalBroadcastManager.getInstance(BaseApp.instance)
            .registerReceiver(serviceReceiver.receiver, IntentFilter("action_service_create_order"))

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApp).
        component.inject(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        with(requireView().findViewById<AppTopBarView>(R.id.appTopBarView)){
            AppTopBarView.configure(this, mainCategory.title, onBack = BackPressHandler(this@CategoriesFragment))
        }

        requireView().findViewById<InfoCardView>(R.id.infoCardView).apply {
            bind(
                InfoCardView.Value(
                    message = getString(R.string.service_header),
                    title = getString(R.string.service_write_any_type),
                    action = getString(R.string.service_action_write)
                ),
                ContactsInfoClickHandler(this@CategoriesFragment)
            )
        }

        // The adapter is created once, here. Row clicks open service details and checkbox changes
        // are saved to storage.
        requireView().findViewById<RecyclerView>(R.id.categoriesRecyclerView).apply {
            layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }

            adapter = CategoriesAdapter(
                blockOpenDetails = ServiceClickHandler(this@CategoriesFragment),
                onCheckedChange = ServiceToggleHandler(this@CategoriesFragment)
            )
        }

        requireView().findViewById<AppCompatButton>(R.id.nextButton).setOnClickListener {
            openSubCategory("order")
        }


        // Attached only after the views and adapter exist, because the presenter's view callbacks
        // look them up.
        presenter.attach(this)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_categories, container, false)


    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(BaseApp.instance)
            .unregisterReceiver(serviceReceiver.receiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attach in onActivityCreated, which ties the presenter to the view's lifetime
        // rather than the fragment's.
        presenter.detach()
    }

    override fun onResume() {
        super.onResume()
        val subCategoryKey = mainCategory.subCategoryKey
        // loading errors are ignored
        try {
            // Reloading on every resume picks up selections that were saved to storage while
            // another screen was shown.
            val categories = presenter.getCategories(subCategoryKey)
            // Goes through the presenter's view reference, so nothing is drawn if no view is
            // attached.
            presenter.view?.showCategories(categories)
            presenter.updateNextButtonState(subCategoryKey)
        } catch (e: Exception) {
        }
    }

    override fun showCategories(items: List<CategoryPresentationModel>) {
        categoriesAdapter.apply {
            // The theme is set before setItems, so new rows bind with the current colors.
            theme = currentTheme
        }.setItems(items)
    }

    override fun setNextEnabled(isEnabled: Boolean) {
        requireView().findViewById<AppCompatButton>(R.id.nextButton).isEnabled =
            isEnabled
    }

    /**
     * Rebuilds the selection from storage rather than from the adapter. For example, categories
     * holding [a checked, b] and [c checked] give [a, c], in storage order. The title tells the
     * next screen where the user came from: "order" from the next button,
     * "contacts_with_description" from the info card.
     */
    fun openSubCategory(title: String) {
        val services = presenter.getCategories(mainCategory.subCategoryKey)

        val servicesList = mutableListOf<ServicePresentationModel>()
        for(i in services){
            servicesList.addAll(i.services)
        }

        val selectedServices = ArrayList(servicesList.filter { it.isSelected })
        navigateToScreen(
            this,
            FillingOrderInfoFragment.ArgWrapper(FillingOrderInfoFragment.Arg(title, mainCategory, selectedServices))
        )
    }

    /**
     * The navigation entry for this screen. Its parcel holds only Arg, and createFromParcel reads
     * it back in the same order it was written.
     */
    class Screen(val arg: Arg) : BaseParcelableScreen() {

        override fun createScreen(): FragmentScreenImpl {
            return FragmentScreen.create {
                CategoriesFragment().apply {
                    arguments = Bundle().apply { putParcelable(MAIN_CATEGORY, arg.mainCategory) }
                }
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            arg.writeToParcel(parcel, flags)
        }

        companion object CREATOR : Parcelable.Creator<Screen> {
            override fun createFromParcel(parcel: Parcel): Screen {
                return Screen(
                    Arg.CREATOR.createFromParcel(
                        parcel
                    )
                )
            }

            override fun newArray(size: Int): Array<Screen?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Parcels nothing but the main category. Its CREATOR must read exactly what writeToParcel
     * writes.
     */
    data class Arg(val mainCategory: MainCategoryPresentationModel) :
        BaseParcelableScreen.NoContentsParcelable() {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            mainCategory.writeToParcel(parcel, flags)
        }

        companion object CREATOR : Parcelable.Creator<Arg> {
            override fun createFromParcel(parcel: Parcel): Arg {
                return Arg(
                    MainCategoryPresentationModel.CREATOR.createFromParcel(
                        parcel
                    )
                )
            }

            override fun newArray(size: Int): Array<Arg?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Recolors the status bar, background, top bar, info card, rows and button. It requires the
     * view to exist, because requireView throws otherwise.
     */
    override fun onThemeApplied(theme: ColorScheme) {
        super.onThemeApplied(theme)
        activity?.let { ViewUtils.applyStatusBarTheme(it, theme) }

        applyThemeToBackground(requireView().findViewById<RelativeLayout>(R.id.containerScreenVG), currentTheme)

        requireView().findViewById<AppTopBarView>(R.id.appTopBarView).applyTheme(theme)
        requireView().findViewById<InfoCardView>(R.id.infoCardView).apply { applyTheme(theme) }

        // Every visible row is rebound, because the rows themselves do not change, only their
        // colors.
        categoriesAdapter.theme = theme
        categoriesAdapter.notifyDataSetChanged()

        with(requireView().findViewById<AppCompatButton>(R.id.nextButton)) {
            ViewUtils.applyButtonTheme(
                this,
                theme
            )
        }
    }
}
