/*
 * Shows a vertical list of titled key-value groups. GroupsAdapter holds a list of
 * GroupKeyValueLineListView.Value and fills one item's GroupKeyValueLineListView per bind. Each
 * bind sets the group's title and rows, a title colour from its theme, and a TextPaddingAction
 * built from the position, and forwards row taps to the adapter's callback. groupsAdapter starts
 * with an empty list and KeyValueLineIgnoreAction, and nothing in this class attaches it to
 * recyclerView.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import imageload.ViewUtils
import ru.selratra.sdk.uikit.view.KeyValueLineListView

class GroupsKeyValueLineListView (context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val recyclerView : RecyclerView
    var groupsAdapter = GroupsAdapter(arrayListOf(), KeyValueLineIgnoreAction)
    init {
        val root = LayoutInflater.from(context).inflate(R.layout.view_groups_key_value_line_list, this, true)
        recyclerView = root.findViewById(R.id.groupsKeyValueLineListView)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

    }

    inner class GroupsAdapter(val groups: List<GroupKeyValueLineListView.Value>,
                                    private val onItemClick: (KeyValueLineListView.Value) -> Unit)
        : RecyclerView.Adapter<GroupsAdapter.GroupViewHolder>() {


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
            return GroupViewHolder(LayoutInflater.from(parent.context).inflate(
            R.layout.item_groups_key_value_line_list, parent, false))
        }

        override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
            val groupValue = groups[position]
            val groupView = holder.groupView
            val titleView = groupView.titleView
            ViewUtils.bindText(titleView, groupValue.title)
            // The row view reports a nullable value; a null is dropped, and only non-null values
            // reach onItemClick.
            groupView.keyValueListView.setContent(groupValue.content) { it?.let(onItemClick) }
            val context = groupView.context
            // Colour and padding are set on every bind because a recycled holder keeps the styling
            // of the group it showed before.
            titleView.setTextColor(groupValue.theme.textPrimary(context))
            TextPaddingAction(position).invoke(titleView)
        }


        override fun getItemCount(): Int {
            return groups.size
        }

        /** Redraws every group after their values were changed in place. */
        fun refresh() = notifyDataSetChanged()

        inner class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            // The property is non-null, so an item layout without a view of this id fails with an
            // exception when the holder is built.
            val groupView: GroupKeyValueLineListView = itemView.findViewById(R.id.groupKeyValueLineListView)
        }
    }
}
