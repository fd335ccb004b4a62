/*
 * Bottom sheet with one text field that returns the typed text through onOk. show stores an
 * InputDialogArg in the arguments, arg reads it back lazily, and onViewCreated binds the title,
 * field and buttons from it and colours them from its theme. The view fields are lateinit and only
 * usable from onViewCreated on. Ok passes the current field text, possibly empty, then dismisses;
 * cancel calls onCancel, then dismisses.
 */
package app.selecting

import accounts.ShowListenerAdapter
import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import app.selratra.ru.selratra.kvs.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.io.Serializable
import ru.selratra.sdk.uikit.view.KeyInputColumnView
import theme.ColorScheme

// Диалоговое окно Ввода
class InputDialogFragment(
	private val onCancel: ()->Unit = NoOpAction,
	private val onOk: (String)->Unit = IgnoreStringCallback
): BottomSheetDialogFragment() {
	companion object {
		fun show(fm: FragmentManager, arg: InputDialogArg, onOk: (String)->Unit) {
			// Cancel is always NoOpCancel here, so the cancel button only closes the sheet.
			val fragment = InputDialogFragment(NoOpCancel, onOk)
			fragment.arguments = bundleOf(
				"arg_value" to arg
			)
			fragment.show(fm,"InputDialogFragment")
		}
	}
	val arg: InputDialogArg by lazy {
		// Throws if the arguments lack "arg_value", since null cannot be cast to the non-null
		// type; show sets it before the fragment is shown.
		arguments?.getSerializable("arg_value") as InputDialogArg
	}
	data class InputDialogArg(
		val title: String?, val text: String? = null, val hint: String? = null, val message: String?, val error: String?,
		val ok: String?, val cancel: String?, val theme: ColorScheme
	): Serializable
	lateinit var badgeView: ImageView
	lateinit var titleView: TextView
	lateinit var keyInputView: KeyInputColumnView
	lateinit var cancelView: TextView
	lateinit var okView: TextView

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog: Dialog = super.onCreateDialog(savedInstanceState)
		(dialog as BottomSheetDialog).behavior.skipCollapsed = true
		dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
		return dialog
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// setStyle has to run before the dialog is created, and onCreate comes before
		// onCreateDialog.
		setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme_Input)
	}

	@SuppressLint("MissingInflatedId")
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		return inflater.inflate(R.layout.fragment_input_dialog, container, false)
	}

	@SuppressLint("ResourceType", "ClickableViewAccessibility")
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		badgeView = requireView().findViewById(R.id.badgeIV)
		val titleText = arg.title ?: ""
		titleView = requireView().findViewById(R.id.titleTV)
		titleView.text = titleText
		// A null or empty title hides the title row.
		titleView.isVisible = titleText.isNotEmpty()
		keyInputView = requireView().findViewById(R.id.keyInputColumnView)
		// The field starts with arg.text and shows arg.message as its description; the key is left
		// empty.
		keyInputView.bind(key = "", value = arg.text ?: "", description = arg.message ?: "")
		val tvl = keyInputView.input
		tvl.requestFocus()
		tvl.isFocusableInTouchMode = true
		keyInputView.applyTheme(arg.theme)
		cancelView = requireView().findViewById(R.id.cancelTV)
		cancelView.text = arg.cancel
		// A null or empty label hides this button, so the dialog can show Ok alone.
		cancelView.isVisible = !arg.cancel.isNullOrEmpty()
		cancelView.setOnClickListener {
			onCancel()
			dismiss()
		}
		okView = requireView().findViewById(R.id.okTV)
		val okT = arg.ok ?: ""
		okView.text = okT
		okView.isVisible = okT.isNotEmpty()
		okView.setOnClickListener {
			// Read at click time, so onOk gets whatever the field holds then, including an empty
			// string.
			val input = keyInputView.input.text.toString()
			onOk(input)
			dismiss()
		}

		val p = arg.theme
		// Цвета элементов берутся из темы аргумента
		val textColorOption = p.textPrimary(requireContext())

		dialog?.let { it.setOnShowListener(ShowListenerAdapter(it, this, 1)) }
		titleView.setTextColor(textColorOption)
		keyInputView.applyTheme(p)
		cancelView.setTextColor(p.textSecondary(requireContext()))
		okView.setTextColor(p.primary(requireContext()))
		badgeView.setColorFilter(p.stroke(requireContext()))
	}
}
