/*
 * Turns the stored categories under one parent id into presentation models and decides whether the
 * next button is enabled. Both public methods reload from marketplaceUseCase.storage on every
 * call, so their results reflect selections written through marketplaceUseCase.save. Row tints
 * come from the primary theme color, with alpha falling as the level rises.
 */
package app.ui.listener

import android.graphics.Color
import androidx.core.content.ContextCompat
import app.selratra.ru.selratra.kvs.R
import app.context.AppContextHolder
import ui.base.BasePresenter
import app.marketplace.Service
import presentation.model.CategoryPresentationModel
import presentation.model.ServicePresentationModel
import app.usecase.StorageUseCase

class CategoriesPresenter(
    val marketplaceUseCase: StorageUseCase,
    private val contextHolder: AppContextHolder
) : BasePresenter<CategoriesView>() {

    /**
     * Copies each category and service field for field. Only the color is computed, and it depends
     * on the level alone.
     */
    fun getCategories(parentServiceId: String): ArrayList<CategoryPresentationModel>{
        val categories = marketplaceUseCase.storage.loadContacts(parentServiceId)

        return categories.map { category ->
            CategoryPresentationModel(
                title = category.title,
                level = category.level,
                color = getColorWithAlpha(category.level),
                services = category.services.map { service ->
                    ServicePresentationModel(
                        id = service.id,
                        title = service.title,
                        unit = service.unit,
                        cost = service.cost,
                        detailsUrl = service.detailsUrl,
                        isSelected = service.isSelected
                    )
                }
            )
        } as ArrayList<CategoryPresentationModel>
    }

    private fun getColorWithAlpha(level: Int): Int {
        val themeColor = ContextCompat.getColor(contextHolder.getContext(), R.color.color_primary_first)
        val red = Color.red(themeColor)
        val green = Color.green(themeColor)
        val blue = Color.blue(themeColor)
        // Alpha is on the 0 to 255 scale. Level 1 gives 100, level 2 gives 75, level 3 gives 50
        // and level 5 gives 0, so deeper levels are fainter.
        val alpha = 100 - (level - 1) * 25

        val colorWithAlpha = Color.argb(alpha, red, green, blue)
        return colorWithAlpha
    }

    fun updateNextButtonState(parentServiceId: String) {
        val categories = marketplaceUseCase.storage.loadContacts(parentServiceId)

        val services = ArrayList<Service>()

        for (cat in categories) {
            services.addAll(cat.services)
        }

        // This is false for an empty list, so a parent with no categories or services leaves the
        // button disabled.
        val isAnyServiceSelected = services.any { it.isSelected }
        // Does nothing when no view is attached.
        view?.setNextEnabled(isAnyServiceSelected)
    }
}
