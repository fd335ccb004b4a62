/*
 * Screen for changing the password, with three password inputs, a button, a loader and a
 * notification area, driven by a ChangePasswordPresenter injected in onAttach. onActivityCreated
 * collects the inputs, sets them up as password fields with a listener that enables the button
 * only when all three are filled, then attaches the presenter; onDestroyView detaches it. The
 * presenter calls setLoaderState (1 shows a blocking loader, 2 hides it) and showSuccessMessage,
 * which clears the inputs and shows a notification. ArgsState and SavedState let the screen be
 * parcelled and rebuilt for navigation.
 */
package changepassword

import ru.selratra.sdk.uikit.view.AppTopBarView
import androidx.core.os.bundleOf
import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import app.base.BaseParcelableScreen
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.navigation.FragmentScreen
import app.navigation.Screen
import listeners.ClickDispatcher
import extensions.applyTheme
import extensions.hide
import fragments.requests.create_edit.LoaderClickListener
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_change_password.*
import app.ui.listeners.NoopAction
import theme.ColorScheme
import theme.DarkColors
import ui.base.BaseToolbarFragment
import ru.selratra.sdk.uikit.view.AppNotificationView
import ru.selratra.sdk.uikit.view.GlobalErrorView
import ru.selratra.sdk.uikit.view.KeyInputColumnView

class ChangePasswordFragment : BaseToolbarFragment(), ChangePasswordView {

    /**
     * Injected in onAttach, so it must not be read before the fragment is attached.
     */
    @Inject
    lateinit var presenter: ChangePasswordPresenter
    override fun getToolbarTitleResId(): Int = R.string.change_password_title

    /**
     * Read by PasswordInputListener to decide whether the button is enabled, and by
     * showSuccessMessage and onThemeApplied.
     */
    val inputViews = arrayListOf<KeyInputColumnView>()

    override fun getErrorView(): GlobalErrorView? =
        globalErrorView

    /**
     * Retry does nothing on this screen.
     */
    override fun getRetryAction(): () -> Unit =
        EMPTY_ACTION

    override fun getProgressBar(): ProgressBar? =
        loaderProgressBar

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attach in onActivityCreated, so each created view is attached once and
        // detached once.
        presenter.detach()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_change_password, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        AppTopBarView.showWithTitle(appTopBarView, getToolbarTitleResId(), ShowBackAction(this))

        // Cleared first so that a recreated view does not keep references to the input views of an
        // earlier one.
        inputViews.clear()
        inputViews.addAll(
            arrayOf(
                currentPasswordInputView,
                newPasswordInputView,
                repeatingNewPasswordInputView
            ).toList()
        )
        for (v in inputViews) {
            v.setupPassword()
            // Each input change rechecks all three fields, so the button state always reflects
            // every field, not only the one edited.
            v.onInput = PasswordInputListener(this)
        }

        currentPasswordInputView.bindKey(R.string.change_password_current)
        newPasswordInputView.bindKey(R.string.change_password_new)
        repeatingNewPasswordInputView.bindKey(R.string.change_password_repeat)

        // Button clicks go to ClickDispatcher with code 6 and this fragment.
        changePasswordButton.setOnClickListener(ClickDispatcher(6, this))
        // Attached last, once the inputs, listeners and labels exist, so presenter calls find a
        // ready view.
        presenter.attach(this)
    }

    override fun onAttach(context: Context) {
        // Injection happens here, before onActivityCreated uses the presenter.
        super.onAttach(context)
        (requireActivity().application as BaseApp).component.inject(this)
    }

    /**
     * Only 1 and 2 have an effect; any other state leaves the loader as it is.
     */
    override fun setLoaderState(state: Int) {
        when (state) {
            1 -> {
                loader.visibility = View.VISIBLE
                // на время загрузки, запретить нажатие на всё что лежит под фрагментом
                loader.setOnClickListener(LoaderClickListener(1))
            }
            2 -> {
                loader.visibility = View.GONE
                loader.setOnClickListener(null)
            }
        }
    }

    override fun showSuccessMessage(message: String) {

        // All three fields are emptied after a successful change.
        for (v in inputViews) {
            v.value = ""
        }
        // Hidden first so a notification still on screen is reset before the new value is shown
        // (made visible once filled in).
        appNotificationView.hide()
        appNotificationView.showValue(
            AppNotificationView.Value(
                iconResId = R.drawable.ic_notification_change_password,
                description = message,
                colorResId = if (resolveActivityTheme() is DarkColors) R.color.appNotificationColorIconDark else R.color.appNotificationColorIcon
            ),
            NoopAction.INSTANCE,
            { requireActivity().onBackPressed() }
        )
        // Shown only after the value has been filled in.
        appNotificationView.visibility = View.VISIBLE
    }

    // Применение цветовой схемы
    override fun onThemeApplied(theme: ColorScheme) {
        super.onThemeApplied(theme)
        activity?.applyTheme(theme)
        appTopBarView.applyTheme(theme)
        // The background colour is resolved from the theme with the fragment's context.
        containerScreenVG.setBackgroundColor(theme.background(requireContext()))
        inputViews.forEach { v ->
            v.applyTheme(theme)
        }
        appNotificationView.applyTheme(theme)
        changePasswordButton.applyTheme(theme)
    }

    /**
     * Shared no-op returned by getRetryAction.
     */
    object EMPTY_ACTION : () -> Unit {
        override fun invoke() {}
    }

    /**
     * Navigation entry for this screen: it parcels only its SavedState and, when opened, creates a
     * new fragment carrying that state under "arg_value".
     */
    class ArgsState(val args: SavedState) : BaseParcelableScreen() {
        companion object {
            @JvmField
            val CREATOR = ArgsStateCreator()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Writes only the wrapped state, matching ArgsStateCreator, which reads a SavedState
            // straight back from the same parcel.
            args.writeToParcel(dest, flags)
        }

        override fun createScreen(): Screen {
            return FragmentScreen {
                ChangePasswordFragment().apply { arguments = bundleOf("arg_value" to args) }
            }
        }

        class ArgsStateCreator : Parcelable.Creator<ArgsState> {
            override fun createFromParcel(parcel: Parcel): ArgsState? {
                return ArgsState(SavedState.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<ArgsState?> {
                return arrayOfNulls(size)
            }

        }
    }

    /**
     * Carries no data; its parcel form is a single int.
     */
    class SavedState : BaseParcelableScreen.NoContentsParcelable() {
        companion object {
            @JvmField
            val CREATOR = SavedStateCreator()
        }


        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Exactly one int is written here and SavedStateCreator reads exactly one back, so the
            // two sides must change together to keep the parcel in step.
            dest.writeInt(1)
        }

        class SavedStateCreator : Parcelable.Creator<SavedState> {
            override fun createFromParcel(source: Parcel): SavedState {
                // The value is read only to advance the parcel and is discarded.
                source.readInt()
                return SavedState()
            }


            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }


        }

    }
}
