/*
 * Passed as the top bar's back callback and forwards it to the hosting activity's back press.
 */
package app.ui.listener

class BackPressHandler(
    private val categoriesFragment: CategoriesFragment
) : Function0<Unit> {

    override fun invoke() {
        categoriesFragment.requireActivity().onBackPressed()
    }
}
