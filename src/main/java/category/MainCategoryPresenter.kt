/*
 * Loads main categories from the storage repository, wraps the stream with the use case's
 * scheduler and error handling, and maps the results to presentation models. The success and error
 * callbacks update an integer state through setState, which forwards every non-zero state to the
 * view.
 */
package category

import app.category2.MainCategoryPresentationModel
import app.usecase.StorageUseCase
import category.mapping.CategoryMapper
import sf.i_2
import ui.base.BasePresenter
import ui.base.MapOperator

class MainCategoryPresenter(
    val marketplaceUseCase: StorageUseCase,
    val categoryMapper: CategoryMapper,
) : BasePresenter<MainCategoryView>() {

    /**
     * Starts at 0, and setState never reports 0 to the view.
     */
    var state: Int = DEFAULT_STATE
        private set

    fun loadCategories(loadState: Int?, needsUpdate: Boolean) {
        // An optional caller-supplied state is applied before the request starts.
        loadState?.let {
            setState(it)
        }

        val categories = marketplaceUseCase.handleErrors(
            marketplaceUseCase.applySchedulers(marketplaceUseCase.repository.getMainCategories())
        )

        safeSubscribe(
            i_2(categories, MapOperator(MainCategoriesMapperFn(categoryMapper), 20)),
            { list: List<MainCategoryPresentationModel> ->
                if (list.isEmpty()) {
                    setState(6)
                } else {
                    // For example, needsUpdate = false sets state 41, and true sets 4. Either way
                    // the state is set before the list is shown.
                    setState(if (needsUpdate) 4 else 41)
                    view?.showCategories(list)
                }
            },
            { error ->
                setState(2)
                onBaseError(error)
            },
        )
    }

    fun setState(stateValue: Int) {
        state = stateValue
        // Setting 0 still stores it, but the view keeps the last state it was shown.
        if (state != DEFAULT_STATE) {
            view?.showState(state)
        }
    }

    companion object {
        private const val DEFAULT_STATE = 0
    }
}
