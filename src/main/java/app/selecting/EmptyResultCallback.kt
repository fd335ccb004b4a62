/*
 * Names the rating result callback type and offers one that ignores results.
 */
package app.selecting

typealias RateResultCallback = (RateDialogFragment.Value) -> Unit

val EmptyResultCallback: RateResultCallback
    get() = { }
