/*
 * Routes DialogFragment lifecycle callbacks into hooks that a subclass overrides, each at a fixed
 * point relative to the base step. The properties and the two helpers simply read the fragment's
 * own dialog flag, dialog, parent, context and string resources.
 */
package androidx.fragment.app

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * DialogFragment under the short member names the PIN dialog uses: R1 when attached, T1 to make
 * the view, P1 once view and dialog exist, V1 when the view goes, z2 to dismiss.
 */
abstract class m : DialogFragment() {

    /** Whether the fragment is shown as a dialog. */
    var S: Boolean
        get() = showsDialog
        set(value) {
            showsDialog = value
        }

    /** The dialog, once created. */
    val t0: Dialog?
        get() = dialog

    /** The fragment this one is shown in, if any. */
    val J: Fragment?
        get() = parentFragment

    fun t2(): Context = requireContext()

    fun L1(resId: Int): String = getString(resId)

    /**
     * Dismisses the dialog; with [allowStateLoss] also after the state was saved.
     */
    fun z2(allowStateLoss: Boolean, fromOnDismiss: Boolean) {
        // Without allowStateLoss the dismissal is committed normally, and that fails once the
        // host's state has been saved.
        if (allowStateLoss) dismissAllowingStateLoss() else dismiss()
    }

    open fun R1(context: Context) {}

    abstract fun T1(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

    open fun P1(savedInstanceState: Bundle?) {}

    open fun V1() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // R1 runs after the base attach, so the fragment is already bound to the context when the
        // subclass uses it.
        R1(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        T1(inflater, container, savedInstanceState)

    @Suppress("DEPRECATION")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        P1(savedInstanceState)
    }

    override fun onDestroyView() {
        // V1 runs before the base teardown, so the subclass can still reach its views while it
        // releases them.
        V1()
        super.onDestroyView()
    }
}
