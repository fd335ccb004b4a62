/*
 * Receipts container screen that builds its tabs from menu titles found in menuStorage.items. A
 * tab with the communal receipts fragment and a tab with QuadaTorFragment are each added only if
 * their menu id has a title. The same lookup gives the toolbar title, and dependencies are
 * injected from the application component. The flash control in the app bar is hidden once the
 * activity is created.
 */
package app.receipts.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.fragments.ContainerTabsFragment
import app.payments.ReceiptsFragment as CommunalReceiptsFragment
import kotlinx.android.synthetic.main.fragment_container_receipts.*
import menu2.MenuBuilder.Companion.findTitleById
import quadator.QuadaTorFragment
import ui.base.BaseToolbarFragment

class ReceiptsFragment : ContainerTabsFragment() {
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    appBarView.setFlashVisible(false)
  }

  override fun getLayoutResId(): Int = R.layout.fragment_container_receipts

  /**
   * The result can hold zero, one or two tabs; when both are present, communal comes before shops.
   */
  override fun createTabs(): ArrayList<Pair<String, BaseToolbarFragment>> {
    val dataSets = ArrayList<Pair<String, BaseToolbarFragment>>()

    val titleCommunal = findTitleById("communal_receipts", menuStorage.items)
    val titleShops = findTitleById("paid_receipts", menuStorage.items)

    if(titleCommunal!=null){
      val fragmentCommunal = CommunalReceiptsFragment()
      dataSets.add(Pair(titleCommunal,fragmentCommunal))
    }

    if(titleShops!=null){
      val fragmentShops = QuadaTorFragment()
      dataSets.add(Pair(titleShops,fragmentShops))
    }
    return dataSets
  }

  /**
   * Returns null when no item with id "receipts" has a title.
   */
  override fun getToolbarTitle(): String? {
    val title= findTitleById("receipts", menuStorage.items)
    return title
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun injectDependencies() {
    // The application must be a BaseApp, or the cast throws a ClassCastException before injection.
    val applicationAccess = requireActivity().application as BaseApp
    applicationAccess.component.inject(this)
  }
}
