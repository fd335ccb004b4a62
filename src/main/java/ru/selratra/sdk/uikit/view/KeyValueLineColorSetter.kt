/*
 * Colors a text view with the line theme's additional text color, resolved using the list view's
 * context.
 */
package ru.selratra.sdk.uikit.view

import android.widget.TextView

private class KeyValueLineColorSetter(
    private val line: KeyValueLineListView.Value,
    private val listView: KeyValueLineListView
) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.setTextColor(line.theme.textAdditional(listView.context))
    }
}
