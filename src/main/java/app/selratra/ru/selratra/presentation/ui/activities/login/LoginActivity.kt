/*
 * Login screen that wires the LoginCredentialsView callbacks to action objects, drives the
 * injected presenter's lifecycle and recolors its views from a ColorScheme. onCreate injects
 * dependencies, inflates the layout, stores the credentials view, assigns its click actions and
 * attaches the presenter, which onDestroy detaches again. The LoginView overrides (progress, field
 * errors, opening the main screen) are how the view state is changed from outside. onResume
 * re-applies the current theme on every resume, and useAppTheme walks the container, credentials
 * view, inputs, logo and progress bar in turn.
 */
package app.selratra.ru.selratra.presentation.ui.activities.login

import accounts.AccountsFragment
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity
import ui.base.BaseMessageActivity
import ui.base.BasePresenter
import brand.subscribeToBrand
import extensions.applyButtonTheme
import extensions.applyEditTextTheme
import extensions.applyStatusBar
import extensions.applyTextViewTheme
import extensions.setVisible
import extensions.text
import javax.inject.Inject
import login.presenter.ApplyLogoThemeAction
import login.presenter.LoginSubmitAction
import login.presenter.LoginView
import login.presenter.OpenHomepageAction
import login.presenter.OpenRegistrationPageAction
import login.presenter.OpenRemindPageAction
import login.presenter.Presenter
import login.presenter.ShowWhiteLabelLogoAction
import ru.selratra.sdk.uikit.view.GlobalErrorView
import ru.selratra.sdk.uikit.view.LoginCredentialsView
import theme.ColorScheme
import theme.DarkColors

class LoginActivity : BaseMessageActivity(), LoginView, AccountsFragment.ResultListener {

    /**
     * Typed as Presenter<LoginView> but cast to BasePresenter for attach and detach, so the
     * injected object must be a BasePresenter or those casts throw ClassCastException.
     */
    @Inject
    lateinit var presenter: Presenter<LoginView>

    /**
     * Assigned in onCreate; any callback that reads it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var loginCredentialsView: LoginCredentialsView

    override fun getGlobalErrorInternetConnectionView(): GlobalErrorView? = findViewById(R.id.globalErrorView)

    /**
     * A retry after a connection error resubmits the current login and password text through the
     * same onClickLogin handler assigned in onCreate.
     */
    override var onClickRepeatAfterInternetConnectionError: () -> Unit = {
        with(loginCredentialsView) {
            onClickLogin.invoke(loginInput.text(), passwordInput.text())
        }
    }

    override fun showFieldError(wrapperId: Int, message: String) {
        // Wrapper id 1 targets the login field and 2 targets the password field; any other id, for
        // example 3, falls back to a general message.
        when (wrapperId) {
            1 -> loginCredentialsView.setErrorForLogin(message)
            2 -> loginCredentialsView.setErrorForPassword(message)
            else -> showMessage(message = message)
        }
    }

    override fun showProgress(show: Boolean) {
        // The form and the progress bar are toggled inversely, so show = true hides the
        // credentials view and the logo and reveals the spinner.
        loginCredentialsView.setVisible(!show)
        subscribeToBrand {
            findViewById<ImageView>(R.id.whiteLabelLogoIV).setVisible(!show)
        }
        findViewById<ProgressBar>(R.id.progressBar).setVisible(show)
    }

    /**
     * Completing the AccountsFragment flow goes straight to the main screen.
     */
    override fun onResult() {
        openMainScreen()
    }

    override fun onBackPressed() {
        // Back always closes the activity rather than using the default back handling.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as BaseApp).component.inject(this)
        // The presenter is injected before super.onCreate, so it is already set when attach runs
        // at the end of this method.
        super.onCreate(savedInstanceState)
        // The theme is set after super.onCreate but before setContentView, so the inflated layout
        // uses appThemeCurrent.
        setTheme(appThemeCurrent)
        setContentView(R.layout.activity_login_v2)

        loginCredentialsView = findViewById(R.id.loginCredentialsView)
        with(loginCredentialsView) {
            onClickLogin = LoginSubmitAction(this@LoginActivity)
            onClickPasswordRecovery = OpenRemindPageAction(this@LoginActivity)
            onClickRegistration = OpenRegistrationPageAction(this@LoginActivity)
            onClickPlatformLogo = OpenHomepageAction(this@LoginActivity)
            subscribeToBrand(ShowWhiteLabelLogoAction(this@LoginActivity))
        }

        (presenter as BasePresenter<LoginView>).attach(this)
    }

    /**
     * detach pairs with the attach at the end of onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        (presenter as BasePresenter<LoginView>).detach()
    }

    override fun onResume() {
        super.onResume()
        // Reapplying the theme on each resume picks up any change to appColorScheme made while the
        // screen was hidden.
        setTheme(appThemeCurrent)
        useAppTheme(appColorScheme)
    }

    override fun useAppTheme(theme: ColorScheme) {
        super.useAppTheme(theme)
        applyStatusBar(theme)
        val backGroundColor = theme.background(this)

        // CONTAINER SCREEN
        findViewById<RelativeLayout>(R.id.containerScreenVG).setBackgroundColor(backGroundColor)

        // LOGIN CREDENTIALS VIEW

        val accentColor = theme.accent(loginCredentialsView.context)
        // All text colors are resolved against the credentials view's context.
        val textPrimaryColor = theme.textPrimary(loginCredentialsView.context)
        val textSecondaryColor = theme.textSecondary(loginCredentialsView.context)

        loginCredentialsView.platformLogoView.applyTheme(theme)

        with(loginCredentialsView) {
            accentTextView.setTextColor(accentColor)
            secondaryTextView.setTextColor(textSecondaryColor)
        }

        // theme for input fields
        with(loginCredentialsView) {
            // Only DarkColors selects the *_dark resources; every other ColorScheme gets the light
            // variants.
            val isDark = theme is DarkColors
            // The box stroke list is asserted non-null with !!, while the other color lists are
            // passed on as they are, even if null.
            val boxStrokeList = ContextCompat.getColorStateList(context, if (isDark) { R.color.color_input_layout_box_stroke_dark } else { R.color.color_input_layout_box_stroke })!!
            val startIconTintList = ContextCompat.getColorStateList(context, if (isDark) { R.color.color_input_start_icon_tint_dark } else { R.color.color_input_start_icon_tint })
            val hintList = ContextCompat.getColorStateList(context, if (isDark) { R.color.color_input_hint_dark } else { R.color.color_input_hint })
            val endIconTintList = ContextCompat.getColorStateList(context, if (isDark) { R.color.color_input_end_icon_tint_dark } else { R.color.color_input_end_icon_tint })
            // input login
            loginInput.apply {
                setBoxStrokeColorStateList(boxStrokeList)
                setHintTextColor(hintList)
                setDefaultHintTextColor(hintList)
                editText?.setTextColor(textPrimaryColor)
                setStartIconTintList(startIconTintList)
                editText?.applyEditTextTheme(theme)
            }

            // input password
            passwordInput.apply {
                setHintTextColor(hintList)
                setDefaultHintTextColor(hintList)
                editText?.setTextColor(textPrimaryColor)
                setStartIconTintList(startIconTintList)
                setBoxStrokeColorStateList(boxStrokeList)
                // The password toggle drawable is swapped for the theme first, then tinted with
                // the matching end-icon list.
                setEndIconDrawable(
                    if (isDark) {
                        R.drawable.state_toggle_pass_dark
                    } else {
                        R.drawable.state_toggle_pass
                    }
                )
                setEndIconTintList(endIconTintList)
                editText?.applyEditTextTheme(theme)
            }
            // TextView
            themedTextView.applyTextViewTheme(theme)
            // Button
            loginButton.applyButtonTheme(theme)
        }

        // theme for logo
        subscribeToBrand(ApplyLogoThemeAction(this))

        // theme for progress bar
        findViewById<ProgressBar>(R.id.progressBar)?.apply {
            // The spinner is tinted with a single-color list built from the accent color.
            indeterminateTintList = ColorStateList.valueOf(theme.accent(context))
        }
    }

    override fun openMainScreen() {
        startActivity(Intent(this, MainActivity::class.java))
        // finish removes the login screen, so Back from the main screen does not return here.
        finish()
    }
}
