/*
 * Turns marketplace main categories into presentation models for the UI. Text fields are copied
 * unchanged, and each item's icon is picked from its type string by the icon lookup, which gives 0
 * for any type it does not know.
 */
package category.mapping

import androidx.annotation.DrawableRes
import app.category2.MainCategoryPresentationModel
import app.selratra.ru.selratra.kvs.R
import app.marketplace.MainCategory

class CategoryMapper {

    /**
     * Keeps the list order and size. Each category's icon comes from its type, so an unknown type
     * gives a model whose drawable is 0.
     */
    fun mapMainCategoriesToPresentationModels(mainCategories: List<MainCategory>): List<MainCategoryPresentationModel> = mainCategories.map {
        MainCategoryPresentationModel(
            title = it.title,
            type = it.type,
            drawable = getTemfCategoryIconRes(it.type),
            textAreaPlaceHolder = it.textAreaPlaceHolder,
            subCategoryKey = it.subCategoryKey)
    }

    /**
     * Matches the exact, case-sensitive type string. For example, "plumbing" gives ic_plumbing,
     * while "Plumbing" or any unlisted value falls through to 0, which is not a drawable resource
     * id.
     */
    @DrawableRes
    fun getTemfCategoryIconRes(to: String): Int {
        return when (to) {
            "carpentry" -> R.drawable.ic_carpentry
            "cleaning" -> R.drawable.ic_cleaning
            "consulting" -> R.drawable.ic_consulting
            "electric" -> R.drawable.ic_electric
            "legal" -> R.drawable.ic_legal
            "other" -> R.drawable.ic_other
            "plumbing" -> R.drawable.ic_plumbing
            "repair" -> R.drawable.ic_repair
            "repair_technic" -> R.drawable.ic_repair_technic
            "sanitary" -> R.drawable.ic_sanitary
            else -> 0
        }
    }

}
