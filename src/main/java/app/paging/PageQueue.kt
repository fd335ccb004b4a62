/*
 * A mutable paging position that reset returns to page 1 with more pages allowed; limit keeps the
 * value it was built with.
 */
package app.paging

/**
 * Paging position of the documents list: [offset] is the next page to request (pages count from
 * 1), [limit] the page size, and [initial] tells whether another page may be requested.
 */
class PageQueue(
    var offset: Int = FIRST_PAGE,
    val limit: Int = PAGE_SIZE,
    var initial: Boolean = true
) {
    fun reset() {
        offset = FIRST_PAGE
        initial = true
    }

    companion object {
        const val FIRST_PAGE = 1
        const val PAGE_SIZE = 20
    }
}
