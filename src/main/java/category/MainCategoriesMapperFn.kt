/*
 * Wraps CategoryMapper's main-category conversion as a plain function, which lets it be passed to
 * MapOperator the way MainCategoryPresenter.loadCategories does.
 */
package category

import app.category2.MainCategoryPresentationModel
import app.marketplace.MainCategory
import category.mapping.CategoryMapper

class MainCategoriesMapperFn(private val categoryMapper: CategoryMapper) : (List<MainCategory>) -> List<MainCategoryPresentationModel> {
    override fun invoke(
        categories: List<MainCategory>,
    ): List<MainCategoryPresentationModel> {
        return categoryMapper.mapMainCategoriesToPresentationModels(categories)
    }
}
