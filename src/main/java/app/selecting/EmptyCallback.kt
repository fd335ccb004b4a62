/*
 * Shared no-argument lambda that does nothing and returns Unit.
 */
package app.selecting

val EmptyCallback = { -> Unit }
