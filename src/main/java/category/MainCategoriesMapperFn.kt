package category

import app.category2.MainCategoryPresentationModel
import category.mapping.CategoryMapper

/**
 * Wraps categoryMapper as a plain list function so MapOperator can apply it.
 */
class MainCategoriesMapperFn(private val categoryMapper: CategoryMapper) : (List<Any>) -> List<MainCategoryPresentationModel> {
    override fun invoke(
        categories: List<Any>,
    ): List<MainCategoryPresentationModel> {
        return categoryMapper.mapMainCategoriesToPresentationModels(categories)
    }
}
