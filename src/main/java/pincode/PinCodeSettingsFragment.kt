/*
 * Shows the PIN settings: a row that turns the PIN on or off, a change-PIN row and a fingerprint
 * switch. refreshPinOptions rebuilds all three from isPinEnabled; it runs from onResume through
 * updateToolbar and again after onPinVerified. The rows open PinCodeEntryScreen with a mode and no
 * PIN. Toggling the switch goes through checkFingerprintAvailable: when fingerprints are usable,
 * SaveFingerStateAction stores the choice, and otherwise ShowFingerDialogAction reverts the switch
 * and shows a dialog. switchListenerEnabled lets RestoreFingerSwitchAction set the switch without
 * re-entering that path.
 */
package pincode

import ru.selratra.sdk.uikit.view.AppTopBarView
import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.Bundle
import androidx.core.os.bundleOf
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseParcelableScreen
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.activities.BaseActivity
import app.navigation.FragmentScreen
import app.navigation.FragmentScreenImpl
import app.pincode.PinCodeFragment
import common.ViewUtils
import extensions.ViewExtensions
import kotlinx.android.synthetic.main.fragment_pin_code_setting.*
import pinpad.fragment.InputPinCodeFragment.Mode
import theme.ColorScheme as Theme
import ui.base.BaseToolbarFragment

class PinCodeSettingsFragment : BaseToolbarFragment(), PinCodeFragment.PinCodeCallback {

    override fun getToolbarTitleResId(): Int = R.string.pin_code_title

    /**
     * Read by the switch listener; RestoreFingerSwitchAction sets it to false around its own
     * isChecked assignment and back to true afterwards.
     */
    var switchListenerEnabled = true


    /**
     * PinCodeFragment callback that re-reads the PIN state so labels, colours and the switch
     * reflect it.
     */
    override fun onPinVerified() {
        refreshPinOptions()
    }

    /**
     * Uses synthetic view references, so the fragment view must already be inflated; the status
     * bar is themed only while an activity is attached.
     */
    override fun onThemeApplied(theme: Theme) {
        super.onThemeApplied(theme)
        activity?.let { ViewUtils.applyStatusBarColor(it, theme) }
        appTopBarView.applyTheme(theme)
        containerScreenVG.setBackgroundColor(theme.background(requireContext()))

        settingHintInfoAutoLockingTV.setTextColor(theme.textSecondary(requireContext()))
        turnOnAndOffPinCodeTextView.setTextColor(theme.textPrimary(requireContext()))
        val toggleSwitch = settingFingerTextView
        ViewUtils.applyTheme(toggleSwitch, theme)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        AppTopBarView.showWithTitle(appTopBarView,
        getToolbarTitleResId(), SettingsBackAction(this))
        // This click listener is set once; refreshPinOptions later sets isClickable from the PIN
        // state, which decides whether taps on the row reach it.
        changePinCodeTextView.setOnClickListener {
            BaseActivity.startScreen(requireContext(), PinCodeEntryFragment.PinCodeEntryScreen(
                    PinCodeEntryFragment.PinCodeEntryParams(Mode.CHANGE, null)))
        }
        val switch = settingFingerTextView
        switch.setOnCheckedChangeListener { _, isChecked ->
            // programmatic updates of the switch must not trigger the listener
            if (switchListenerEnabled) {
                // isChecked is the switch's new value. It is saved when fingerprints are usable;
                // otherwise the dialog action puts the switch back to !isChecked.
                checkFingerprintAvailable(SaveFingerStateAction(this, isChecked),
                        ShowFingerDialogAction(this, isChecked))
            }
        }
    }

    /**
     * Injection runs right after super.onAttach, before refreshPinOptions reads
     * sharedPreferencesManager.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApp).component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pin_code_setting, container, false)
    }

    /**
     * Runs at most one callback: onAvailable when hardware is detected and at least one
     * fingerprint is enrolled, onUnavailable otherwise. Below API 23, or when the service is
     * missing or is not a FingerprintManager, neither runs; for example, on API 22 the switch is
     * left untouched.
     */
    fun checkFingerprintAvailable(onAvailable: (() -> Unit)? = null,
                                  onUnavailable: (() -> Unit)? = null) {
        if (Build.VERSION.SDK_INT >= 23) {
            val fingerprintManager = requireActivity()
                    .getSystemService(Context.FINGERPRINT_SERVICE) as? FingerprintManager ?: return
            if (fingerprintManager.isHardwareDetected && fingerprintManager.hasEnrolledFingerprints()) {
                onAvailable?.invoke()
            } else {
                onUnavailable?.invoke()
            }
        }
    }

    /**
     * Refreshing through updateToolbar rebuilds the options every time the screen resumes, for
     * example after an entry screen goes back.
     */
    override fun onResume() {
        super.onResume()
        updateToolbar()
    }

    override fun updateToolbar() {
        super.updateToolbar()
        refreshPinOptions()
    }


    /**
     * Primary text colour while the PIN is on and textAdditional while it is off; both the
     * change-PIN row and the fingerprint switch use it.
     */
    fun getChangePinTextColor(): Int = if (sharedPreferencesManager.isPinEnabled()) currentTheme.textPrimary(requireContext()) else currentTheme.textAdditional(requireContext())

    /**
     * Each call replaces the on/off row's listener, which captures the pinState computed at that
     * moment. For example, with the PIN on, the row shows pin_code_turn_off and opens entry in
     * TURN_OFF mode.
     */
    fun refreshPinOptions() {
        val pinState: Pair<Mode, Int>

        //turn pin on or off
        if (sharedPreferencesManager.isPinEnabled()) {
            pinState = Pair(Mode.TURN_OFF, R.string.pin_code_turn_off)
        } else {
            pinState = Pair(Mode.TURN_ON, R.string.pin_code_turn_on)
        }
        turnOnAndOffPinCodeTextView.setText(pinState.second)
        turnOnAndOffPinCodeTextView.setOnClickListener {
            BaseActivity.startScreen(requireContext(), PinCodeEntryFragment.PinCodeEntryScreen(
                    PinCodeEntryFragment.PinCodeEntryParams(pinState.first, null)))
        }

        //change pin
        changePinCodeTextView.setTextColor(getChangePinTextColor())
        changePinCodeTextView.isClickable = sharedPreferencesManager.isPinEnabled()

        //possible existing finger
        val fView1 = settingFingerTextView
        fView1.setTextColor(getChangePinTextColor())
        val fview = settingFingerTextView
        // Uses the same API 23 threshold as checkFingerprintAvailable, so the switch is hidden
        // wherever no callback could run.
        ViewExtensions.setVisible(fview, Build.VERSION.SDK_INT >= 23)

        // Restores the switch only when fingerprints are usable; otherwise no callback is given
        // and the switch keeps its current state.
        checkFingerprintAvailable(RestoreFingerSwitchAction(this), null)
    }

    class PinCodeSettingsScreen(val arg: PinCodeSettingsParams) : BaseParcelableScreen() {

        /**
         * Passes the params to the fragment under the "arg" bundle key.
         */
        override fun createScreen(): FragmentScreenImpl = FragmentScreen.Factory.create { PinCodeSettingsFragment().apply { arguments = bundleOf("arg" to arg) } }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Writes only the params, so the screen's parcel layout equals PinCodeSettingsParams's
            // and is read back through its CREATOR.
            arg.writeToParcel(dest, flags)
        }

        companion object CREATOR : Parcelable.Creator<PinCodeSettingsScreen> {
            override fun createFromParcel(parcel: Parcel): PinCodeSettingsScreen {
                return PinCodeSettingsScreen(PinCodeSettingsParams.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<PinCodeSettingsScreen?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Carries no data. Its parcel holds one int, which writeToParcel writes and createFromParcel
     * reads and discards, so the two must stay paired.
     */
    class PinCodeSettingsParams : BaseParcelableScreen.NoContentsParcelable() {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object CREATOR : Parcelable.Creator<PinCodeSettingsParams> {

            override fun createFromParcel(parcel: Parcel): PinCodeSettingsParams {
                parcel.readInt()
                return PinCodeSettingsParams()
            }

            override fun newArray(size: Int): Array<PinCodeSettingsParams?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {
        const val REQUEST_CODE = 0
    }
}
