/*
 * Shows the delete-account screen, where the user enters the current password and taps a button,
 * and the injected presenter sends it and moves the view through numbered layout states. Injection
 * happens in onAttach. Both presenters are attached at the end of onActivityCreated, after the
 * views are wired, and detached in onDestroyView. On success the fragment calls
 * pushPresenter.deviceRemovingSilent and AppHelper.clearUserData, clears the authorization
 * repository, and shows a notification whose continue action goes to the login screen. Back
 * navigation does nothing while the presenter's isAwaitingResult is true, and the nested argument
 * classes let the screen be built and parcelled for navigation.
 */
package deleteaccount.ui

import ru.selratra.sdk.uikit.view.AppTopBarView
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import app.account.DeleteUserStatus
import app.base.BaseParcelableScreen
import app.selratra.ru.selratra.fcm.PushPresenter
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.navigation.BaseNavigationActivity
import app.navigation.FragmentScreen
import app.navigation.FragmentScreenImpl
import app.ui.listeners.NoopAction
import branding.ButtonUtils
import imageload.AppHelper
import imageload.visibleOrGone
import javax.inject.Inject
import listeners.ClickDispatcher
import kotlinx.android.synthetic.main.fragment_delete_account.*
import ru.selratra.sdk.uikit.view.AppNotificationView
import ru.selratra.sdk.uikit.view.GlobalErrorView
import theme.ColorScheme
import themeutils.applyStatusBarAndNavigationTheme
import themeutils.setupLabelColor
import ui.base.BaseToolbarFragment

class DeleteAccountFragment : BaseToolbarFragment(), DeleteAccountView {
    companion object {
        const val ZERO = 0
    }

    @Inject
    lateinit var presenter: DeleteAccountPresenter

    @Inject
    lateinit var pushPresenter: PushPresenter

    override fun getToolbarTitleResId(): Int = R.string.delete_account_title

    // Submits the entered password unless it is empty; also serves as the retry action
    private val submitPasswordAction: () -> Unit = {
        val password = passwordKeyInputColumnView.value
        if (password.isNotEmpty()) {
            presenter.submitPassword(password)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_delete_account, container, false)
    }

    /**
     * Injection must run before onActivityCreated touches presenter or pushPresenter; reading
     * either lateinit field earlier throws UninitializedPropertyAccessException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        (requireActivity().application as BaseApp).getAppComponent().inject(this)
    }

    /**
     * All view wiring happens here because the synthetic view references need the layout already
     * inflated by onCreateView.
     */
    @Suppress("DEPRECATION")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The top bar's back button and the system back button both use this lambda, so both obey
        // the same block.
        val onBackAction = {
            // leaving the screen is blocked while the deletion result is shown
            if (!presenter.isAwaitingResult) {
                requireActivity().finish()
            }
        }

        AppTopBarView.showWithTitle(appTopBarView, getToolbarTitleResId()) { onBackAction() }

        // The callback is enabled from the start and takes over back handling, so the activity
        // finishes only through onBackAction.
        requireActivity().onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackAction()
            }
        })

        // The button is enabled only when the trimmed input is non-blank, so "   " keeps it
        // disabled, while submitPasswordAction checks only isNotEmpty.
        passwordKeyInputColumnView.apply {
            bindKey(R.string.change_password_current)
            setupPassword()

            onInput = { input ->
                deleteAccountButton.isEnabled = input.trim().isNotBlank()
            }
        }

        deleteAccountButton.setOnClickListener(ClickDispatcher(7, this))

        // Attaching last means the presenter can only reach the view after the input, button and
        // back handling are set up.
        presenter.attach(this)
        pushPresenter.attach(this)
    }

    override fun onThemeApplied(colorScheme: ColorScheme) {
        super.onThemeApplied(colorScheme)

        activity?.applyStatusBarAndNavigationTheme(colorScheme)

        appTopBarView.applyTheme(colorScheme)
        containerScreenVG.setBackgroundColor(colorScheme.background(requireContext()))
        deletingMessageTV.setTextColor(colorScheme.textSecondary(requireContext()))

        passwordKeyInputColumnView.applyTheme(colorScheme)
        appNotificationView.applyTheme(colorScheme)

        deleteAccountButton.setupLabelColor(colorScheme)
    }

    /**
     * Detaching pairs with the attach in onActivityCreated, so the presenters stop calling a view
     * whose widgets are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        presenter.detach()
        pushPresenter.detach()
    }

    override fun getErrorView(): GlobalErrorView? = globalErrorView

    override fun getRetryAction(): () -> Unit = submitPasswordAction

    override fun getProgressBar(): ProgressBar = progressBar

    /**
     * If an error view exists, it is shown, and its disconnected retry hides it and resubmits the
     * password. Without one, only the internet-error message appears.
     */
    override fun showErrorInternetConnection() {
        with(getErrorView()) {
            if (this != null) {
                visibleOrGone(true, false)
                showDisconnected {
                    visibleOrGone(false, false)
                    submitPasswordAction()
                }
            } else {
                showMessage(message = R.string.internet_error)
            }
        }
    }

    /**
     * The type picks a layout state rather than a message: 1 shows only the progress bar, and 2
     * and 4 show only the content. Any other value leaves the views unchanged.
     */
    override fun showErrorMessage(type: Int) {
        when (type) {
            1 -> setLoadingState(progress = true)
            2, 4 -> setLoadingState(
                content = true
            )
        }
    }

    /**
     * Each flag is passed as both arguments of visibleOrGone, and omitted flags default to false,
     * so every call shows exactly one of content or progress.
     */
    private fun setLoadingState(progress: Boolean = false, content: Boolean = false) {
        contentVG.visibleOrGone(content, content)
        progressBar.visibleOrGone(progress, progress)
    }

    /**
     * A failed request passes null here, and orEmpty turns that into an empty error message.
     */
    override fun showPasswordError(data: DeleteUserStatus?) {
        passwordKeyInputColumnView.showError(data?.message.orEmpty())
    }

    /**
     * Called only for a SUCCESS status. The authorization repository is cleared here and again in
     * the continue callback, just before navigating to login.
     */
    override fun showDeletionNotification(status: DeleteUserStatus) {
        pushPresenter.deviceRemovingSilent()
        AppHelper.clearUserData()

        val message = status.message.orEmpty()

        presenter.authorizationUseCase.authorizationRepository.clear()

        val callback = {
            appNotificationView.visibleOrGone(false, true)
            presenter.authorizationUseCase.authorizationRepository.clear()
            (presenter.view as DeleteAccountView?)?.goToLoginScreen()
        }

        // Stays null unless the brand check assigns it; only then is the notification's actionTV
        // background tinted after showValue.
        var tintColor: Int? = null
        ButtonUtils.whenBrandAppOrDelivery {
            // only these two brands tint the button with the primary color
            if (it.ordinal == 5 || it.ordinal == 6) {
                tintColor = resolveActivityTheme().primary(appNotificationView.context)
            }
        }

        val notificationValue = AppNotificationView.Value(
            iconResId = R.drawable.ic_delete_account,
            description = message,
            action = getString(R.string.action_continue)
        )

        appNotificationView.showValue(notificationValue, NoopAction.INSTANCE, {
            callback.invoke()
        })
        // The action view is looked up by id inside the notification; with no tint color the
        // button keeps its default background.
        tintColor?.let {
            appNotificationView.findViewById<View>(R.id.actionTV).backgroundTintList = ColorStateList.valueOf(it)
        }

        appNotificationView.visibleOrGone(true, true)
    }

    /**
     * The parcel form of this wrapper is just the wrapped DeleteAccountScreenArgs, so
     * createFromParcel must read it back through that class's CREATOR. createScreen builds a
     * fragment carrying the args under SCREEN_ARGS.
     */
    class DeleteAccountArgs(private val arg: DeleteAccountScreenArgs) :
        BaseParcelableScreen() {
        override fun createScreen(): FragmentScreenImpl {
            return FragmentScreen.create {
                DeleteAccountFragment().apply {
                    arguments = bundleOf(
                        BaseNavigationActivity.SCREEN_ARGS to arg
                    )
                }
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            arg.writeToParcel(parcel, flags)
        }

        companion object CREATOR : Parcelable.Creator<DeleteAccountArgs> {
            override fun createFromParcel(parcel: Parcel): DeleteAccountArgs {
                return DeleteAccountArgs(DeleteAccountScreenArgs.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<DeleteAccountArgs?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Carries no data. The writer puts a single int 1, and the reader consumes one int and
     * discards it, which keeps both sides in step.
     */
    class DeleteAccountScreenArgs : BaseParcelableScreen.NoContentsParcelable() {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        companion object CREATOR : Parcelable.Creator<DeleteAccountScreenArgs> {
            override fun createFromParcel(parcel: Parcel): DeleteAccountScreenArgs {
                parcel.readInt()
                return DeleteAccountScreenArgs()
            }

            override fun newArray(size: Int): Array<DeleteAccountScreenArgs?> {
                return arrayOfNulls(size)
            }
        }
    }
}
