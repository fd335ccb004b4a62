/*
 * Applies a loaded category list to the presenter: an empty list sets state 6; otherwise state 4
 * is set and the list is shown.
 */
package category

import app.category2.MainCategoryPresentationModel

class CategoriesLoadedHandler(private val presenter: MainCategoryPresenter) : (List<MainCategoryPresentationModel>) -> Unit {
    override fun invoke(list: List<MainCategoryPresentationModel>) {
        if (list.isEmpty()) {
            presenter.setState(6)
        } else {
            presenter.setState(4)
            presenter.view?.showCategories(list)
        }
    }
}
