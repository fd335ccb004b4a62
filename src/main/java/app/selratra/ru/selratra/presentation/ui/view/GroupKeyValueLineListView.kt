/*
 * Inflates a title TextView above a KeyValueLineListView and exposes both publicly so an adapter
 * can bind into them. Value describes one group: an optional title, its key-value rows, and the
 * ColorScheme that GroupsAdapter uses for the title colour.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.selratra.ru.selratra.kvs.R
import ru.selratra.sdk.uikit.view.KeyValueLineListView
import theme.ColorScheme

class GroupKeyValueLineListView (context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val titleView: TextView
    val keyValueListView: KeyValueLineListView

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.view_group_key_value_line_list, this, true)
        titleView = root.findViewById(R.id.titleTV)
        keyValueListView = root.findViewById(R.id.keyValueLineListView)

    }

    data class Value(val title: String?, val content: List<KeyValueLineListView.Value>, val theme: ColorScheme)

}
