/*
 * Screen contract for the category presenter: it receives mapped categories and integer load
 * states.
 */
package category

import app.category2.MainCategoryPresentationModel
import ui.base.BaseView

interface MainCategoryView : BaseView {
    fun showCategories(categories: List<MainCategoryPresentationModel>)
    fun showState(loadingState: Int)
}
