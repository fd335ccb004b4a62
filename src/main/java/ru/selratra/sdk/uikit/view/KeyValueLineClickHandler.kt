/*
 * Passes the captured line to the adapter's click callback, or does nothing when that callback is
 * null.
 */
package ru.selratra.sdk.uikit.view

private class KeyValueLineClickHandler(
    private val adapter: KeyValueLineListView.ValueAdapter,
    private val line: KeyValueLineListView.Value
) : () -> Unit {

    override fun invoke() {
        adapter.onClick?.invoke(line)
    }
}
