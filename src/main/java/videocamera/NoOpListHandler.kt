/*
 * Accepts a list of any items and does nothing with it.
 */
package videocamera

object NoOpListHandler : (List<Any>) -> Unit {
    override fun invoke(items: List<Any>) {

    }
}
