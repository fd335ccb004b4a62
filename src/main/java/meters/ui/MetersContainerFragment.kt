/*
 * Hosts the meters section as tabs and drives a camera torch from three tap targets. Tabs come
 * from menu storage titles, so only existing menu entries produce a tab, ordered counters,
 * history, consumption. Views are found by id through a per-fragment map emptied when the view is
 * destroyed. Each torch toggle, from a tap or a granted permission, is followed by
 * updateFlashButton, which repaints icon and app bar.
 */
package meters.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import ui.base.BaseToolbarFragment
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity
import app.selratra.ru.selratra.presentation.ui.fragments.ContainerTabsFragment
import app.selratra.ru.selratra.presentation.ui.view.MetersAppBarView
import common.JsonUtils
import consumption.ConsumptionFragment
import extensions.ViewUtils
import menu2.MenuBuilder
import meters.MetersFragment
import ralsavan.RalsaVanFragment
import network.isConnected
import ru.selratra.sdk.uikit.view.AppNotificationView
import theme.ColorScheme
import theme.DarkColors

class MetersContainerFragment : ContainerTabsFragment() {

    /**
     * Maps view id to found view; emptied in onDestroyView so a recreated layout is searched
     * afresh, not served from the old one.
     */
    private val viewCache5 = mutableMapOf<Int, View?>()

    override fun onThemeApplied(colorScheme: ColorScheme) {
        super.onThemeApplied(colorScheme)
        val sendBtn = findCachedView(R.id.sendValuesButton) as AppCompatButton
        ViewUtils.applyTheme(sendBtn, colorScheme)
        // Repaints the torch icon, whose tint comes from resolveActivityTheme rather than the
        // scheme passed in.
        updateFlashButton()
    }

    override fun clearCachedViews() {
        viewCache5.clear()
    }

    // Only views that were found are cached
    override fun findCachedView(r: Int): View? {
        var cached = viewCache5[r]
        if (cached == null) {
            // With no view yet, null is returned and nothing is stored; an id absent from the
            // layout is searched again on every call.
            cached = view?.findViewById(r) ?: return null
            viewCache5[r] = cached
        }
        return cached
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Shared by the flash button, the app bar and the torch icon: with camera permission it
        // toggles the torch and repaints, otherwise it only asks for permission.
        val onFlashClick = {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                (activity as? MainActivity)?.torchAction?.invoke()
                updateFlashButton()
            } else {
                // Request code 1 is matched in onRequestPermissionsResult, which toggles the torch
                // once the grant arrives.
                ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.CAMERA), 1)
            }
            Unit
        }
        findCachedView(R.id.buttonFlashView)!!.setOnClickListener { onFlashClick() }
        (findCachedView(R.id.appBarView) as MetersAppBarView).onClickFlash = { onFlashClick() }
        (findCachedView(R.id.flashIV2) as ImageView).setOnClickListener { onFlashClick() }
        updateFlashButton()
        // Devices without a camera flash get the icon hidden, and the app bar is given the same
        // flag.
        if (requireContext().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            (findCachedView(R.id.flashIV2) as ImageView).visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.flashIV2) as ImageView).visibility = View.GONE
        }
        (findCachedView(R.id.appBarView) as MetersAppBarView).setFlashVisible(
            requireContext().packageManager.hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH
            )
        )
    }

    override fun getLayoutResId(): Int = R.layout.fragment_container_meters

    override fun createTabs(): ArrayList<Pair<String, BaseToolbarFragment>> {
        val tabs = arrayListOf<Pair<String, BaseToolbarFragment>>()
        // Falls back to the reduced_meters title, e.g. a menu with only reduced_meters still gets
        // a meters tab; with neither, the tab is left out.
        val countersTitle = MenuBuilder.findTitleById("counters", menuStorage.items)
            ?: MenuBuilder.findTitleById("reduced_meters", menuStorage.items)
        val historyTitle = MenuBuilder.findTitleById("history", menuStorage.items)
        countersTitle?.let {
            tabs.add(
                Pair(it, MetersFragment().also {
                    // Looked up when the tab calls it, so it returns the container's send button
                    // from the current layout.
                    it.viewFactory = {
                        findCachedView(R.id.sendValuesButton) as AppCompatButton
                    }

                    val textViewNotification =
                        findCachedView(R.id.metersAppNotificationView) as AppNotificationView?
                })
            )
        }
        historyTitle?.let {
            tabs.add(
                Pair(
                    it, RalsaVanFragment().also { fragment ->
                        fragment.isLoading =
                            menuStorage.items.firstOrNull { item -> item.id == "reduced_meters" } == null
                        fragment.shouldReload = !fragment.isLoading
                    })
            )
        }
        MenuBuilder.findTitleById("consumption", menuStorage.items)?.let {
            tabs.add(Pair(it, ConsumptionFragment()))
        }

        return tabs
    }

    override fun getToolbarTitle(): String? {
        // Null when no menu item has the id meters.
        return MenuBuilder.findTitleById("meters", menuStorage.items)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    override fun injectDependencies() {
        (requireActivity().application as BaseApp).component.inject(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        // Matches the code used by the flash click; an empty result array means the request was
        // cancelled, and then nothing happens.
        if (requestCode == 1) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                (activity as? MainActivity)?.torchAction?.invoke()
                updateFlashButton()
            }
        }
    }

    override fun onTabFragmentSelected(fragment: Fragment) {

        (findCachedView(R.id.sendValuesButton) as AppCompatButton).visibility = View.GONE

        when (fragment) {
            is MetersFragment -> {
                // The torch is offered only while the meters tab is shown.
                val mainActivity = activity
                (if (mainActivity is MainActivity) mainActivity else null)?.setTorchVisible(true)

                // Offline, the tab shows its connection error instead of replaying its last state.
                if (BaseApp.instance.isConnected) {
                    fragment.getErrorView()?.let { ViewUtils.setVisible(it, false) }
                    fragment.lastState?.let {
                        fragment.showState(it)

                        // For state 4 the presenter's cached meters, if any, are pushed to the
                        // view again after the state is restored.
                        if (it == 4) {
                            val meters = fragment.presenter.metersData
                            if (meters != null) {
                                fragment.presenter.view?.showMeters(meters)
                            }
                        }
                    }
                } else {
                    fragment.showErrorInternetConnection()
                }
            }
            is RalsaVanFragment -> {
                val mainActivity = activity
                (if (mainActivity is MainActivity) mainActivity else null)?.setTorchVisible(false)
            }
            is ConsumptionFragment -> {
                val mainActivity = activity
                (if (mainActivity is MainActivity) mainActivity else null)?.setTorchVisible(false)
            }
        }
    }

    fun updateFlashButton() {
        // A null flashlight counts as off.
        val isEnabled = JsonUtils.flashlight?.isEnabled() ?: false
        val flashIcon = (findCachedView(R.id.flashIV2) as ImageView)
        // Example: enabled under DarkColors gives the on icon tinted colorDesignSystemPrimaryDark;
        // disabled under a light theme gives the off icon tinted colorDesignSystemIconDefault.
        flashIcon.setImageResource(if (isEnabled) R.drawable.ic_torch_v_1_5 else R.drawable.ic_torch_off_v_1_5)
        imageload.ViewUtils.setColorRes(
            flashIcon, if (isEnabled) {
                if (resolveActivityTheme() is DarkColors) {
                    R.color.colorDesignSystemPrimaryDark
                } else {
                    R.color.colorDesignSystemPrimary
                }
            } else {
                if (resolveActivityTheme() is DarkColors) {
                    R.color.colorDesignSystemIconDefaultDark
                } else {
                    R.color.colorDesignSystemIconDefault
                }
            }
        )
        (findCachedView(R.id.appBarView) as MetersAppBarView).setFlash(isEnabled, resolveActivityTheme())
    }
}
