/*
 * Shows a read-only list of key and value rows in a bottom sheet that opens fully expanded, with
 * an optional title. The caller must put a serialized Arg under "arg_value" in the fragment's
 * arguments, and the lazy arg reads it on first use in onViewCreated. Each KeyValue becomes a list
 * item carrying the Arg's color scheme, and the same scheme tints the title, badge and list.
 */
package app.selecting

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import accounts.ShowListenerAdapter
import app.selratra.ru.selratra.kvs.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.io.Serializable
import ru.selratra.sdk.uikit.view.KeyValueColumnListView
import theme.ColorScheme

class KeyValueColumnFragment : BottomSheetDialogFragment() {

    data class Arg(
        val title: String?,
        val content: List<KeyValue>,
        val theme: ColorScheme
    ) : Serializable

    data class KeyValue(
        val key: String,
        val value: String
    ) : Serializable

    /**
     * Throws on first access if the arguments are missing or hold no Arg, because the null result
     * is cast to the non-null type.
     */
    private val arg by lazy {
        arguments?.getSerializable("arg_value") as Arg
    }
    private lateinit var titleView: TextView
    private lateinit var badgeView: ImageView
    private lateinit var keyValueList: KeyValueColumnListView

    /**
     * Skipping the collapsed state and starting expanded opens the sheet at full height, so
     * dragging it down hides it rather than stopping at a collapsed height.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState).apply {
        (this as BottomSheetDialog).also {
            it.behavior.skipCollapsed = true
            it.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, so it belongs in onCreate
        // rather than in onViewCreated.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme_Input)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_key_value_column, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        badgeView = requireView().findViewById(R.id.badgeIV)
        // A null title becomes empty, and an empty title hides the title view.
        val titleValue: String = arg.title ?: ""
        titleView = requireView().findViewById(R.id.titleTV)
        titleView.text = titleValue
        titleView.visibility = if (titleValue.isNotEmpty()) View.VISIBLE else View.GONE
        keyValueList = requireView().findViewById(R.id.keyValueColumnListView)
        // Every row gets the same scheme from Arg, so the items match the sheet's colors.
        val items = arg.content.map { item ->
            KeyValueColumnListView.Value(
                item.key,
                item.value,
                theme = arg.theme
            )
        }
        KeyValueColumnListView.setItems(keyValueList, ArrayList(items))

        val textColor = arg.theme.textPrimary(requireContext())
        val strokeColor = arg.theme.stroke(requireContext())
        badgeView.setColorFilter(strokeColor)
        dialog?.let { it.setOnShowListener(ShowListenerAdapter(it, this, 2)) }
        titleView.setTextColor(textColor)
        keyValueList.applyTheme(arg.theme)
    }
}
