/*
 * create stores a menu name in the arguments. When the container builds its root,
 * createRootFragment turns that name into a class through classNameOf and instantiates it.
 */
package base

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import ui.base.BaseContainerFragment

/**
 * One tab of the main screen: a container whose root is the section the server's menu names.
 */
class TabFragment : BaseContainerFragment() {

    override fun createRootFragment(): Fragment? {
        // Missing arguments or a missing key give "", which classNameOf maps to null, so the tab
        // gets no root fragment.
        val name = arguments?.getString(ARG_FRAGMENT_NAME).orEmpty()
        val className = Factory.classNameOf(name) ?: return null
        // The child manager's FragmentFactory builds it, as on restore, so the class needs a
        // public constructor without arguments.
        return childFragmentManager.fragmentFactory.instantiate(requireContext().classLoader, className)
    }

    companion object Factory {
        /**
         * The bundle key that create writes and createRootFragment reads.
         */
        private const val ARG_FRAGMENT_NAME = "tab_fragment_name"

        /**
         * Sections by the names the menu stores (simple class names), with the class that shows
         * each.
         */
        private val sections = mapOf(
            "MoreTabsFragment" to "app.more.MoreTabsFragment",
            "ApartmentTabsFragment" to "app.apartment.ApartmentTabsFragment",
            "AppealsFragment" to "appeals2.AppealsFragment",
            "ContainerNewsFragment" to "news.ContainerNewsFragment",
            "ContainerRequestsFragment" to "app.requests.main.ContainerRequestsFragment",
            "ContainerRealEstateFragment" to "realestate.ContainerRealEstateFragment",
            "DocumentsFragment" to "evmerix.DocumentsFragment",
            "HouseTabsFragment" to "house2.HouseTabsFragment",
            "MarketplaceContainerFragment" to "category.MarketplaceContainerFragment",
            "MetersContainerFragment" to "meters.ui.MetersContainerFragment",
            "ContainerPaymentFragment" to "payment.ContainerPaymentFragment",
            "OrganizationTabsFragment" to "app.selratra.organization.OrganizationTabsFragment",
            "PaymentHistoryFragment" to "app.payment.historytabs.PaymentHistoryFragment",
            "ReceiptsFragment" to "app.receipts.ui.ReceiptsFragment",
            "VideoCameraContainerFragment" to "videocamera.VideoCameraContainerFragment",
            "VoteListFragment" to "votes.VoteListFragment"
        )

        /**
         * The class for a menu name; a fully qualified name is taken as it is, and an unknown or
         * empty name gives none.
         */
        fun classNameOf(name: String): String? = when {
            name.isEmpty() -> null
            // A dot marks a full class name: "news.ContainerNewsFragment" passes unchanged,
            // "VoteListFragment" maps to "votes.VoteListFragment", and "Unknown" gives null.
            name.contains('.') -> name
            else -> sections[name]
        }

        /**
         * Only the name is stored and it is resolved later, so an unknown name is found only when
         * createRootFragment returns null.
         */
        fun create(fragmentName: String): TabFragment =
            TabFragment().apply { arguments = bundleOf(ARG_FRAGMENT_NAME to fragmentName) }
    }
}
