/*
 * A shared action that does nothing when invoked.
 */
package app.catalog

internal object NoOpAction : () -> Unit {

    override fun invoke() = Unit

}
