/*
 * On each query, keeps the fragment's items whose text contains it, ignoring case, then refreshes
 * the empty state.
 */
package app.selecting

class SearchFilterListener(private val fragment: SelectingItemFragment) : (String) -> Unit {
	override fun invoke(query: String) {
		fragment.adapter.submitItems(
			fragment.items
				.filter { text ->
					text.text.contains(query, ignoreCase = true)
				}
		)
		fragment.updateEmptyState()
	}
}
