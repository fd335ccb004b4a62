package ru.selratra.sdk.uikit.view

import android.text.util.Linkify
import android.widget.TextView

private class KeyValueLineLinkifyHandler(
    private val cell: KeyValueLineListView.ValueAdapter.ValueViewHolder,
    private val line: KeyValueLineListView.Value
) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        // getValue throws when linkTypes has no entry for the line's type.
        Linkify.addLinks(view, cell.linkTypes.getValue(line.type))
    }

}
