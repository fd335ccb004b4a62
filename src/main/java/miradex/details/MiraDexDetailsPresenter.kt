/*
 * Lifecycle contract: attach gives the presenter its view, and detach releases it.
 */
package miradex.details

interface MiraDexDetailsPresenter<V : MiraDexDetailsView> {

    fun attach(view: V)

    fun detach()
}
