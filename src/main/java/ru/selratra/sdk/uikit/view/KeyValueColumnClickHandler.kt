/*
 * Passes the captured column to the adapter's click callback, or does nothing when that callback
 * is null.
 */
package ru.selratra.sdk.uikit.view

private class KeyValueColumnClickHandler(
    private val adapter: KeyValueColumnListView.Adapter,
    private val column: KeyValueColumnListView.Value
) : () -> Unit {

    override fun invoke() {
        adapter.onClick?.invoke(column)
    }
}
