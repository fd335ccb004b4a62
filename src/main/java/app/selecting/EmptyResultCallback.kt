package app.selecting

typealias EmptyResultCallback = (RateDialogFragment.Value) -> Unit

/**
 * This is a getter, so every read returns a new no-op lambda.
 */
val EmptyResultCallback: EmptyResultCallback
    get() = { }
