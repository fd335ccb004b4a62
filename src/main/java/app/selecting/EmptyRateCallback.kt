/*
 * Names the callback type taking a SelectingItemFragment.Value and offers one that ignores it.
 */
package app.selecting

typealias SelectReportsFilterCallback = (SelectingItemFragment.Value) -> Unit

val EmptyRateCallback: SelectReportsFilterCallback
    get() = { }
