/*
 * Hosts the app's main screen: a bottom navigation bar whose tabs come from the injected menu
 * storage, with one fragment per tab shown in a shared container. onCreate builds up to four menu
 * items plus a final "more" item, and a fragment list in the same order, so a menu item's id is
 * also its index into the fragment list; selection, back handling and showFragment all rely on
 * that match. The activity also keeps tab badges in step with counter results, applies the color
 * scheme on each resume, owns the flashlight instance and sends the user back to the splash screen
 * on push requests or after a long session.
 */
package app.selratra.ru.selratra.presentation.ui.activities.main

import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import accounts.AccountsFragment
import app.selratra.ru.selratra.fcm.PushHandlingActivity
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.activities.splash.SplashScreenActivity
import textpair.StringPairCallback
import ui.base.BaseMessageActivity
import base.TabFragment
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.compat.TaskRunnable
import globals.flashlight
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import app.main.actions.ActionClickListener
import app.main.actions.MainActivityClickListener
import app.main.actions.MainActivityLayoutListener
import app.main.actions.MainActivityNavigationListener
import listeners.PushAvailableCallback
import app.main.actions.PushUnavailableCallback
import app.more.MoreTabsFragment
import menu2.MenuBuilder
import notifications.NotificationsView
import notifications.presentation.NotificationsPresenter
import notifications.presentation.RateAppPresenter
import ru.selratra.sdk.uikit.view.AppNotificationView
import theme.ColorScheme
import theme.DarkColors
import theme.LightColors
import app.flashlight.Camera2Flashlight
import app.flashlight.CameraFlashlight
import utils.setVisible

class MainActivity : BaseMessageActivity(), AccountsFragment.ResultListener, NotificationsView,
        StringPairCallback
{
    companion object
    {
        /** Read by the listeners this activity creates. */
        const val actionCode: Int = 0

        // Hides the toolbar delete button and replaces its click listener, so a hidden button does
        // not keep the previous screen's listener.
        @JvmStatic
        fun hideDeleteButton(activity: MainActivity)
        {
            val imageDelete = activity.findViewById<ImageView>(R.id.main_toolbar_delete)
            imageDelete.setVisible(false)

            imageDelete.setOnClickListener(ActionClickListener(null, 0))
        }

        // Same as hideDeleteButton, for the toolbar edit button.
        @JvmStatic
        fun hideEditButton(activity: MainActivity)
        {
            val imageEdit = activity.findViewById<ImageView>(R.id.main_toolbar_edit)
            imageEdit.setVisible(false)

            imageEdit.setOnClickListener(ActionClickListener(null, 1))
        }
    }

    @Inject
    lateinit var menuStorage: MenuBuilder

    @Inject
    lateinit var rateAppPresenter: RateAppPresenter

    @Inject
    lateinit var badgePresenter: NotificationsPresenter

    // Badge of the last ("more") item, kept from the latest handleResult that reached the more
    // branch.
    var menuBadge: BadgeDrawable? = null
    // Null until onCreate; after that it holds one fragment per bottom item, indexed by item id.
    var fragments: List<TabFragment>? = null
    // Whether the device reports a camera flash; setTorchVisible does nothing while this is false.
    var hasTorch = false
    // Zero until the first onStart; after that it is only read.
    var sessionStartTime: Long = 0
    // Copy of the global flashlight for this activity. onDestroy releases this copy rather than
    // the global, so it releases the instance this activity created even if another MainActivity
    // has since replaced the global.
    private var ownFlashlight = flashlight
    val pushSubscriber = PushHandlingActivity.Subscriber()
    // Toggles the global flashlight if one is set; any exception from the camera is shown as a
    // long toast with its message instead of being thrown.
    val torchAction: () -> Unit
            = {
        try
        {
            flashlight?.run {
                if (isEnabled()) turnOff()
                else turnOn()
            }
        }
        catch (ex: Exception)
        {
            Toast.makeText(this, ex.message, Toast.LENGTH_LONG).show()
        }
    }

    // Hides every fragment the manager holds, then shows the target if it was added before or adds
    // it to the container the first time. position must be a valid index into fragments, which
    // must already be built.
    fun showFragment(position: Int)
    {
        val destinationFragment = fragments!![position]

        supportFragmentManager
            .beginTransaction()
            .run {
                supportFragmentManager.fragments.forEach {
                    hide(it)
                }
                if (supportFragmentManager.fragments.contains(destinationFragment))
                {
                    show(destinationFragment)
                }
                else
                {
                    add(R.id.main_container_host, destinationFragment, null)
                }

                // Runs before commit, so on a tab's first selection the fragment is not yet
                // attached when it is told it was selected.
                destinationFragment.onTabSelected()
                commit()
            }
    }

    /**
     * Selects a bottom tab; the navigation listener then shows its fragment.
     */
    fun selectItem(position: Int)
    {
        findViewById<BottomNavigationView>(R.id.main_bottom_navigation_view)
            .selectedItemId = position
    }

    // The toolbar's delete and edit buttons, as the screens' toolbars reset them.
    fun hideDeleteButton() = hideDeleteButton(this)
    fun hideEditButton() = hideEditButton(this)

    // Turns the toolbar's action image into a back arrow, making it visible and giving it a new
    // click listener.
    fun makeNavigationButtonArrow()
    {
        val imageBack = findViewById<ImageView>(R.id.main_toolbar_action)
        imageBack.setVisible(true)
        imageBack.setImageResource(R.drawable.ic_arrow_back_black)
        imageBack.setOnClickListener(MainActivityClickListener(this, 1))
    }

    // Same effect as dismissNotification: both hide the notification view after a delay.
    override fun hideNotification()
    {
        findViewById<AppNotificationView>(R.id.app_notification_view)
            .hideWithDelay()
    }

    override fun dismissNotification()
    {
        findViewById<AppNotificationView>(R.id.app_notification_view).hideWithDelay()
    }

    override fun hideNotificationProgress()
    {
        findViewById<AppNotificationView>(R.id.app_notification_view)
                .setLoadingState(false, true)
    }

    // Finishing removes this activity, so the splash screen starts a fresh flow rather than
    // stacking on top.
    fun openSplashScreen()
    {
        startActivity(Intent(baseContext, SplashScreenActivity::class.java))
        finish()
    }

    // Restarts this activity from scratch, so tabs and fragments are rebuilt from the current menu
    // storage.
    override fun onResult()
    {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun showNotificationProgress()
    {
        findViewById<AppNotificationView>(R.id.app_notification_view)
            .setLoadingState(true, false)
    }

    // The selected item id is used as the fragment index. If that fragment does not consume back,
    // back first returns to tab 0, and only on tab 0 does the default handling close the activity.
    override fun onBackPressed()
    {
        findViewById<BottomNavigationView>(R.id.main_bottom_navigation_view)
            .run {
                if (!(fragments!![selectedItemId].onBackPressed()))
                {
                    if (selectedItemId != 0)
                    {
                        selectedItemId = 0
                    }
                    else
                    {
                        super.onBackPressed()
                    }
                }
            }
    }

    // Injection runs first so menuStorage and the presenters are set before any line below uses
    // them.
    override fun onCreate(savedInstanceState: Bundle?)
    {
        (application as BaseApp).component.inject(this)

        super.onCreate(savedInstanceState)

        setTheme(appThemeCurrent)

        setContentView(R.layout.activity_main)

        // finish() inside openSplashScreen does not end this method, so the rest of the setup
        // still runs on the finishing activity.
        if (!menuStorage.collapsed)
        {
            openSplashScreen()
        }

        findViewById<BottomNavigationView>(R.id.main_bottom_navigation_view)
            .run {
                val items = menuStorage.items

                // Item ids are 0..limit-1 and the "more" item gets id limit. E.g. six stored items
                // give ids 0–3 plus "more" as 4; two items give ids 0, 1 and "more" as 2.
                @Suppress("MagicNumber")
                val limit = if (items.size >= 4) 4
                            else items.size
                for (i in 0 until limit)
                {
                    val item = items[i]
                    menu.add(Menu.NONE, i, Menu.NONE, item.title)
                            .setIcon(MenuBuilder.IconResolver.resolve(item))
                }
                menu.add(Menu.NONE, limit, Menu.NONE, R.string.menu_more)
                    .setIcon(R.drawable.ic_more_v_1_5)
            }

        val tabItems = menuStorage.items
        // Built with the same cap of four as the menu above, followed by the "more" fragment, so
        // list size is limit + 1 and each index equals its menu item id.
        fragments = List(
            if (tabItems.size < 4) { tabItems.size } else { 4 }
        ) { TabFragment.Factory.create(tabItems[it].fragmentName) }
            .toMutableList()
            .apply {
                add(TabFragment.Factory.create(MoreTabsFragment::class.simpleName!!))
            }
            .toList()

        findViewById<BottomNavigationView>(R.id.main_bottom_navigation_view)
            .run {
                // One listener type serves both new selections and reselections of the current
                // item.
                setOnNavigationItemSelectedListener(MainActivityNavigationListener(this@MainActivity))
                setOnNavigationItemReselectedListener(MainActivityNavigationListener(this@MainActivity))
            }

        findViewById<ConstraintLayout>(R.id.main_root)
            .viewTreeObserver
            .addOnGlobalLayoutListener(MainActivityLayoutListener(this))

        showFragment(0)

        // Android 6.0 (API 23) and later get the Camera2-based flashlight, older versions the
        // legacy camera one. The instance is stored both globally and in ownFlashlight for release
        // in onDestroy.
        hasTorch = this.applicationContext.packageManager.hasSystemFeature(
            PackageManager.FEATURE_CAMERA_FLASH)
        flashlight =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) Camera2Flashlight(this)
            else CameraFlashlight()
        ownFlashlight = flashlight

        pushPresenter.registerInFcm()
        rateAppPresenter.attach(this)
        // If a push asks for both, reopening wins because it is checked first.
        pushSubscriber.subscribe {
            when
            {
                it.isRequireReopenApp -> openSplashScreen()
                it.isRequireCloseApp -> finish()
            }
        }
        badgePresenter.attach(this)

        // Only on re-creation: the saved bundle (which holds "current_item") is posted to the
        // navigation view's queue so it runs after this setup has finished.
        savedInstanceState?.let {
            findViewById<BottomNavigationView>(R.id.main_bottom_navigation_view)
                ?.post(TaskRunnable(1, it, this))
        }

        // the permission result itself is not used here
        pushPresenter.registerForActivityResult(this) { }

        pushPresenter.checkNotificationPermission(this,
            blockOnHasPermissions = PushAvailableCallback(this),
            blockOnDeniedPermissions = PushUnavailableCallback(this))
    }

    // Releases the flashlight this activity created, then undoes each attach and subscribe done in
    // onCreate.
    override fun onDestroy()
    {
        super.onDestroy()

        ownFlashlight?.release()

        rateAppPresenter.detach()
        pushPresenter.detach()
        badgePresenter.detach()
        pushSubscriber.unsubscride()
    }

    // Theme is reapplied on every resume so a scheme changed elsewhere takes effect when returning
    // here. Badge counters are refreshed at the same time.
    override fun onResume()
    {
        super.onResume()

        setTheme(appThemeCurrent)
        useAppTheme(currentTheme)

        badgePresenter.refreshCounters()
        when (val startTheme = startTheme)
        {
            is ColorScheme -> {
                findViewById<BottomNavigationView>(R.id.main_bottom_navigation_view)
                    .run {
                        setBackgroundColor(startTheme.background(context))
                        val isDark = startTheme is DarkColors
                        val iconDefaultColor = ContextCompat.getColor(context,
                            if (isDark) R.color.colorNavigationIconDefaultDark
                            else R.color.colorNavigationIconDefault)
                        val iconSelectColor = ContextCompat.getColor(context,
                            if (isDark) R.color.colorNavigationIconSelectedDark
                            else R.color.colorNavigationIconSelected)
                        // The selected state comes first because a ColorStateList uses the first
                        // matching state; the second entry covers every unselected item.
                        val iconStateList = ColorStateList(
                            arrayOf(
                                intArrayOf(android.R.attr.state_selected),
                                intArrayOf(-android.R.attr.state_selected)
                            ),
                            intArrayOf(
                                iconSelectColor,
                                iconDefaultColor)
                        )
                        itemIconTintList = iconStateList
                        itemTextColor = iconStateList
                        // Only LightColors gets the light item background; any other ColorScheme,
                        // dark or not, gets the dark one.
                        setItemBackgroundResource(
                            if (startTheme is LightColors)
                                R.drawable.background_navigation_item_light
                            else R.drawable.background_navigation_item_dark)
                    }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle)
    {
        super.onSaveInstanceState(outState)

        findViewById<BottomNavigationView>(R.id.main_bottom_navigation_view)
            .run {
                // Saved so that re-creation can restore the selected tab through the task posted
                // in onCreate.
                outState.putInt("current_item", selectedItemId)
            }
    }

    override fun onStart()
    {
        super.onStart()

        // after four hours in the background the app starts over from the splash screen
        if (sessionStartTime == 0L)
        {
            sessionStartTime = System.currentTimeMillis()
        }
        else if (System.currentTimeMillis() - sessionStartTime >= TimeUnit.HOURS.toMillis(4))
        {
            openSplashScreen()
        }
    }

    fun setToolbarTitle(title: String)
    {
        findViewById<TextView>(R.id.main_toolbar_title)
                .text = title
    }

    // Updates badges from a counter result. For a visible item, an integer result sets its badge,
    // with negatives clamped so "-3" shows 0; a non-integer or null result removes the badge. When
    // the id has no visible item, only the "more" badge is touched.
    override fun handleResult(menuItemId: String, result: String?)
    {
        var handled = false
        menuStorage.findVisibleIndex(menuItemId)?.let {
            findViewById<BottomNavigationView>(R.id.main_bottom_navigation_view)
                .run {
                    val itemId = menu.getItem(it).itemId

                    result?.toIntOrNull()?.let { count ->
                        val badge = getOrCreateBadge(itemId)
                        badge.number = Math.max(0, count)

                        val backgroundColor = ContextCompat.getColor(context, R.color.colorSettingsTextBadgeBackground)
                        badge.backgroundColor = backgroundColor
                        badge.horizontalOffset = 8
                        handled = true
                    }
                    if (!handled)
                    {
                        removeBadge(itemId)
                    }
                }
            // Marks the item as handled even when its badge was removed, so the "more" branch
            // below runs only for items without a visible index.
            handled = true
        }

        if (!handled)
        {
            // the "more" item shows a badge when any hidden item has a positive counter
            findViewById<BottomNavigationView>(R.id.main_bottom_navigation_view)
                .run {
                    // The last menu item is always "more", because onCreate adds it after the
                    // tabs.
                    val menuId = menu.getItem(menu.size() - 1).itemId

                    // The result only has to parse as an integer here; the badge's visibility
                    // comes from all hidden items' stored values, where a non-numeric value counts
                    // as 0.
                    result?.toIntOrNull()?.let {
                        val badge = getOrCreateBadge(menuId)
                        menuBadge = badge

                        val backgroundColor = ContextCompat.getColor(context,
                            R.color.colorSettingsTextBadgeBackground)
                        badge.backgroundColor = backgroundColor
                        var haveUnvisible = false
                        badgePresenter.menuItemValues.filter { values ->
                            menuStorage.findVisibleIndex(values.key) == null
                        }.let { values ->
                            if (values.isNotEmpty())
                            {
                                haveUnvisible = values.any { map ->
                                    (map.value?.toIntOrNull() ?: 0) > 0
                                }
                            }
                        }

                        menuBadge?.let { badge ->
                            badge.setVisible(haveUnvisible)
                        }
                    }
                }
        }
    }

    // Dark schemes get the theme's divider line color above the navigation bar; any other scheme
    // makes the divider transparent.
    override fun useAppTheme(theme: ColorScheme)
    {
        super.useAppTheme(theme)

        findViewById<AppNotificationView>(R.id.app_notification_view)
            .applyTheme(theme)
        if (theme is DarkColors)
        {
            findViewById<View>(R.id.divider_navigation_view)
                .setBackgroundColor(theme.dividerLine(this))
        }
        else
        {
            findViewById<View>(R.id.divider_navigation_view)
                .setBackgroundColor(ContextCompat.getColor(this,
                    android.R.color.transparent))
        }
    }

    // Has no effect on devices without a camera flash, so the torch button stays as the layout
    // left it.
    fun setTorchVisible(isVisible: Boolean)
    {
        if (hasTorch)
        {
            findViewById<ImageView>(R.id.main_toolbar_torch)
                .setVisible(isVisible)
        }
    }
}
