/*
 * Function object that returns a BetItemsResponse's items list without filtering or reordering.
 */
package app.appeals

object BetItemValueExtractor : Function1<BetItemsResponse, List<BetItem>> {
    override fun invoke(response: BetItemsResponse): List<BetItem> {
        return response.items
    }
}
