/*
 * Presenter contract for the tab screen: attach a view, load tabs, then detach.
 */
package teldelia

interface TeldeLiaContract<V : TeldeLiaView> {
    fun loadTabs()

    fun attach(view: V)

    fun detach()

}
