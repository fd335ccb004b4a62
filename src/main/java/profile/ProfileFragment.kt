/*
 * Hosts the profile screen: it injects its presenters on attach, wires the clicks, pull-to-refresh
 * and the debug FCM view, then attaches the presenter and starts the first load. The presenter
 * reports back through onStateChanged, which toggles the refresh layout, list and progress bar,
 * and through showProfileElements. Both presenters are detached in onDestroyView. ProfileScreen
 * and ProfileArgs carry the screen through a Parcel.
 */
package profile

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseParcelableScreen
import app.selratra.ru.selratra.fcm.PushPresenter
import app.selratra.ru.selratra.kvs.BuildConfig
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.navigation.FragmentScreen
import app.navigation.FragmentScreenImpl
import entity.ProfileElement
import imageload.visible
import kotlinx.android.synthetic.main.fragment_profile.*
import ru.selratra.sdk.uikit.view.AppTopBarView
import ru.selratra.sdk.uikit.view.GlobalErrorView
import ru.selratra.sdk.uikit.view.KeyValueLineListView
import theme.ColorScheme
import ui.base.BaseToolbarFragment
import ui.util.applyColorScheme

class ProfileFragment : BaseToolbarFragment(), ProfileView {
    /**
     * Both presenters are set by the component injection in onAttach and must not be read before
     * it.
     */
    lateinit var presenter: ProfilePresenter
    lateinit var pushPresenter: PushPresenter

    override fun getToolbarTitleResId(): Int = R.string.profile_title
    /**
     * One shared instance serves pull-to-refresh, RetryAction and getRetryAction, so all three run
     * the same load.
     */
    val loadAction = LoadAction(this)

    class ProfileScreen(val args: ProfileArgs) : BaseParcelableScreen() {
        override fun createScreen(): FragmentScreenImpl {
            return FragmentScreen.Factory.create { ProfileFragment() }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ProfileScreen> = ProfileScreenCreator()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Writes only the args, so the parcel layout is exactly ProfileArgs' layout, which the
            // creator reads back.
            args.writeToParcel(out, flags)
        }

        class ProfileScreenCreator : Parcelable.Creator<ProfileScreen> {
            override fun createFromParcel(parcel: Parcel): ProfileScreen {
                return ProfileScreen(ProfileArgs.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<ProfileScreen?> {
                return arrayOfNulls(size)
            }
        }
    }

    class ProfileArgs : BaseParcelableScreen.NoContentsParcelable() {
        override fun writeToParcel(out: Parcel, flags: Int) {
            // Writes a single int, so ProfileArgsCreator must read exactly one int back to keep
            // the parcel in step.
            out.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ProfileArgs> = ProfileArgsCreator()
        }

        class ProfileArgsCreator : Parcelable.Creator<ProfileArgs> {
            override fun createFromParcel(parcel: Parcel): ProfileArgs {
                parcel.readInt()
                return ProfileArgs()
            }

            override fun newArray(size: Int): Array<ProfileArgs?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Injection must run here, before onActivityCreated uses presenter and pushPresenter.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        (requireActivity().application as BaseApp).component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        AppTopBarView.showWithTitle(requireView().findViewById(R.id.appTopBarView),
            getToolbarTitleResId(),  BackPressAction(this))

        // These indices select ProfileClickListener branches: 0 is change password, 1 is delete
        // account, and 2 falls into its logout branch.
        requireView().findViewById<TextView>(R.id.changePasswordTV)
            .setOnClickListener(ProfileClickListener(this, 0))

        requireView().findViewById<TextView>(R.id.deleteAccountTV)
            .setOnClickListener(ProfileClickListener(this, 1))

        requireView().findViewById<TextView>(R.id.logoutTV)
            .setOnClickListener(ProfileClickListener(this, 2))

        // Pull-to-refresh reruns the full load, which first switches to the loading state.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            .setOnRefreshListener { loadAction.invoke() }

        // The view is hidden unconditionally first, because DebugFcmInitializer is the only code
        // here that makes it visible.
        requireView().findViewById<TextView>(R.id.debugFcmTV).visibility = View.GONE
        // The FCM token is shown in debug builds only
        val debugFcmInitializer = DebugFcmInitializer(this)
        if (BuildConfig.DEBUG) {
            context?.let { debugFcmInitializer(it) }
        }

        // The view must be attached before setState, because setState forwards the change only to
        // a non-null view.
        presenter.attach(this)
        presenter.setState(ProfileState.STATE_LOADING)
        with(presenter) {
            // This is the same load as LoadAction: the elements, or an empty list, go to
            // ElementsSuccessHandler, and failures go to LoadErrorHandler.
            safeSubscribe(
                informationUseCase.run { applySchedulers(handleErrors(settings.loadProfile().map { it.elements.orEmpty() })) },
                ElementsSuccessHandler(this),
                LoadErrorHandler(this)
            )
        }
        pushPresenter.attach(this)

    }

    override fun onDestroyView() {
        super.onDestroyView()

        presenter.detach()
        pushPresenter.detach()
    }

    override fun onThemeApplied(colorScheme: ColorScheme) {
        super.onThemeApplied(colorScheme)
        activity?.let { applyColorScheme(it, colorScheme) }
        // Only the two action labels get the primary text color, and the logout label keeps its
        // own.
        containerScreenVG.setBackgroundColor(colorScheme.background(requireContext()))
        appTopBarView.applyTheme(colorScheme)
        val textColor = colorScheme.textPrimary(requireContext())
        changePasswordTV.setTextColor(textColor)
        deleteAccountTV.setTextColor(textColor)
    }

    override fun showProfileElements(profileElements: List<ProfileElement>) {
        // Flattens every element's fields into one key-value list, and an element with null fields
        // adds nothing. For example, elements with 2 and 3 fields give 5 lines.
        contentKeyValueList.setContent(profileElements
            .flatMap { it.fields ?: listOf() }
            .map { field ->
                KeyValueLineListView.Value(
                    key = field.key,
                    value = field.value,
                )
            }, null)
    }

    override fun showErrorInternetConnection() {
        // Prefers the full-screen error view with a retry button, and falls back to a short
        // internet error message when there is none.
        getErrorView()?.apply {
            visible(true)
            showDisconnected(RetryAction(this, this@ProfileFragment))
        } ?: showMessage(message = R.string.internet_error)
    }

    override fun onStateChanged(state: Int) {
        // The arguments are refresh layout, content and progress. Loading shows only progress,
        // content and reload show the refresh layout and list, and both error states show only the
        // refresh layout. STATE_DEFAULT leaves the views unchanged.
        when (state) {
            ProfileState.STATE_LOADING -> setLoadingState(false, false, true)
            ProfileState.STATE_CONTENT -> setLoadingState(true, true, false)
            ProfileState.STATE_ERROR_LOAD -> setLoadingState(true, false, false)
            ProfileState.STATE_ERROR_RELOAD -> setLoadingState(true, false, false)
            ProfileState.STATE_RELOAD -> setLoadingState(true, true, false) }
    }

    override fun getErrorView(): GlobalErrorView? = globalErrorView
    override fun getRetryAction() = loadAction
    override fun getProgressBar() = progressBar

    private fun setLoadingState(showRefresh: Boolean, showContent: Boolean, showProgress: Boolean) {
        // Stops any refresh spinner on every state change.
        swipeRefresh.isRefreshing = false
        swipeRefresh.visible(showRefresh)
        contentKeyValueList.visible(showContent)
        progressBar.visible(showProgress)
    }

}
