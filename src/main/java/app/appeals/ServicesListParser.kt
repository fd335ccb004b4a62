/*
 * Parses a marketplace services response into a list of main categories and returns it. Each main
 * category resolves its categories through a key into a shared subCategories object. Along the way
 * the form is parsed with the repository's parseMarketplace and stored with the categories in
 * cachedMarketplace, so each invoke also changes that shared MarketplaceRepositoryImpl. Missing
 * arrays (mainCategories, category, services) become empty lists, while missing required strings,
 * numbers or objects throw.
 */
package app.appeals

import app.marketplace.Category
import app.marketplace.MainCategory
import app.marketplace.Marketplace
import app.marketplace.Service
import app.util.optStringOrNull
import org.json.JSONObject

class ServicesListParser(
    private val parser: MarketplaceRepositoryImpl
) : (fj.d0_2) -> Any {
    override fun invoke(response: fj.d0_2): Any {
        val body = JSONObject(response.string())
        val mainList: ArrayList<MainCategory> = ArrayList()
        val servicesList = body.getJSONObject("servicesList")

        // If mainCategories is absent or not an array, the result is an empty list, yet the form
        // is still parsed and cached below.
        val categories = try {
            servicesList.getJSONArray("mainCategories")
        } catch (_: Exception) {
            null
        }

        val servicesArrayList = if (categories == null) {
            emptyList<MainCategory>()
        } else {
            for (i in 0 until categories.length()) {
                val servicesArray = categories.getJSONObject(i)
                val title = servicesArray.getString("title")
                val textAreaPlaceHolder = servicesArray.optStringOrNull("textAreaPlaceHolder")
                val type = servicesArray.getString("type")
                val subCaKey = servicesArray.getString("subCategoryKey")
                // subCategories is looked up again for every main category; a subCategoryKey with
                // no entry there throws JSONException. Two main categories naming the same key get
                // equal category lists.
                val subCat = servicesList.getJSONObject("subCategories")
                val subCategories = subCat.getJSONObject(subCaKey)
                val categoryArray = try {
                    subCategories.getJSONArray("category")
                } catch (_: Exception) {
                    null
                }
                val categoryList = if (categoryArray == null) {
                    emptyList<Category>()
                } else {
                    val servicesItems: ArrayList<Category> = ArrayList()
                    for (j in 0 until categoryArray.length()) {
                        val category = categoryArray.getJSONObject(j)
                        val subServicesTitle = category.getString("title")
                        val subServicesLevel = category.getInt("level")
                        // A category without a services array gets an empty service list instead
                        // of failing.
                        val servicesArray = try {
                            category.getJSONArray("services")
                        } catch (_: Exception) {
                            null
                        }
                        val subServices = if (servicesArray == null) {
                            emptyList<Service>()
                        } else {
                            val services: ArrayList<Service> = ArrayList()
                            for (k in 0 until servicesArray.length()) {
                                val service = servicesArray.getJSONObject(k)
                                val id = service.getLong("id")
                                val title = service.getString("title")
                                val unit = service.getString("unit")
                                val cost = service.getString("cost")
                                // detailsUrl is the only optional service field; id, title, unit
                                // and cost are all required.
                                val detailsUrl = if (service.has("detailsUrl")) {
                                    service.getString("detailsUrl")
                                } else null
                                val serviceItem = Service(
                                    id,
                                    title,
                                    unit,
                                    cost,
                                    detailsUrl = detailsUrl
                                )
                                services.add(serviceItem)
                            }
                            services
                        }
                        val item = Category(
                            subServicesTitle,
                            subServicesLevel,
                            subServices
                        )
                        servicesItems.add(item)
                    }
                    servicesItems
                }
                val mainItem = MainCategory(
                    title = title,
                    textAreaPlaceHolder = textAreaPlaceHolder,
                    type = type,
                    subCategoryKey = subCaKey,
                    categories = categoryList
                )
                mainList.add(mainItem)
            }
            mainList
        }
        // form is required even when there are no categories, so a body without it throws before
        // the cache is written.
        val formJson = body.getJSONObject("form")
        val form = parser.parseMarketplace(formJson)
        // Keeps the parsed categories together with their form
        parser.cachedMarketplace = Marketplace(servicesArrayList, form)
        // When categories exist, servicesArrayList is the same object as mainList, so the cached
        // Marketplace and the caller share one list.
        return servicesArrayList
    }
}
