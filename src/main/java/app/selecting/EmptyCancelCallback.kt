/*
 * Another no-argument do-nothing lambda, passed by RateDialogFragment.show as the cancel handler.
 */
package app.selecting

val EmptyCancelCallback = { -> Unit }
