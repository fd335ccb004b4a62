/*
 * Serves marketplace data from ResidentApi and keeps per-group selected service ids in
 * ItemIdStore. loadForm parses the contacts form with parseMarketplace. getMainCategories hands
 * this repository to ServicesListParser. loadContacts needs cachedMarketplace; it builds the
 * per-category form into cachedForm and marks the stored selections. getCachedForm and
 * submitMarketplaceForm read cachedForm, so they throw until loadContacts has built it.
 */
package app.appeals

import app.api.ResidentApi
import app.meter.api.MarketplaceRepository
import app.feedback2.ContactRequest
import app.feedback2.MessageResponse
import io.reactivex.Single
import app.marketplace.Category
import app.marketplace.FieldPhone
import app.marketplace.Form as Form2
import app.marketplace.MainCategory
import app.marketplace.Marketplace
import app.marketplace.Service
import app.marketplace.ServiceDetails
import org.json.JSONArray
import org.json.JSONObject
import app.prefs.ItemIdStore
import app.util.optStringOrNull

class MarketplaceRepositoryImpl(private val api: ResidentApi, val storage: ItemIdStore) :
    MarketplaceRepository {

    /**
     * Assigned only by loadContacts; read when contacts are submitted.
     */
    internal var cachedForm: Form2? = null
    /**
     * While this is null, loadContacts returns an empty list and both cache getters return null.
     */
    internal var cachedMarketplace: Marketplace? = null

    /**
     * Sends the form's description and four phone values with an empty service id list.
     */
    override fun saveContacts(_marketplace: Form2): Single<MessageResponse> {
        val description = _marketplace.descriptionValue
        val contactsRequest = ContactRequest(
            description = description,
            cellPhone = _marketplace.cellPhone.value,
            mobilePhone = _marketplace.mobilePhone.value,
            homePhone = _marketplace.homePhone.value,
            workPhone = _marketplace.workPhone.value,
            servicesIds = emptyList(),
        )
        return api.saveMarketplace(contactsRequest)

    }

    override fun loadForm(): Single<Form2> {
        // The body is read as text and must have the fieldGroup layout that parseMarketplace
        // expects.
        return sf.i_2(api.getMarketplaceForm()) {
            parseMarketplace(JSONObject(it.string()))
        }
    }

    override fun loadContacts(menuID: String): ArrayList<Category> {
        val result = arrayListOf<Category>()
        val marketplace = cachedMarketplace ?: return result
        val items: List<MainCategory> = marketplace.mainCategories.orEmpty()
        val item: MainCategory? = items.find { it.subCategoryKey == menuID }
        // The placeholder is "" when no category has this subCategoryKey or its
        // textAreaPlaceHolder is null.
        val menuHint = if (item == null) {
            ""
        } else {
            item.textAreaPlaceHolder ?: ""
        }
        val cellPhone = marketplace.form.cellPhone?.let { it.copy() }
        val mobilePhone = marketplace.form.mobilePhone?.let { it.copy() }
        val homePhone = marketplace.form.homePhone?.let { it.copy() }
        val workPhone = marketplace.form.workPhone?.let { it.copy() }

        // Keeps the marketplace form's titles and description value but uses the category's
        // placeholder; a null phone on the marketplace form throws at its !!.
        val pseudoForm = Form2(
            descriptionTitle = marketplace.form.descriptionTitle,
            descriptionPlaceholder = menuHint,
            descriptionValue = marketplace.form.descriptionValue,
            contactsTitle = marketplace.form.contactsTitle,
            cellPhone = cellPhone!!,
            mobilePhone = mobilePhone!!,
            homePhone = homePhone!!,
            workPhone = workPhone!!)

        // Stored before the second lookup, so cachedForm is already replaced even if that lookup
        // throws.
        cachedForm = pseudoForm

        // Unlike the lookup above, this one throws when no category matches menuID or
        // mainCategories is null.
        val menuItem = marketplace.mainCategories!!.find { element -> element.subCategoryKey == menuID }!!
        val savedItems = storage.getIds(menuID)
        // Overwrites every service's flag, so stale selections are cleared. For example, stored
        // ids [3, 7] select services 3 and 7 and deselect all others.
        menuItem.categories.forEach { category ->
            category.services.forEach { service ->
                val isSelected = savedItems.contains(service.id)
                service.isSelected = isSelected
            }
        }
        // The returned list holds the cached category objects, so the flags just set stay on
        // cachedMarketplace.
        result.addAll(menuItem.categories)
        return result
    }

    override fun getCachedForm(): Form2 =
        cachedForm ?: throw Exception("marketplace has not been received from the server yet")

    override fun getDetails(action: String): Single<ServiceDetails> {
        return api.getAction(action)
    }

    /**
     * The categories in server order; the categories and the order form are kept as
     * cachedMarketplace.
     */
    override fun getMainCategories(): Single<List<MainCategory>> {
        // The parser's result is cast to List<MainCategory> without a check.
        return sf.i_2(api.getMarketplaceList()) { listData ->
            @Suppress("UNCHECKED_CAST")
            ServicesListParser(this).invoke(listData) as List<MainCategory>
        }

    }

    override fun submitMarketplaceForm(
        id: String,
        isJoin: Boolean,
    ): Single<MessageResponse> {
        // Throws unless loadContacts has built a form.
        val form = cachedForm ?: throw Exception("copeCachedForm not init")

        // For example, with isJoin false and ids [5] stored for id, the request carries
        // servicesIds [5] and description "". With isJoin true it carries no ids and the typed
        // description.
        val ids =
            if (isJoin) {
                emptyList()
            } else {
                storage.getIds(id)
            }

        val text =
            if (isJoin) {
                form.descriptionValue
            } else {
                ""
            }
        val result = api.saveMarketplace(
            ContactRequest(
                description = text,
                cellPhone = cachedForm!!.cellPhone.value,
                mobilePhone = cachedForm!!.mobilePhone.value,
                homePhone = cachedForm!!.homePhone.value,
                workPhone = cachedForm!!.workPhone.value,
                servicesIds = ids,
            )
        ).let {
            return@let it
        }
        return result
    }




    override fun hasFavorites(id: String): Boolean {
        // True when at least one id is stored for the group.
        return storage.getIds(id).isNotEmpty()
    }

    override fun addFavorite(id: Long, group: String) {
        // An unknown group resets all stored selections before saving
        if (!storage.sharedPreferences.contains(group))
            storage.clear()

        // Appends without a duplicate check: adding 4 to [4] stores [4, 4], and a later
        // removeFavorite(4) leaves [4], since remove drops only the first match.
        storage.saveIds(group, storage.getIds(group).toCollection(ArrayList()).also {
            it.add(id)
        })
    }

    override fun removeFavorite(id: Long, group: String) {
        storage.saveIds(group, storage.getIds(group).toCollection(ArrayList()).also {
            it.remove(id)
        })
    }

    override fun clear() {
        storage.clear()
    }

    override fun getCachedMarketplace() = cachedMarketplace

    /** The categories of the last loaded marketplace, or null before the first load. */
    override fun getCachedCategories(): List<MainCategory>? = cachedMarketplace?.mainCategories

    /**
     * Needs fieldGroup[0] with a title and fieldGroup[1] with a title and fields. getJSONArray,
     * getJSONObject and getString throw JSONException when these are missing. Description
     * placeholder and value come back empty.
     */
    fun parseMarketplace(content: JSONObject): Form2 {
        val fieldGroup: JSONArray = content.getJSONArray("fieldGroup")
        val descriptionGroup: JSONObject = fieldGroup.getJSONObject(0)
        val descriptionTitle = descriptionGroup.getString("title")
        val contactsGroup = fieldGroup.getJSONObject(1)
        val contactsTitle = contactsGroup.getString("title")
        var cellPhone = FieldPhone()
        var mobilePhone = FieldPhone()
        var homePhone = FieldPhone()
        var workPhone = FieldPhone()
        val fieldsContactGroup: JSONArray = contactsGroup.getJSONArray("fields")
        // Fields are matched by name. Unknown names are ignored, a repeated name keeps its last
        // field, and an absent phone stays a default FieldPhone().
        for (i in 0 until fieldsContactGroup.length()) {
            val fieldItem: JSONObject = fieldsContactGroup.getJSONObject(i)
            val field = fieldItem.getString("name")
            val text = fieldItem.getString("title")
            val hint = if (fieldItem.has("placeHolder"))
                fieldItem.getString("placeHolder") else ""
            // A missing placeHolder and a missing or null value both become "".
            val value = fieldItem.optStringOrNull("value") ?: ""
            val phoneField = FieldPhone(title = text, placeHolder = hint, value = value)
            when (field) {
                "cell_phone" -> {
                    cellPhone = phoneField
                }
                "mobile_phone" -> {
                    mobilePhone = phoneField
                }
                "home_phone" -> {
                    homePhone = phoneField
                }
                "work_phone" -> {
                    workPhone = phoneField
                }
            }
        }
        return Form2(
            descriptionTitle = descriptionTitle,
            descriptionPlaceholder = "",
            descriptionValue = "",
            contactsTitle = contactsTitle,
            cellPhone = cellPhone,
            mobilePhone = mobilePhone,
            homePhone = homePhone,
            workPhone = workPhone,
        )
    }
}
