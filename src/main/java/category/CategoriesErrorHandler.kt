/*
 * On a load error, steps the presenter's state from 3, 5 or 7 down to 2, 4 or 6, then passes the
 * error to onBaseError.
 */
package category

class CategoriesErrorHandler(private val presenter: MainCategoryPresenter) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        when (presenter.state) {
            3 -> presenter.setState(2)
            5 -> presenter.setState(4)
            7 -> presenter.setState(6)
        }
        presenter.onBaseError(error)
    }
}
