/*
 * A mutable holder: currentPage and hasNextPage change as pages load, while the page size, 20
 * unless given, stays fixed.
 */
package model

/**
 * Paging state of a list loaded page by page: the next page to ask for, the page size, and
 * whether another page may follow (also cleared while a page is loading).
 */
class Pagination(
    var currentPage: Int,
    val itemsInPageCnt: Int = DEFAULT_PAGE_SIZE,
    var hasNextPage: Boolean = true
) {
    companion object {
        const val DEFAULT_PAGE_SIZE = 20
    }
}
