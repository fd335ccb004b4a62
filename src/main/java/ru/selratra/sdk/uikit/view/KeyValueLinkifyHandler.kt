/*
 * Turns the text in a column's text view into links and colors them for the column's theme. Phone
 * values use Android's phone pattern with the tel: scheme and the platform phone filters. Other
 * types take their Linkify mask from the cell's valueColors map.
 */
package ru.selratra.sdk.uikit.view

import android.text.util.Linkify
import android.util.Patterns
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.selratra.ru.selratra.kvs.R
import theme.DarkColors

private class KeyValueLinkifyHandler(
    private val column: KeyValueColumnListView.Value,
    private val cell: KeyValueColumnListView.Adapter.ViewHolder
) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        when (column.type) {
            KeyValueColumnListView.Value.ValueType.PHONE -> Linkify.addLinks(view, Patterns.PHONE,
                "tel:", Linkify.sPhoneNumberMatchFilter, Linkify.sPhoneNumberTransformFilter
            )
            else -> {
                // getValue throws when valueColors has no entry for this type.
                Linkify.addLinks(view, cell.valueColors.getValue(column.type))
            }
        }

        // DarkColors themes get the dark link color, and every other theme gets the default one.
        val linkColorRes = if (column.theme is DarkColors) {
            R.color.colorTextLinkDark
        } else {
            R.color.colorTextLink
        }
        view.setLinkTextColor(ContextCompat.getColor(cell.itemView.context, linkColorRes))
    }
}
