/*
 * Shows a bottom sheet of selectable text values taken from a serialized Arg in the fragment
 * arguments, laid out either as a vertical list or as wrapping chips. show builds the fragment,
 * stores the Arg under "arg_value" and displays it. onViewCreated then wires the optional search
 * field, the title, the list, the action button and the theme colours. Tapping a value calls
 * onClick, and the sheet closes unless it is a FileSelectingFragment. Typing in the search field
 * re-submits a filtered copy of items to the adapter through SearchFilterListener, and the adapter
 * applies each change via DiffUtil.
 */
package app.selecting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import extensions.applyText
import extensions.applyWindowTheme
import extensions.clearCompoundDrawables
import extensions.dpToPx
import extensions.fadeVisibility
import extensions.onTextChanged
import extensions.setCompoundDrawable
import extensions.setPadding
import extensions.setTintRes
import java.io.Serializable
import ru.selratra.sdk.uikit.view.SearchInputView
import theme.ColorScheme
import theme.DarkColors
import theme.LightColors

/**
 * onClickAction receives this fragment when the action button is tapped; onClick receives the
 * tapped Value.
 */
open class SelectingItemFragment(
	val onClickAction: (BottomSheetDialogFragment) -> Unit = {},
	var onClick: (SelectingItemFragment.Value) -> Unit = {}
) : BottomSheetDialogFragment() {

	// The check is on the runtime type, so a FileSelectingFragment instance stays open after a
	// tap.
	val adapter: ValueAdapter = ValueAdapter {
		onClick(it)
		if ((this is FileSelectingFragment).not()) dismiss()
	}

	// Resolved on first use, so arguments must be set before anything reads arg, as show does
	// before showing; a missing "arg_value" makes the cast to Arg throw.
	private val argLazy = lazy {
		arguments?.getSerializable("arg_value") as Arg
	}
	val arg by argLazy
	// Returns a fresh copy on every access, so filtering and submitting never alter arg.content.
	open val items: ArrayList<Value> get() = ArrayList(arg.content)

	// Aliases listRV, so it throws if read before onViewCreated assigns it.
	val listView: RecyclerView get() = listRV
	lateinit var titleTV: TextView
	lateinit var listRV: RecyclerView
	lateinit var actionButton: Button
	lateinit var badgeIV: ImageView

	// Both display types map to listHeight, so the result always equals listHeight.
	val contentHeight: Int
		get() {
			val listHeight = listHeight
			val mapping = when (arg.displayType) {
				DisplayType.LINE -> listHeight
				DisplayType.FLEX -> listHeight
			}
			return listOf(mapping).sum()
		}

	// The list's full scroll range plus 60dp for the action button and 16dp; for example, a 600px
	// range at density 2 gives 600 + 120 + 32 = 752px.
	val listHeight: Int
		get() {
			val spacing = items.size * requireContext().dpToPx(50)
			val actionButton = requireContext().dpToPx(60)
			val offset = requireContext().dpToPx(16)
			return listView.computeVerticalScrollRange() + actionButton + offset
		}

	open val title: String get() = arg.title.orEmpty()

	// Returns early if the layout has no emptyTV; requireView throws if called before the view
	// exists.
	fun updateEmptyState() {
		val emptyView = requireView().findViewById<TextView>(R.id.emptyTV) ?: return

		// True when the adapter holds at least one item: the list then fades in and the empty text
		// fades out, and zero items does the reverse.
		val isListEmpty = adapter.itemCount > 0
		emptyView.fadeVisibility(isListEmpty.not(), isListEmpty.not(), 100)

		listView.fadeVisibility(isListEmpty, isListEmpty, 100)
	}

	// Reads arg during onCreate, so the arguments must already be present; the style is set here,
	// before the dialog is built.
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		if (arg.useSearchInput) {
			setStyle(
				STYLE_NORMAL,
				R.style.AppBottomSheetDialogTheme_Input
			)
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View = inflater.inflate(
		R.layout.fragment_selecting_item,
		container,
		false
	)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		val containerScreen: ViewGroup = requireView().findViewById(R.id.containerScreenVG)
		badgeIV = requireView().findViewById(R.id.badgeIV)

		requireView().apply {
			// The field stays wired even when hidden, but with search off it never receives input.
			findViewById<SearchInputView>(R.id.searchInputView)?.apply {
				visibility = if (arg.useSearchInput) {
					View.VISIBLE
				} else {
					View.GONE
				}
				if (arg.useSearchInput) {
					input.requestFocus()
					input.isFocusableInTouchMode = true
				}
				// The input starts empty, and its hint falls back to an empty string when
				// searchHint is null.
				val state = SearchInputView.Value(
					value = "",
					canClearing = true,
					hint = arg.searchHint.orEmpty(),
					theme = arg.theme
				)
				onClear = {}
				// Every text change re-filters items; the close icon empties the text, and onClear
				// does nothing here.
				onInput = SearchFilterListener(this@SelectingItemFragment)
				input.setText(state.value)
				input.hint = state.hint
				input.onTextChanged { onInput(it) }
				closeIcon.setOnClickListener {
					input.text.clear()
					onClear()
				}

				// Colors of the search field follow the sheet theme
				val isDark = state.theme is DarkColors
				container.setBackgroundResource(
					if (isDark) {
						R.drawable.background_search_input_dark
					} else {
						R.drawable.background_search_input
					}
				)
				input.setTextColor(state.theme.textPrimary(context))
				input.setHintTextColor(state.theme.textSecondary(context))
				val iconColor = if (isDark) {
					R.color.colorDesignSystemTextSecondaryDark
				} else {
					R.color.colorDesignSystemTextSecondary
				}
				icon.setTintRes(iconColor)
				closeIcon.setTintRes(iconColor)
			}
		}

		titleTV = requireView().findViewById(R.id.titleTV)
		titleTV.applyText(title)

		listRV = requireView().findViewById(R.id.listRV)
		// LINE stacks items vertically; FLEX places them in rows that wrap and packs them to the
		// start.
		val layoutManager = when (arg.displayType) {
			DisplayType.LINE -> LinearLayoutManager(requireContext())
			DisplayType.FLEX -> FlexboxLayoutManager(requireContext()).apply {
				// set wrap mode
				flexWrap = FlexWrap.WRAP

				// set direction
				flexDirection = FlexDirection.ROW

				justifyContent = JustifyContent.FLEX_START
			}
		}

		listView.layoutManager = layoutManager
		val horizontalPadding = when (arg.displayType) {
			DisplayType.LINE -> 0
			DisplayType.FLEX -> 8
		}
		listView.setPadding(left = horizontalPadding, right = horizontalPadding)

		listView.adapter = adapter
		// The adapter's list starts empty, so this first submit dispatches only insertions.
		adapter.submitItems(items)

		// Called after submitting so that itemCount reflects the items.
		updateEmptyState()

		actionButton = requireView().findViewById(R.id.actionButton)
		actionButton.applyText(arg.action)
		// When built through show, this is NoOpClickAction, so the tap has no effect.
		actionButton.setOnClickListener {
			onClickAction(this)
		}

		val textColor = arg.theme.textPrimary(requireContext())
		val outlineColor = arg.theme.stroke(requireContext())

		activity?.applyWindowTheme(arg.theme)
		// The peek height is measured on show, after the adapter has been filled; if the sheet
		// view is not found, the peek height is left unchanged.
		dialog?.let { dialog ->
			dialog.setOnShowListener {
				// Open the sheet to the height of its content
				val bottomSheet =
					dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
				if (bottomSheet != null) {
					BottomSheetBehavior.from(bottomSheet).peekHeight = contentHeight
				}
			}
		}

		badgeIV.setColorFilter(outlineColor)
		titleTV.setTextColor(textColor)
	}

	companion object {
		/**
		 * Always creates a new fragment with the no-op action and sets its arguments before show,
		 * so that arg can resolve.
		 */
		fun show(
			fragmentManager: FragmentManager,
			arg: Arg,
			onClick: (SelectingItemFragment.Value) -> Unit
		) {
			SelectingItemFragment(
				onClickAction = NoOpClickAction.instance,
				onClick = onClick
			).apply {
				arguments = bundleOf(
					"arg_value" to arg
				)
			}.show(fragmentManager, "SelectingItemFragment")
		}
	}

	// Inner so that it reads the fragment's arg to choose layouts and colours.
	inner class ValueAdapter(
		@JvmField val onClick: (SelectingItemFragment.Value) -> Unit
	) : RecyclerView.Adapter<SelectingItemFragment.ValueAdapter.ValueViewHolder>() {

		/**
		 * The adapter's own list, replaced wholesale by submitItems; getItemCount and binding read
		 * only from it.
		 */
		val values = mutableListOf<SelectingItemFragment.Value>()

		override fun getItemCount(): Int = values.size
		/**
		 * Both layouts must contain a TextView with id valueTV, which ValueViewHolder looks up.
		 */
		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ValueViewHolder {
			val layout = when (arg.displayType) {
				DisplayType.LINE -> R.layout.item_selecting_value_line
				DisplayType.FLEX -> R.layout.item_selecting_value
			}
			val view = LayoutInflater.from(parent.context).inflate(
				layout,
				parent,
				false
			)
			return ValueViewHolder(
				view
			)
		}

		override fun onBindViewHolder(holder: ValueViewHolder, position: Int) {
			val value = values[position]

			holder.valueView.text = value.text
			when (arg.displayType) {
				DisplayType.LINE -> {
					holder.valueView.setTextColor(
						arg.theme.textPrimary(
							holder.valueView.context
						)
					)
					holder.valueView.setBackgroundColor(
						ContextCompat.getColor(
							holder.itemView.context,
							if (value.isSelecting) {
								R.color.selectingItemLineColorBackgroundSelection
							} else android.R.color.transparent
						)
					)
					// A recycled holder may still carry a previous icon, so it is cleared first;
					// padding is 16dp only when an icon is set, otherwise 0.
					holder.valueView.clearCompoundDrawables()
					var drawablePadding = 0
					val iconResId = value.iconResId
					if (iconResId != null) {
						holder.valueView.setCompoundDrawable(iconResId)
						drawablePadding = holder.valueView.context.dpToPx(16)
					}
					holder.valueView.compoundDrawablePadding = drawablePadding
				}
				DisplayType.FLEX -> {
					// Theme and selection choose among four text colours and four backgrounds,
					// e.g. a selected value on DarkColors gets the selection-dark pair.
					val selectedColor = if (arg.theme is DarkColors) {
						R.color.selectingItemColorTextValueSelectionDark
					} else {
						R.color.selectingItemColorTextValueSelecting
					}
					val defaultColor = if (arg.theme is DarkColors) {
						R.color.selectingItemColorTextValueDark
					} else {
						R.color.selectingItemColorTextValue
					}
					holder.valueView.setTextColor(
						ContextCompat.getColor(
							holder.valueView.context,
							if (!value.isSelecting) defaultColor else selectedColor
						)
					)

					holder.valueView.setBackgroundResource(
						if (value.isSelecting) {
							if (arg.theme is DarkColors) {
								R.drawable.background_selecting_item_selection_dark
							} else {
								R.drawable.background_selecting_item_selection
							}
						} else {
							if (arg.theme is DarkColors) {
								R.drawable.background_selecting_item_dark
							} else {
								R.drawable.background_selecting_item
							}
						}
					)
				}
			}

			// The listener captures the value bound at this position, and rebinding replaces it.
			holder.valueView.setOnClickListener {
				onClick(value)
			}
		}

		inner class ValueViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
			val valueView = itemView.findViewById<TextView>(R.id.valueTV)
		}

		/**
		 * The old contents are copied before clearing because values itself is passed as the new
		 * list; for example, old [A, B] with new [B] dispatches one removal at position 0.
		 */
		fun submitItems(items: List<SelectingItemFragment.Value>) {
			val oldItems = mutableListOf<SelectingItemFragment.Value>()
			oldItems.addAll(values)
			values.clear()
			values.addAll(items)

			DiffUtil.calculateDiff(
				ValueDiffCallback(
					oldItems,
					values
				)
			).dispatchUpdatesTo(this)
		}

		/**
		 * Both checks use data-class equality, so a Value with any changed field counts as a
		 * different item and is removed and inserted rather than updated.
		 */
		inner class ValueDiffCallback(
			private val oldList: List<SelectingItemFragment.Value>,
			private val newList: List<SelectingItemFragment.Value>
		) : DiffUtil.Callback() {
			override fun getOldListSize(): Int = oldList.size
			override fun getNewListSize(): Int = newList.size
			override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
				return oldList[oldItemPosition] == newList[newItemPosition]
			}

			override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
				return oldList[oldItemPosition] == newList[newItemPosition]
			}
		}
	}

	enum class DisplayType {
		LINE,
		FLEX
	}

	// Serializable so it can travel in the arguments Bundle under "arg_value".
	data class Arg(
		val title: String? = null,
		val content: List<Value> = listOf(),
		val displayType: DisplayType = DisplayType.FLEX,
		val useSearchInput: Boolean = false,
		val searchHint: String? = null,
		val action: String? = null,
		val theme: ColorScheme = LightColors(),
		val fullHeight: Boolean = false
	) : Serializable

	// Equality covers all five fields, which is what the diff compares; isSelecting picks the
	// highlighted colours.
	data class Value(
		val text: String,
		val isSelecting: Boolean = false,
		val iconResId: Int? = null,
		val iconColorResId: Int? = null,
		val id: String = ""
	) : Serializable
}
