/*
 * Lists years as strings, marks the one equal to currentYear with a state image and reports a
 * tapped year through onYearClick. Each holder installs its click listener once, when it is
 * created. At click time it looks up its item by adapter position, so the year it reports is
 * whatever items holds at that position when the tap happens.
 */
package yearpicker

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.list.BaseListAdapter
import app.selratra.ru.selratra.kvs.R
import imageload.ViewUtils

class YearsAdapter(val currentYear: String, val onYearClick: (String) -> Unit)
    : BaseListAdapter<String>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = ViewUtils.inflate(parent, R.layout.item_list_year)
        return YearViewHolder(itemView)
    }

    inner class YearViewHolder(view: View): BaseListAdapter.BaseViewHolder<String>(view) {

        init {
            view.setOnClickListener {
                val position = adapterPosition
                val item = items[position]
                onYearClick.invoke(item)
            }
        }

        override fun bind(position: Int, model: String) {

            // The separator is hidden under the last item
            val bottomSeparate = itemView.findViewById<View>(R.id.item_list_year_bottom_separate)
            // Only the last row hides its separator. With three years, rows 0 and 1 show it and
            // row 2, at items.size - 1, hides it.
            ViewUtils.setVisibleOrGone(bottomSeparate, position != items.size - 1)

            val stateImage = itemView.findViewById<ImageView>(R.id.item_list_year_state)
            // This is an exact string match, and the years are never parsed as numbers.
            val isChecked = model == currentYear
            ViewUtils.setVisibleOrGone(stateImage, isChecked)

            itemView.findViewById<TextView>(R.id.item_list_year_number).text = model
        }

    }

}
