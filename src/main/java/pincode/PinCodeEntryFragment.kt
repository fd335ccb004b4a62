/*
 * Runs PIN entry for turning the PIN on, turning it off or changing it, on top of the shared
 * pin-pad fragment. The mode in arg picks the toolbar title. The overridden hooks then act on
 * preferences: a matched PIN is saved with pin_state true, a verified PIN is cleared with
 * pin_state false, and the confirm step reopens this screen with the mode and the entered PIN.
 * These three hooks leave the screen either through back handling or by finishing the activity.
 * PinCodeEntryParams and PinCodeEntryScreen carry the mode and PIN through a parcel and share one
 * layout.
 */
package pincode

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import android.os.Parcel
import android.os.Parcelable
import android.widget.RelativeLayout
import app.base.BaseParcelableScreen
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.activities.BaseActivity
import app.meters.AccountPrefs
import app.navigation.FragmentScreen
import app.navigation.FragmentScreenImpl
import common.ViewUtils
import javax.inject.Inject
import pinpad.fragment.InputPinCodeFragment
import pinpad.fragment.InputPinCodeFragment.Mode
import pinpad.fragment.InputPinCodeFragment.PinCodeArg
import ru.selratra.sdk.uikit.view.AppTopBarView
import theme.ColorScheme as Theme

class PinCodeEntryFragment : InputPinCodeFragment() {

    /**
     * Injected in onAttach; because it is lateinit, reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var sharedPreferencesManager: AccountPrefs

    /**
     * The status bar is themed only while an activity is attached. The two view lookups need the
     * view to exist, or requireView throws.
     */
    override fun onThemeApplied(theme: Theme) {
        super.onThemeApplied(theme)
        activity?.let { ViewUtils.applyStatusBarColor(it, theme) }
        requireView().findViewById<AppTopBarView>(R.id.appTopBarView).applyTheme(theme)
        applyThemeToBackground(requireView().findViewById<RelativeLayout>(R.id.containerScreenVG), theme)
    }

    /**
     * The base fragment checks input against this value; it is empty when no PIN is saved.
     */
    override fun getStoredPin(): String = sharedPreferencesManager.getPin()

    override fun updateDescription() {
        super.updateDescription()
        val toolbarView = requireView().findViewById<AppTopBarView>(R.id.appTopBarView)
        // As an expression, this when must be exhaustive, so a new Mode value will not compile
        // until it gets a title here.
        val titleRes = when (arg.mode) {
            Mode.TURN_ON -> R.string.title_pin_turn_on
            Mode.TURN_OFF -> R.string.title_pin_turn_off
            Mode.CHANGE -> R.string.title_pin_change
        }
        AppTopBarView.configure(toolbarView, getString(titleRes), onBack = PinCodeEntryBackAction(this))
    }

    /**
     * Opens a fresh entry screen carrying the mode and the PIN typed so far, then finishes the
     * current activity so the earlier step does not remain behind it.
     */
    override fun onPinConfirmStep(mode: Mode, pin: String) {
        BaseActivity.startScreen(requireContext(), PinCodeEntryScreen(PinCodeEntryParams(mode, pin)))
        requireActivity().finish()
    }

    override fun onPinVerified() {
        // Writes an empty pin and pin_state false as two separate asynchronous edits, then goes
        // back; these are the same two keys onPinMatched sets.
        sharedPreferencesManager.sharedPreferences().edit().putString("pin", "").apply()
        sharedPreferencesManager.sharedPreferences().edit().putBoolean("pin_state", false).apply()
        requireActivity().onBackPressed()
    }

    override fun onPinMatched(pin: String) {
        // Saves the matched PIN under pin and sets pin_state true, each with its own asynchronous
        // apply, then goes back.
        sharedPreferencesManager.sharedPreferences().edit().putString("pin", pin).apply()
        sharedPreferencesManager.sharedPreferences().edit().putBoolean("pin_state", true).apply()
        requireActivity().onBackPressed()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starts the postponed enter transition 100 ms later; if there is no view yet, nothing is
        // posted and the transition is not started here.
        view?.postDelayed({ startPostponedEnterTransition() }, 100)
    }

    /**
     * Injection runs right after super.onAttach, so sharedPreferencesManager is set before later
     * callbacks read it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApp).component.inject(this)
    }

    /**
     * Parcelable argument for the entry screen. The PIN is null on the first step, for example
     * PinCodeEntryParams(Mode.CHANGE, null) from the settings screen.
     */
    class PinCodeEntryParams(val _mode: Mode, val _pin: String?) : PinCodeArg(_mode, _pin) {

        /**
         * The layout is the mode name followed by the nullable PIN, and createFromParcel reads
         * them in the same order, so both must change together.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(_mode.name)
            dest.writeString(_pin)
        }

        companion object CREATOR : Parcelable.Creator<PinCodeEntryParams> {
            override fun createFromParcel(parcel: Parcel): PinCodeEntryParams {
                // readString()!! throws if the mode string is null, and Mode.valueOf throws
                // IllegalArgumentException for an unknown name. For example, "TURN_ON" followed by
                // null gives mode TURN_ON with no PIN.
                return PinCodeEntryParams(Mode.valueOf(parcel.readString()!!), parcel.readString())
            }

            override fun newArray(size: Int): Array<PinCodeEntryParams?> {
                return arrayOfNulls(size)
            }
        }
    }

    class PinCodeEntryScreen(val arg: PinCodeEntryParams) : BaseParcelableScreen() {

        /**
         * The fragment receives the params under the "arg" bundle key. this@PinCodeEntryScreen
         * picks the screen's arg explicitly, not an arg reachable from the fragment inside apply.
         */
        override fun createScreen(): FragmentScreenImpl = FragmentScreen.Factory.create { PinCodeEntryFragment().apply { arguments = bundleOf("arg" to this@PinCodeEntryScreen.arg) } }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The screen adds nothing of its own, so its parcel layout is exactly
            // PinCodeEntryParams's and is read back through that CREATOR.
            arg.writeToParcel(dest, flags)
        }

        companion object CREATOR : Parcelable.Creator<PinCodeEntryScreen> {
            override fun createFromParcel(parcel: Parcel): PinCodeEntryScreen {
                return PinCodeEntryScreen(PinCodeEntryParams.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<PinCodeEntryScreen?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {
        const val REQUEST_CODE = 0
    }
}
