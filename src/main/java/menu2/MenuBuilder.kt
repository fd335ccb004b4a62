/*
 * Builds the navigation menu from incoming menu entries and answers lookups on the result.
 * fillMenu maps each entry to a MenuItem2 by its id, recurses into nested entries, and writes the
 * results into a caller's list. Entries with an unrecognised id are dropped, together with
 * everything nested under them. The instance methods read items, treating its first four entries
 * as visible slots and the rest as overflow. IconResolver picks a drawable for an item, and
 * CameraMenuItemHolder keeps one camera entry built from a string resource.
 */
package menu2

import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.organization.OrganizationTabsFragment
import app.apartment.ApartmentTabsFragment
import app.receipts.ui.ReceiptsFragment
import app.requests.main.ContainerRequestsFragment
import appeals2.AppealsFragment
import category.MarketplaceContainerFragment
import evmerix.DocumentsFragment
import house2.HouseTabsFragment
import menu.Menu as Menu2
import meters.ui.MetersContainerFragment
import menu3.MenuItem as MenuItem2
import news.ContainerNewsFragment
import payment.ContainerPaymentFragment as PaymentContainerFragment
import app.payment.historytabs.PaymentHistoryFragment
import videocamera.VideoCameraContainerFragment
import votes.VoteListFragment as VoteScreen
import realestate.ContainerRealEstateFragment

/**
 * Holds the top-level menu items in display order, plus lookups that split them into four visible
 * positions and an overflow tail.
 */
class MenuBuilder {
    /**
     * Top-level items in the order fillMenu produced them; indices 0 to 3 count as visible slots
     * for overflowItems and findVisibleIndex.
     */
    val items: MutableList<MenuItem2> = mutableListOf()
    val hiddenItems: MutableList<MenuItem2> = mutableListOf()
    var collapsed: Boolean = false

    /**
     * Returns everything after the first four items, or an empty list when there are four or
     * fewer.
     */
    fun overflowItems(): List<MenuItem2> {
        // The start index is clamped so subList never gets a start past the end: 6 items give
        // subList(4, 6), while 3 items give subList(3, 3), which is empty. Kotlin's subList on a
        // MutableList is a view, so the result follows later changes to items.
        return items.subList(if (items.size < 4) items.size else 4, items.size)
    }

    /**
     * Gives the item's position only when it sits in one of the first four slots; otherwise it
     * returns null.
     */
    fun findVisibleIndex(menuItemId: String): Int? {
        val visibleIndex = items.indexOfFirst { it.id == menuItemId }
        // indexOfFirst yields -1 for an absent id, which falls outside 0..3 and so also maps to
        // null; an id at index 5 gives null too.
        val isVisibleIndex = visibleIndex in 0..3
        return if (isVisibleIndex) visibleIndex else null
    }

    /**
     * True when any top-level item has the reduced_meters id; nested items are not searched.
     */
    fun hasReducedMeters() = items.filter { it.id == "reduced_meters" }.isNotEmpty()

    /**
     * Hands each nested item of the first top-level item with this id to action, in order; an
     * absent id visits nothing.
     */
    fun forEachChild(parentId: String, action: (MenuItem2) -> Unit) {
        items.firstOrNull { it.id == parentId }?.menuItems.orEmpty().forEach(action)
    }

    /**
     * Runs action with the first matching top-level item as its receiver; if no item has this id,
     * nothing runs.
     */
    fun withItemById(id: String, action: MenuItem2.() -> Unit) {
        items.firstOrNull { it.id == id }?.run(action)
    }

    companion object {
        //Находит меню по id (рекурсивно во вложенных) и возвращает его название
        fun findTitleById(
            menuId: String?,
            fromBunchMenu: MutableList<MenuItem2>
        ): String? {
            // An empty list ends the recursion with null, so a childless item adds no further
            // search.
            if (fromBunchMenu.isNotEmpty()) {
                // The whole current level is checked before descending, so a match here wins over
                // a match nested under an earlier sibling.
                fromBunchMenu.firstOrNull { it.id == menuId }?.let {
                    return it.title
                }
                // Depth-first search through children in list order; the first non-null title
                // found is returned, even if a later branch also matches.
                fromBunchMenu.forEach { bunchMenu ->
                    val title = findTitleById(menuId, bunchMenu.menuItems)
                    if (title != null) return title
                }
                return null
            } else {
                return null
            }
        }

        /**
         * Replaces the contents of target with items built from menus, keeping their order; a null
         * menus leaves target empty.
         */
        fun fillMenu(menus: List<Menu2>?, target: MutableList<MenuItem2>) {
            // Clearing first makes repeated calls replace the previous menu rather than append to
            // it; the recursive call below relies on this to reset each item's children.
            target.clear()
            menus?.forEach {
                // Ids with a null icon and an empty fragment name build entries that open no
                // screen of their own; any id not listed here yields null and is skipped.
                val item: MenuItem2? = when (it.id) {
                    //Платежи и платежные чеки
                    "payment" -> MenuItem2(
                            it.id,
                            it.title,
                            R.drawable.ic_menu_payment_24,
                            PaymentContainerFragment::class.simpleName!!
                    )
                    "paid_receipts" -> MenuItem2(it.id, it.title, null,"")
                    "payments_history" -> MenuItem2(
                            it.id,
                            it.title,
                            R.drawable.ic_menu_history_payment_24,
                            PaymentHistoryFragment::class.simpleName!!
                    )
                    //Начисления
                    "receipts" -> MenuItem2(
                            it.id,
                            it.title,
                            R.drawable.ic_menu_receipts_24,
                            ReceiptsFragment::class.simpleName!!
                    )
                    "communal_receipts" -> MenuItem2(it.id, it.title, null, "")
                    "meters" -> MenuItem2(
                            it.id,
                            it.title,
                            R.drawable.ic_menu_meters_24,
                            MetersContainerFragment::class.simpleName!!
                    )
                    "consumption" -> MenuItem2(it.id, it.title, null, "")
                    //Счетчики
                    "counters" -> MenuItem2(it.id, it.title, null, "")
                    "reduced_meters" -> MenuItem2(
                            it.id,
                            it.title,
                            R.drawable.ic_menu_meters_24,
                            MetersContainerFragment::class.simpleName!!
                    )
                    "history" -> MenuItem2(it.id, it.title, null, "")
                    //Дополнительно
                    "cameras" -> MenuItem2(
                            it.id,
                            it.title,
                            R.drawable.ic_menu_video_camera_24,
                            VideoCameraContainerFragment::class.simpleName ?: ""
                    )

                    "requests" -> MenuItem2(
                            it.id,
                            it.title,
                            R.drawable.ic_menu_request_24,
                    ContainerRequestsFragment::class.simpleName!!
                    )
                    "apartment" -> MenuItem2(
                            it.id,
                            it.title,
                            R.drawable.ic_menu_apartment_24,
                            ApartmentTabsFragment::class.simpleName!!
                    )
                    "marketplace" -> MenuItem2(
                            it.id, it.title, R.drawable.ic_menu_marketplace_24, MarketplaceContainerFragment::class.simpleName!!
                    )
                    "organization" -> MenuItem2(
                            it.id,
                            it.title,
                            R.drawable.ic_menu_organization_24,
                            OrganizationTabsFragment::class.simpleName!!
                    )
                    "house" -> MenuItem2(
                            it.id,
                            it.title,
                            R.drawable.ic_menu_house_24,
                            HouseTabsFragment::class.simpleName!!
                    )

                    "real_estate" -> MenuItem2(
                            it.id,
                            it.title,
                            R.drawable.ic_menu_apartment_24,
                            ContainerRealEstateFragment::class.simpleName!!
                    )
                    "documents" -> MenuItem2(
                            it.id,
                            it.title,
                            R.drawable.ic_menu_docs_24,
                            DocumentsFragment::class.simpleName ?: ""
                    )
                    "appeals" -> MenuItem2(
                            it.id,
                            it.title,
                            R.drawable.ic_menu_appeals_24,
                            AppealsFragment::class.simpleName!!
                    )
                    "news" -> MenuItem2(
                            it.id,
                            it.title,
                            R.drawable.ic_menu_news_24,
                            ContainerNewsFragment::class.simpleName ?: ""
                    )
                    "vote" -> MenuItem2(
                            it.id,
                            it.title,
                            R.drawable.ic_menu_votes_24,
                            VoteScreen::class.simpleName ?: ""
                    )

                    else -> null
                }
                // The item's children are filled from the entry's nested list before the item is
                // added, so target only ever receives fully built subtrees.
                if (item != null) {
                    // The new item's own menuItems list is the target here, so nesting of any
                    // depth is rebuilt by the same rules.
                    fillMenu(it.items, item.menuItems)
                    target.add(item)
                }
            }
        }
    }

    /**
     * Chooses the drawable shown for a menu item.
     */
    object IconResolver {
        fun resolve(menuItem: MenuItem2): Int {
            // A null icon falls back to the default drawable.
            var icon: Int = menuItem.icon ?: R.drawable.ic_menu_default_24
            // For the apartment id the title alone decides the icon and overrides any icon already
            // set. For example, an apartment item with an icon but a title outside the five listed
            // ones still gets the default drawable.
            if (menuItem.id == "apartment") {
                icon = when (menuItem.title) {
                    "Мой апартамент" -> R.drawable.ic_menu_apartment_24
                    "Моё помещение" -> R.drawable.ic_menu_room_24
                    "Моя кладовая" -> R.drawable.ic_menu_storeroom_24
                    "Мой участок" -> R.drawable.ic_menu_area_24
                    "Мой паркинг" -> R.drawable.ic_menu_parking_24
                    else -> R.drawable.ic_menu_default_24
                }
            }
            return icon
        }
    }

    /**
     * Kotlin creates this object on first access, so the string lookup needs BaseApp.instance to
     * be set up before cameraItem is first read.
     */
    object CameraMenuItemHolder {
        /**
         * Created once and then shared by every reader of cameraItem.
         */
        val cameraItem = Menu2(
            BaseApp.instance.getString(R.string.more_video_camera)
        )
    }

}
