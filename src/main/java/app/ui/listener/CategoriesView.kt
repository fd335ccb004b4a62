/*
 * Callbacks the presenter uses to render category rows and toggle the next button.
 */
package app.ui.listener

import ui.base.BaseView
import presentation.model.CategoryPresentationModel

interface CategoriesView : BaseView {
    fun showCategories(items: List<CategoryPresentationModel>)
    fun setNextEnabled(isEnabled: Boolean)
}
