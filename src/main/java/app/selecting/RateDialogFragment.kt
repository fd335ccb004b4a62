/*
 * Shows a bottom-sheet rating form with a star rating, a free-text comment, and an optional title,
 * OK button and Cancel button. Launcher.show builds the fragment with the caller's onOk, stores
 * the Arg under "arg_value" and shows it. onViewCreated then reads that Arg lazily, fills the
 * RateView from Arg.value and wires the buttons. Pressing OK with a rating reports a Value through
 * onOk and closes the sheet, while Cancel only dismisses it.
 */
package app.selecting

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.selratra.ru.selratra.kvs.R
import app.ui.listeners.NoOpRateListener
import accounts.ShowListenerAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.io.Serializable
import ru.selratra.sdk.uikit.view.RateView
import theme.ColorScheme

class RateDialogFragment : BottomSheetDialogFragment {

    /**
     * This is the result handed to onOk and also the starting state of the form; the default
     * rating is 5.
     */
    data class Value(
        val rating: Float = 5.0f,
        val text: String? = null,
        val title: String? = null
    ) : Serializable

    data class Arg(
        val title: String?,
        val hint: String?,
        val message: String?,
        val value: Value,
        val error: String?,
        val ok: String?,
        val cancel: String?,
        val theme: ColorScheme
    ) : Serializable

    companion object Launcher {

        fun show(
            fragmentManager: FragmentManager,
            arg: Arg,
            onOk: (Value) -> Unit
        ) {
            // Here the cancel handler is always the empty one; only onOk comes from the caller.
            val dialog = RateDialogFragment(
                onCancel = EmptyCancelCallback,
                onOk = onOk
            )
            dialog.arguments = Bundle().apply {
                putSerializable("arg_value", arg)
            }
            dialog.show(fragmentManager, "RateDialogFragment")
        }
    }

    private val onCancel: () -> Unit
    private val onOk: (value: Value) -> Unit

    /**
     * The fragment framework re-creates fragments through this no-argument constructor, and both
     * callbacks are then the empty ones.
     */
    constructor() : this(EmptyCallback, EmptyResultCallback)

    constructor(
        onCancel: () -> Unit,
        onOk: (value: Value) -> Unit
    ) {
        this.onCancel = onCancel
        this.onOk = onOk
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState).apply {
        (this as BottomSheetDialog).also {
            it.behavior.skipCollapsed = true
            it.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * The Arg must be in the arguments before the view is created. show puts it there, and a
     * missing Arg throws on first access.
     */
    private val arg by lazy {
        arguments?.getSerializable("arg_value") as Arg
    }
    private lateinit var titleView: TextView
    private lateinit var badgeView: ImageView
    private lateinit var rateView: RateView
    private lateinit var okView: TextView
    private lateinit var cancelView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme_Input)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_rate_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        badgeView = requireView().findViewById(R.id.badgeIV)
        val titleValue: String = arg.title ?: ""
        titleView = requireView().findViewById(R.id.titleTV)
        titleView.text = titleValue
        titleView.visibility = if (titleValue.isNotEmpty()) View.VISIBLE else View.GONE
        rateView = requireView().findViewById(R.id.rateView)
        // The comment field starts at one line and may grow to 100. Its hint comes from
        // arg.message, while its key comes from arg.hint.
        val rateValues = RateView.RateValue(
            rating = RateView.RateValue.RatingValue(
                value = arg.value.rating,
                isIndicator = false
            ),
            input = RateView.RateValue.InputValue(
                key = arg.hint ?: "",
                value = arg.value.text ?: "",
                hint = arg.message,
                lines = 1,
                maxLines = 100,
                isVisible = true
            ),
            title = arg.value.title ?: "",
            action = null,
            comment = null
        )
        // Clicks inside the rate view go to NoOpRateListener. The rating and text are read back
        // from rateView.getState() only when OK is pressed.
        rateView.bind(
            value = rateValues,
            onClick = NoOpRateListener
        )
        cancelView = requireView().findViewById<TextView>(R.id.cancelTV).apply {
            text = arg.cancel
            // Cancel is hidden when its label is null or empty, and its click only dismisses the
            // sheet.
            visibility = when {
                arg.cancel.isNullOrEmpty() -> View.GONE
                else -> View.VISIBLE
            }
            setOnClickListener {
                this@RateDialogFragment.dismiss()
            }
        }
        okView = requireView().findViewById<TextView>(R.id.okTV).apply {
            val textValue = arg.ok ?: ""
            text = textValue
            visibility = when {
                textValue.isEmpty() -> View.GONE
                else -> View.VISIBLE
            }
            // OK hands the chosen rating and comment on; without a rating it shows the error.
            setOnClickListener {
                val state = rateView.getState()
                // Zero means no star was chosen. For example, a rating of 0 shows arg.error under
                // the stars and keeps the sheet open, while 3.5 sends Value(3.5, typed text,
                // arg.value.title) and then dismisses. The title is passed back from the argument,
                // not read from the view.
                if (state.rating == 0f) {
                    rateView.ratingErrorView.text = arg.error
                    rateView.ratingErrorView.visibility = View.VISIBLE
                } else {
                    onOk(Value(state.rating, state.text, arg.value.title))
                    this@RateDialogFragment.dismiss()
                }
            }
        }
        // Cancel uses the secondary text color and OK the primary color, while the badge is tinted
        // with the stroke color.
        val theme = arg.theme
        val textColor = theme.textPrimary(requireContext())
        val dateColor = theme.textSecondary(requireContext())
        val accentColor = theme.primary(requireContext())
        val strokeColor = arg.theme.stroke(requireContext())
        badgeView.setColorFilter(strokeColor)
        dialog?.let { it.setOnShowListener(ShowListenerAdapter(it, this, 3)) }
        titleView.setTextColor(textColor)
        cancelView.setTextColor(dateColor)
        okView.setTextColor(accentColor)
        rateView.applyTheme(theme)
    }
}
